/*
 * Dismisses the dialog first and then reports false to the callback, so the callback runs after
 * the dismiss call.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View
import hik.common.hui.modal.ModalDialog

/**
 * 关闭弹窗并回调 false。
 */
class ModalDismissFalseClickListener(
    private val dialog: ModalDialog,
    private val callback: (Boolean) -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        callback(false)
    }
}
