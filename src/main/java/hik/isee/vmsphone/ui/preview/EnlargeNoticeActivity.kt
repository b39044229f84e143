/*
 * Shows a two-step hint about enlarging the picture. The first tap anywhere swaps in the second
 * tip and reveals the close button. Closing stores false under the vms_show_enlarge_tip key and
 * finishes the activity.
 */
package hik.isee.vmsphone.ui.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import hik.isee.basic.base.BaseActivity
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsActivityEnlargeNoticeBinding

/**
 * 放大操作提示界面。
 */
class EnlargeNoticeActivity : BaseActivity() {

    private lateinit var viewBinding: VmsActivityEnlargeNoticeBinding

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // Tapping the root moves to the second step; further taps only set the same text, image
        // and visibility again.
        viewBinding.root.setOnClickListener {
            viewBinding.tipText.text = getString(R.string.isecurephone_vms_enlarge_tip2_msg)
            viewBinding.tipImage.setImageResource(R.drawable.vms_ic_img_gesture_right_to_left)
            viewBinding.closeButton.visibility = View.VISIBLE
        }
        viewBinding.closeButton.setOnClickListener {
            // The flag is written before finish() so it is stored even though the activity closes
            // right after.
            SPStaticUtils.put("vms_show_enlarge_tip", false)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In landscape the status bar mode is set to false before the layout is attached.
        if (ScreenUtils.isLandscape()) {
            setStatusBarMode(false)
        }
        // The binding must be assigned before initListeners, which reads it; the lateinit field
        // would throw otherwise.
        viewBinding = VmsActivityEnlargeNoticeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initListeners()
    }
}
