package hik.isee.vmsphone.ui.preview

import androidx.fragment.app.Fragment

// Provides the fragment itself as the view model store owner.
class FragmentProvider(
    private val fragment: Fragment,
) : kotlin.jvm.functions.Function0<Fragment> {

    override fun invoke(): Fragment {
        // Always returns the fragment given at construction, never a different owner.
        return fragment
    }
}
