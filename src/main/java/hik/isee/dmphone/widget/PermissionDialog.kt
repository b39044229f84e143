/*
 * Shows a permission rationale dialog for the PermissionX library, with a message and right-button
 * label given by the caller. PermissionX reads the buttons and the permission list through the
 * overrides, while onCreate inflates the layout and fills in the texts.
 */
package hik.isee.dmphone.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.permissionx.guolindev.dialog.RationaleDialog
import hik.isee.dmphone.R
import hik.isee.dmphone.databinding.DmphoneDialogPermissionBinding

class PermissionDialog(
    context: Context, private val message: String, private val rightText: String,
    private val permissions: MutableList<String>)
    : RationaleDialog(context, R.style.DMPhonePermissionDialog) {

    /**
     * Assigned only in onCreate, so calling either button getter before the dialog is created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: DmphoneDialogPermissionBinding

    override fun getNegativeButton(): View? {
        return viewBinding.leftButton
    }

    override fun getPermissionsToRequest(): List<String> {
        // Returns the very list passed to the constructor, so later changes the caller makes to it
        // are seen here.
        return permissions
    }

    override fun getPositiveButton(): View {
        return viewBinding.rightButton
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DmphoneDialogPermissionBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)

        viewBinding.contentText.text = message
        viewBinding.rightButton.text = rightText

        // When the dialog has no window, the width change is skipped and the layout stays as the
        // theme defines it.
        val window = this.window
        if (window != null) {
            val attributeParams = window.attributes
            // Takes 80% of the width or height as chosen by ScreenUtils.isPortrait(); for example, 1080 px gives 864
            // px. The height stays as the window already has it.
            val width = (if (ScreenUtils.isPortrait()) context.resources.displayMetrics.widthPixels else context.resources.displayMetrics.heightPixels) * 0.8
            window.setLayout(width.toInt(), attributeParams.height)
        }
    }
}
