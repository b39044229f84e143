/*
 * Shows a confirmation dialog with an optional title and message, plus cancel and confirm buttons.
 * Its width is a fixed share of the screen. The view binding is created only in onCreate. So
 * setOnClickListeners must be called after the dialog has been created, for example after show().
 * Called earlier, it touches the uninitialized lateinit binding and throws.
 */
package hik.isee.gallery.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.ResourceUtils
import hik.common.hui.modal.R as HuiModalR
import hik.isee.gallery.R
import hik.isee.gallery.databinding.FilemanagerDialogDeleteBinding

class FileDeleteDialog(
    context: Context,
    private val title: String,
    private val contentMsg: String
) :
    Dialog(context, HuiModalR.style.HuiModalDialogTheme) {

    /**
     * Assigned only in onCreate; any access before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FilemanagerDialogDeleteBinding

    /**
     * 设置dialog的点击事件
     */
    fun setOnClickListeners(vararg onClickListener: View.OnClickListener) {
        // With no listeners passed, both buttons keep whatever listeners they had.
        if (onClickListener.isEmpty()) {
            return
        }
        // The first listener goes to the left (cancel) button and the second to the right
        // (confirm) button; any further listeners are ignored.
        viewBinding.leftButton.setOnClickListener(onClickListener[0])
        if (onClickListener.size >= 2) {
            viewBinding.rightButton.setOnClickListener(onClickListener[1])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = FilemanagerDialogDeleteBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)

        // An empty string hides the view with GONE, so it takes no space in the layout.
        if (title.isNotEmpty()) {
            viewBinding.title.visibility = View.VISIBLE
            viewBinding.title.text = title.toString()
        } else {
            viewBinding.title.visibility = View.GONE
        }
        if (contentMsg.isNotEmpty()) {
            viewBinding.contentText.visibility = View.VISIBLE
            viewBinding.contentText.text = contentMsg.toString()
        } else {
            viewBinding.contentText.visibility = View.GONE
        }
        // The button labels come from string resources and override any text set in the layout.
        viewBinding.leftButton.text = ResourceUtils.getString(R.string.isecurephone_filemanager_cancel_button)
        viewBinding.rightButton.text =
            ResourceUtils.getString(R.string.isecurephone_filemanager_confirm_button)

        // If the dialog has no window, the size is left unchanged.
        window?.apply {
            val lp = this.attributes
            val currentWidth: Int
            if (ScreenUtils.isPortrait()) {
                currentWidth = context.resources.displayMetrics.widthPixels
            } else {
                currentWidth =
                    context.resources.displayMetrics.heightPixels
            }
            // The width is 80% of widthPixels when ScreenUtils.isPortrait() is true, else of heightPixels; 1080 px
            // gives 864. The height stays as it is.
            val width = (currentWidth * 0.8).toInt()
            // Only the width changes; the height stays at the window's current layout value.
            this.setLayout(width, lp.height)
        }
    }
}
