/*
 * Click handler for a popover's delete entry that dismisses the popover first, then passes
 * "delete" to the action callback.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View
import hik.common.hui.popover.view.PopoverPopup

internal class DeleteActionClickListener(
    private val popover: PopoverPopup,
    private val onAction: (String) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        popover.dismiss()
        onAction("delete")
    }

}
