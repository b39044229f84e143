/*
 * Closes the given ModalDialog when the view it is attached to is clicked.
 */
package hik.isee.vmsphone.ui.resource.region.single

import android.view.View
import hik.common.hui.modal.ModalDialog

/**
 *@description:点击后结束弹窗监听
 */
class DismissDialogClickListener(private val dialog:ModalDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
