/*
 * Dismisses the dialog and then runs the supplied action, so the action always follows the dismiss
 * call.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View
import hik.common.hui.modal.ModalDialog

/**
 * 隐藏弹窗后执行额外操作。
 */
class ModalDismissActionClickListener(
    private val dialog: ModalDialog,
    private val action: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        action()
    }
}
