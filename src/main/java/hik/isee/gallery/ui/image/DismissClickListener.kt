/*
 * Click listener whose only job is to dismiss the given delete dialog, used as the dialog's cancel
 * action.
 */
package hik.isee.gallery.ui.image

import android.view.View

import hik.isee.gallery.widget.FileDeleteDialog

/**
 * 消息弹窗取消按钮点击事件
 */
internal class DismissClickListener(private val dialog: FileDeleteDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
