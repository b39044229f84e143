/*
 * Shows the rationale message in its own layout and gives RationaleDialog its two buttons and the
 * permissions to ask for.
 */
package hik.isee.elsphone.ui.camera

import android.content.Context
import android.os.Bundle
import android.view.View
import com.permissionx.guolindev.dialog.RationaleDialog
import hik.isee.elsphone.R
import hik.isee.elsphone.databinding.ElsDialogPermissionBinding

/**
 * Explains why the denied permissions are asked for again; the right button asks (or opens the settings).
 */
class PermissionTipsDialog(
    context: Context,
    private val message: String,
    private val positiveText: String,
    private val deniedList: List<String>
) : RationaleDialog(context, R.style.dialog_style) {
    /**
     * Inflated when the dialog is constructed, so the views exist before onCreate sets their text.
     */
    private val binding = ElsDialogPermissionBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.contentText.text = message
        binding.rightButton.text = positiveText
    }

    override fun getPositiveButton(): View = binding.rightButton

    override fun getNegativeButton(): View = binding.leftButton

    /**
     * The denied list passed in is returned unchanged as the permissions to request.
     */
    override fun getPermissionsToRequest(): List<String> = deniedList
}
