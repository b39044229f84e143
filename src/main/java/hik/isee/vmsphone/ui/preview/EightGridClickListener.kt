/*
 * Handles the eight-window menu choice by closing the popover first and then asking the fragment
 * to switch its grid, passing 3 alongside the EIGHT mode.
 */
package hik.isee.vmsphone.ui.preview

import hik.common.hui.popover.view.PopoverPopup

// Dismisses the popover and requests the eight-window mode.
internal class EightGridClickListener(
    private val fragment: PreviewFragment,
    private val popover: PopoverPopup,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        popover.dismiss()
        // The switch is handed to requestChangeMode as a lambda rather than applied directly.
        fragment.requestChangeMode {
            PreviewFragment.applyWindowModeFrom(fragment, hik.isee.vmsphone.widget.page.PagerGridLayoutManager.GridMode.EIGHT, 3)
        }
    }
}
