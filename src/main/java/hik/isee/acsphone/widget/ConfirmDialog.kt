/*
 * Shows a confirmation dialog with a title, a message and two buttons, built from its view binding
 * in onCreate. The left button only dismisses it. The right button, labelled with rightText,
 * dismisses it and then runs confirmCallback. Its width is set to 80 percent of a screen
 * dimension, and its height keeps the window's current value.
 */
package hik.isee.acsphone.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.ScreenUtils
import hik.isee.acsphone.R
import hik.isee.acsphone.databinding.AscphoneDialogControlBinding

class ConfirmDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val rightText: String,
    private val confirmCallback: () -> Unit
) : Dialog(context, R.style.AcsDialog) {
    private lateinit var binding: AscphoneDialogControlBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AscphoneDialogControlBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)


        binding.title.text = title
        binding.contentText.text = message
        binding.rightButton.text = rightText

        // Dialog takes 80% of the chosen display dimension
        window?.let {
            val lp = it.attributes
            // When ScreenUtils.isPortrait() is true the display width is used, otherwise its height.
            val width: Int = (if (ScreenUtils.isPortrait()) context.resources.displayMetrics.widthPixels else context.resources.displayMetrics.heightPixels)
            // For example, a 1080-pixel width gives a window 864 pixels wide.
            it.setLayout((width * 0.8).toInt(), lp.height)
        }

        binding.leftButton.setOnClickListener {
            dismiss()
        }

        binding.rightButton.setOnClickListener {
            dismiss()
            // The callback runs after dismiss, so the dialog is already closing when it acts.
            confirmCallback()
        }
    }

}
