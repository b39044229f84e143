/*
 * Supplies a new VmsModelFactory at every call; no instance is cached.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.ViewModelProvider
import hik.isee.vmsphone.VmsModelFactory

internal object VmsFactoryHolder : () -> ViewModelProvider.Factory {
    override fun invoke() = VmsModelFactory()
}
