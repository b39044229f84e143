/*
 * Click handler whose only effect is to dismiss the given modal dialog.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View
import hik.common.hui.modal.ModalDialog

internal class ModalCloseClickListener(private val dialog: ModalDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
