/*
 * A PermissionX rationale dialog that shows the given message and positive-button label. It gives
 * the library its two buttons and the permissions to request. Its width is 80% of the screen's
 * width in portrait and of its height in landscape.
 */
package hik.isee.vmsphone.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.permissionx.guolindev.dialog.RationaleDialog
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsDialogPermissionBinding

class PermissionDialog(
    context: Context,
    private val message: String,
    private val rightText: String,
    private val permissions: List<String>
) : RationaleDialog(context, R.style.VmsPermissionDialog) {

    private lateinit var binding: VmsDialogPermissionBinding

    /**
     * These getters read the lateinit binding, so they throw if called before onCreate has
     * inflated it.
     */
    override fun getNegativeButton(): View?  = binding.leftButton
    override fun getPermissionsToRequest(): List<String> = permissions
    override fun getPositiveButton(): View = binding.rightButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VmsDialogPermissionBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.contentText.text = message
        binding.rightButton.text = rightText
        window?.let { window ->
            val lp = window.attributes
            val width = if (ScreenUtils.isPortrait()) {
                context.resources.displayMetrics.widthPixels
            } else {
                context.resources.displayMetrics.heightPixels
            }
            // For example, a screen 1080 px wide in portrait gives a width of 864 px. The height
            // is left at the window's current attribute value.
            window.setLayout((width * 0.8).toInt(), lp.height)
        }
    }
}
