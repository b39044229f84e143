/*
 * Closes the given modal dialog when the view it is attached to is clicked.
 */
package hik.bussiness.isms.dmphone.resource

import android.view.View
import hik.hui.dialog.HUIModalDialog

/**
 * 点击后关闭对话框
 */
class DismissDialogClickListener(private val dialog: HUIModalDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
