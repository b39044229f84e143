/*
 * Shows the video playback settings screen, backed by preference keys read and written through
 * SPStaticUtils. The switches save their key as soon as they are toggled. Tapping the decode,
 * stream quality or multi-screen paging row calls viewModel.updateSetType with a type string. The
 * view model's triggerLive then drives SetSelectFragment: true slides it over the whole content,
 * and false removes it and refreshes the three summary labels from preferences.
 */
package hik.isee.vmsphone.ui.setting

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.FragmentUtils
import com.gyf.immersionbar.ImmersionBar
import com.hikvision.hatomplayer.core.Quality
import hik.isee.basic.base.BaseActivity
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivityVideoSetBinding

/**
 * 视频设置-交互层
 */
class VideoSettingActivity : BaseActivity(), View.OnClickListener {

    private lateinit var viewBinding: VmsActivityVideoSetBinding
    /**
     * Built lazily by VmsModelFactory on first access and held in this activity's ViewModelStore,
     * so it survives configuration changes.
     */
    private val viewModel by viewModels<VideoSetViewModel>() {
        VmsModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = VmsActivityVideoSetBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        if (ScreenUtils.isLandscape() && ImmersionBar.hasNotchScreen(this)) {
            // Posted so the notch height is read after the view is attached to the window; the
            // padding shifts content right of the cutout in landscape.
            viewBinding.rootLayoutCopy.post {
                val paddingLeft = ImmersionBar.getNotchHeight(this)
                viewBinding.rootLayoutCopy.setPadding(paddingLeft, 0, 0, 0)
            }
        }
        initViews()
        observeFragment()
    }

    private fun initViews() {
        viewBinding.titleBar.leftRegion.leftIconButton.setOnClickListener {
            finish()
        }
        viewBinding.decodeLayout.setOnClickListener(this)
        viewBinding.streamQualityLayout.setOnClickListener(this)
        // A missing key counts as on, so new installs start with this enabled.
        viewBinding.smartSwitch.isChecked = SPStaticUtils.getBoolean("intelligent_detection", true)
        viewBinding.smartSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            SPStaticUtils.put("intelligent_detection", isChecked)
        }
        viewBinding.ezPreviewSwitch.isChecked = SPStaticUtils.getBoolean("ezviz_direct_preview", true)
        viewBinding.ezPlaybackSwitch.isChecked = SPStaticUtils.getBoolean("ezviz_direct_playback", true)
        viewBinding.ezPreviewSwitch.setOnCheckedChangeListener { _, isChecked ->
            SPStaticUtils.put("ezviz_direct_preview", isChecked)
        }
        viewBinding.ezPlaybackSwitch.setOnCheckedChangeListener { _, isChecked ->
            SPStaticUtils.put("ezviz_direct_playback", isChecked)
        }
        viewBinding.multiScreenPageLayout.setOnClickListener(this)
        // Unlike the switches above, this one defaults to off when the key has never been written.
        viewBinding.onLineSwitch.isChecked = SPStaticUtils.getBoolean("camera_online_status", false)
        viewBinding.onLineSwitch.setOnCheckedChangeListener { _, isChecked ->
            SPStaticUtils.put("camera_online_status", isChecked)
        }
        // 自动刷新资源列表开关
        viewBinding.refreshResourceListSwitch.isChecked = SPStaticUtils.getBoolean("auto_refresh_resource_list", false)
        viewBinding.refreshResourceListSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            SPStaticUtils.put("auto_refresh_resource_list", isChecked)
        }


        // Fills the summary labels once at creation; later changes are picked up only through the
        // refresh in observeFragment.
        updateLabels()
    }

    private fun observeFragment() {
        viewModel.triggerLive.observe(this) {
            // True replaces android.R.id.content, so the fragment covers this screen's layout, and
            // the tag lets the false branch find it again. commitAllowingStateLoss avoids an
            // exception when the value arrives after the state has been saved.
            if (it) {
                // 显示设置选择页
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.vms_slide_right_in,
                        R.anim.vms_slide_right_out
                    )
                    .replace(
                        android.R.id.content,
                        SetSelectFragment.newInstance(),
                        "SetSelectFragment"
                    )
                    .commitAllowingStateLoss()
            } else {
                // 销毁
                FragmentUtils.findFragment(supportFragmentManager, "SetSelectFragment")?.let { fragment ->
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.vms_slide_right_in,
                            R.anim.vms_slide_right_out
                        )
                        .remove(fragment)
                        .commitAllowingStateLoss()
                    // Runs only when a tagged fragment was found, so a false value with no
                    // fragment shown leaves the labels unchanged.
                    updateLabels()
                }
            }
        }
    }

    private fun updateLabels() {
        // 解码
        viewBinding.decodeText.text = if (SPStaticUtils.getBoolean("vms_is_decode", true)) {
            getString(R.string.isecurephone_vms_decode_hard_name)
        } else {
            getString(R.string.isecurephone_vms_decode_soft_name)
        }
        // 清晰度
            viewBinding.streamQualityText.text =
                if (SPStaticUtils.getInt("stream_quality", Quality.SUB_STREAM_STANDARD.stream) == Quality.SUB_STREAM_STANDARD.stream) {
                getString(R.string.isecurephone_vms_quality_standard_name)
            } else {
                getString(R.string.isecurephone_vms_quality_high_name)
            }
        // 上下左右翻页
        viewBinding.multiPageTypeText.text = if (SPStaticUtils.getBoolean("left_right_turning", true)) {
            getString(R.string.isecurephone_vms_left_and_right_turning_name)
        } else {
            getString(R.string.isecurephone_vms_up_and_down_turning_name)
        }
    }

    override fun onClick(view: View?) {
        // A null view or any other id falls through and does nothing.
        when (view?.id) {
            R.id.decodeLayout -> {
                viewModel.updateSetType("decode")
            }
            R.id.streamQualityLayout -> {
                viewModel.updateSetType("quality")
            }
            R.id.multiScreenPageLayout -> {
                viewModel.updateSetType("screen")
            }
        }
    }
}
