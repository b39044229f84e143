/*
 * Closes the given CommonDialog whenever the clicked view fires, by calling dismissDialog on it.
 */
package hik.bussiness.isms.elsphone.detail

import android.view.View

import hik.hui.dialog.CommonDialog

internal class DismissDialogClickListener(private val dialog: CommonDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismissDialog()
    }
}
