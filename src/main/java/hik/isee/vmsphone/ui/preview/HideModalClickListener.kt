/*
 * Calls dismiss on the wrapped modal for any click, ignoring the clicked view.
 */
package hik.isee.vmsphone.ui.preview

// Hides the modal on click.
class HideModalClickListener(
    private val modal: hik.common.hui.modal.ModalDialog,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        modal.dismiss()
    }
}
