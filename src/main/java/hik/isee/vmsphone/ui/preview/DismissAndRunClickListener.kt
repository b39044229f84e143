package hik.isee.vmsphone.ui.preview

// Dismisses the modal, then runs the action.
class DismissAndRunClickListener(
    private val modal: hik.common.hui.modal.ModalDialog,
    private val action: () -> Unit,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        // The modal is always dismissed before the action is invoked.
        modal.dismiss()
        action()
    }
}
