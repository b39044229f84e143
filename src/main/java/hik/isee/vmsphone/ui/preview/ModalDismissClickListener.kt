/*
 * Dismisses the given dialog on click, with no further callback.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View
import hik.common.hui.modal.ModalDialog

/**
 * 点击隐藏弹窗。
 */
class ModalDismissClickListener(
    private val dialog: ModalDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
