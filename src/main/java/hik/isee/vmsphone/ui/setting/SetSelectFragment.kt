/*
 * Shows a two-choice page for one of three video settings, chosen by the shared view model's
 * setType: "quality", "screen" or "decode". onActivityCreated sets the title and both button
 * labels, then marks the stored current choice with a check icon. button1 and button2 write the
 * matching value to SPStaticUtils preferences and then call clearTrigger. Because the view model
 * is scoped to the activity, setType must be set through updateSetType before this fragment reads
 * it. Leaving through the title bar icon or the back key also calls clearTrigger, so whoever
 * observes triggerLive sees false.
 */
package hik.isee.vmsphone.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.SPStaticUtils
import com.hikvision.hatomplayer.core.Quality
import hik.isee.basic.base.BaseFragment
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsFragmentSetSelectBinding

class SetSelectFragment : BaseFragment() {

    private lateinit var viewBinding: VmsFragmentSetSelectBinding

    /**
     * activityViewModels returns the instance owned by the host activity, so this fragment sees
     * the setType chosen on the previous page; VmsModelFactory is only used when that instance is
     * first created.
     */
    private val viewModel by activityViewModels<VideoSetViewModel> { VmsModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = VmsFragmentSetSelectBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initView(view: View) {
        super.initView(view)
        // Leaves without storing anything; it only resets the trigger.
        viewBinding.titleBar.leftRegion.getIconView().setOnClickListener {
            viewModel.clearTrigger()
        }
        // button1 always stores the first option: sub stream standard quality, left-right turning,
        // or vms_is_decode true. An unknown setType stores nothing, but the trigger is still
        // cleared.
        viewBinding.button1.setOnClickListener {
            when (viewModel.setType) {
                "quality" -> {
                    SPStaticUtils.put("stream_quality", Quality.SUB_STREAM_STANDARD.stream)
                }
                "screen" -> {
                    SPStaticUtils.put("left_right_turning", true)
                }
                "decode" -> {
                    SPStaticUtils.put("vms_is_decode", true)
                }
            }
            viewModel.clearTrigger()
        }
        viewBinding.button2.setOnClickListener {
            if (viewModel.setType == "decode") viewBinding.button1.text = getString(R.string.isecurephone_vms_decode_hard_name)
            // button2 stores the opposite values: main stream high quality, up-down turning, or
            // vms_is_decode false.
            when (viewModel.setType) {
                "quality" -> {
                    SPStaticUtils.put("stream_quality", Quality.MAIN_STREAM_HIGH.stream)
                }
                "screen" -> {
                    SPStaticUtils.put("left_right_turning", false)
                }
                "decode" -> {
                    SPStaticUtils.put("vms_is_decode", false)
                }
            }

            viewModel.clearTrigger()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        when(viewModel.setType){
            "quality" -> {      // 判断当前码率
                viewBinding.titleBar.middleRegion.titleView.text = getString(R.string.isecurephone_vms_stream_quality_name)
                viewBinding.button1.text = getString(R.string.isecurephone_vms_quality_standard_name)
                viewBinding.button2.text = getString(R.string.isecurephone_vms_quality_high_name)

                // When the key has never been written, the default is SUB_STREAM_STANDARD, so
                // button1 is checked; any other stored int checks button2.
                if (SPStaticUtils.getInt("stream_quality", Quality.SUB_STREAM_STANDARD.stream)
                    == Quality.SUB_STREAM_STANDARD.stream) {
                    applyCheckIcon(viewBinding.button1)
                } else {
                    applyCheckIcon(viewBinding.button2)
                }
            }

            "screen"->{         //屏幕左右上下
                viewBinding.titleBar.middleRegion.titleView.text = getString(R.string.isecurephone_vms_multi_screen_page_turning_name)
                viewBinding.button1.text = getString(R.string.isecurephone_vms_left_and_right_turning_name)
                viewBinding.button2.text = getString(R.string.isecurephone_vms_up_and_down_turning_name)

                // The default is true, so left-right turning (button1) shows as checked until
                // button2 is pressed once.
                if (SPStaticUtils.getBoolean("left_right_turning", true)){
                    applyCheckIcon(viewBinding.button1)
                }else{
                    applyCheckIcon(viewBinding.button2)
                }
            }

            "decode"->{         //硬解 软解
                viewBinding.titleBar.middleRegion.titleView.text =
                    getString(R.string.isecurephone_vms_decode_method_name)
                viewBinding.button1.text = getString(R.string.isecurephone_vms_decode_hard_name)
                viewBinding.button2.text = getString(R.string.isecurephone_vms_decode_soft_name)
                // As above, a missing key reads as true and marks button1 (hard decode).
                if (SPStaticUtils.getBoolean("vms_is_decode", true)){
                    applyCheckIcon(viewBinding.button1)
                }else{
                    applyCheckIcon(viewBinding.button2)
                }
            }
        }
    }

    /**
     * Only the end-side drawable is set, and 0 leaves the other sides empty. Nothing ever removes
     * the icon, so only one button is marked per view.
     */
    private fun applyCheckIcon(button: RadioButton) {
        button.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.vms_ic_check_sm_bold_24,
            0
        )
    }

    override fun onBackPressed() {
        // The base handling runs first, then the trigger is reset, so observers see false after a
        // back press as well.
        super.onBackPressed()
        viewModel.clearTrigger()
    }

    companion object {
        /**
         * Takes no arguments; the setting type comes from the shared view model.
         */
        fun newInstance() = SetSelectFragment()
    }
}
