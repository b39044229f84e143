/*
 * Calls dismiss on the wrapped modal for any click; the clicked view is unused.
 */
package hik.isee.vmsphone.ui.preview

// Dismisses the modal on click.
class DismissModalClickListener(
    private val modal: hik.common.hui.modal.ModalDialog,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        modal.dismiss()
    }
}
