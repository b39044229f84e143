/*
 * Builds a new VmsModelFactory at every call, typed as a plain ViewModelProvider.Factory.
 */
package hik.isee.vmsphone.ui.preview

internal object VmsFactorySupplier : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return hik.isee.vmsphone.VmsModelFactory()
    }
}
