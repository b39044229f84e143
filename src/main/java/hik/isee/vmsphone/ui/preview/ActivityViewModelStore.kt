/*
 * Looks up the hosting activity's ViewModelStore at each call rather than capturing it at
 * construction.
 */
package hik.isee.vmsphone.ui.preview

import androidx.fragment.app.Fragment

// Viewmodel store of the parent activity.
class ActivityViewModelStore(
    private val fragment: Fragment,
) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelStore> {

    override fun invoke(): androidx.lifecycle.ViewModelStore {
        // Throws when the fragment is detached.
        return fragment.requireActivity().viewModelStore
    }
}
