package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.ViewModelStore

// Viewmodel store of the owner returned by the producer.
class OwnerViewModelStore(
    private val ownerProducer: kotlin.jvm.functions.Function0<Any>,
) : kotlin.jvm.functions.Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // The producer's result must implement ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        return (ownerProducer() as androidx.lifecycle.ViewModelStoreOwner).viewModelStore
    }
}
