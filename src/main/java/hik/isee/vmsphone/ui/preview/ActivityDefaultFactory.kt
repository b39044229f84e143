/*
 * Supplies a ViewModelProvider.Factory on demand by reading the activity that hosts the given
 * fragment at the moment of each call.
 */
package hik.isee.vmsphone.ui.preview

import androidx.fragment.app.Fragment

// Default viewmodel factory of the parent activity.
class ActivityDefaultFactory(
    private val fragment: Fragment,
) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {

    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
