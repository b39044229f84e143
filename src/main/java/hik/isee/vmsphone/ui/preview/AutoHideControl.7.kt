package hik.isee.vmsphone.ui.preview

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.a0
import com.blankj.utilcode.util.c0
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.HUtils
import hik.common.hui.slider.HUISlider
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsLayoutMultiMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutTalkFailedBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.text.BrightnessHelper
import hik.isee.vmsphone.text.PreviewHelper
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup

/**
 * 预览页面自隐藏控制原件
 */
class AutoHideControl : ConstraintLayout, View.OnClickListener {

    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding
    private lateinit var playWindowView: PlayWindowView
    private lateinit var windowGroup: WindowGroup
    private var previewHelper: PreviewHelper? = null

    private var hideWindowMode = false
    private var controlsVisible = false
    private var multiMoreSettingBinding: VmsLayoutMultiMoreSettingBinding? = null
    private var talkFailedBinding: VmsLayoutTalkFailedBinding? = null
    private val qualityViews = mutableListOf<View>()
    private var currentQuality = "0"

    private val hideTask = object : Runnable {
        override fun run() {
            hideControls()
        }
    }

    /**
     * Shows the more-settings panel. It hides the other controls, then refreshes which entries are
     * enabled, the selected scale mode and the brightness from the current state.
     */
    private fun refreshMultiSettings() {
        if (multiMoreSettingBinding == null) {
            // The stub can be inflated only once, so the binding is created on first use and
            // reused after that. The click handlers read multiMoreSettingBinding when clicked,
            // after the assignment has finished.
            multiMoreSettingBinding =
                VmsLayoutMultiMoreSettingBinding.bind(viewBinding.moreSettingStub.inflate()).apply {
                    multiSaveLocalView?.setOnClickListener {
                        hideControls()
                        listener?.onWindowSelected(it, true)
                    }
                    multiCollectAll?.setOnClickListener {
                        hideControls()
                        listener?.onWindowSelected(it, true)
                    }
                    multiStopAll?.setOnClickListener {
                        hideControls()
                        listener?.onWindowSelected(it, true)
                    }
                    multiVideoSetting?.setOnClickListener {
                        hideControls()
                        listener?.onWindowSelected(it, true)
                    }
                    scaleModeOne?.setOnClickListener {
                        // Tapping the mode that is already selected does nothing, so the same
                        // ratio is never applied twice.
                        if (!it.isSelected) {
                            updateScaleModeSelection(multiMoreSettingBinding, PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
                            applyScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
                        }
                    }
                    scaleModeTwo?.setOnClickListener {
                        if (!it.isSelected) {
                            updateScaleModeSelection(multiMoreSettingBinding, PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
                            applyScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
                        }
                    }
                    scaleModeFlat?.setOnClickListener {
                        if (!it.isSelected) {
                            updateScaleModeSelection(multiMoreSettingBinding, PagerGridLayoutManager.AspectRatio.FLAT.value)
                            applyScaleMode(PagerGridLayoutManager.AspectRatio.FLAT.value)
                        }
                    }
                    lightSlider?.setOnProcessListener(object : HUISlider.OnProcessListener {
                        // Brightness is applied once, when the finger lifts, not on every step of
                        // the drag.
                        override fun onStopTouch(HUISlider: HUISlider, process: Int) {
                            BrightnessHelper.Brightness.setBrightness(HUtils.getActivity(this@AutoHideControl), process)
                        }

                        override fun onProcess(HUISlider: HUISlider, process: Int) {}

                        override fun onStartTouch(HUISlider: HUISlider) {}
                    })
                }
        }
        multiMoreSettingBinding?.apply {
            hideControls2()
            hideOverlay()

            // Every window on the current page is cast to PlayWindowView, so any other view type
            // there throws. An empty page gives false.
            val hasActivePlayer =
                windowGroup.curPageWindowList.map { it as PlayWindowView }
                    .filter { it.playStatus != PlayStatus.IDLE }
                    .isNotEmpty()
            multiCollectAll.isEnabled = hasActivePlayer
            multiCollectAll.alpha = if (hasActivePlayer) 1.0f else 0.4f
            multiStopAll.isEnabled = hasActivePlayer
            multiStopAll.alpha = if (hasActivePlayer) 1.0f else 0.4f

            // 画面比例：从本地读取
            val scaleModeValue = a0.g("vms_window_scale_value", 1)
            updateScaleModeSelection(this, scaleModeValue)

            // Single-window mode always disables saving, whatever the players are doing.
            if (windowGroup.windowMode == PagerGridLayoutManager.GridMode.ONE) {
                multiSaveLocalView.isEnabled = false
                multiSaveLocalView.alpha = 0.4f
            } else {
                multiSaveLocalView.isEnabled = hasActivePlayer
                multiSaveLocalView.alpha = if (hasActivePlayer) 1.0f else 0.4f
            }

            lightSlider.setProcess(BrightnessHelper.Brightness.getBrightness(HUtils.getActivity(this@AutoHideControl)))
            root.visibility = View.VISIBLE
            root.animation = AnimationUtils2.getShowAnimation()
        }
    }

    fun setWindowModeIcon(curMode: PagerGridLayoutManager.GridMode) {
        val isVertical = c0.i()
        val drawable = when (curMode) {
            PagerGridLayoutManager.GridMode.FOUR -> if (isVertical) R.drawable.vms_ic_common_view4_ver_white_24 else R.drawable.vms_ic_common_view4_white_24
            PagerGridLayoutManager.GridMode.EIGHT -> if (isVertical) R.drawable.vms_ic_common_view8_ver_white_24 else R.drawable.vms_ic_common_view9_white_24
            PagerGridLayoutManager.GridMode.SIXTEEN -> if (isVertical) R.drawable.vms_ic_common_view16_ver_white_24 else R.drawable.vms_ic_common_view16_white_24
            else -> R.drawable.vms_ic_common_view_white_24
        }
        viewBinding.windowModeIcon.setImageResource(drawable)
    }

    fun showBottomBar() {
        controlsVisible = true
        // With controlsVisible just set to true, bottomLayout shows only when c0.h() holds, and
        // multiBottomLayout only when c0.i() holds.
        viewBinding.bottomLayout.visibility = if (c0.h() || !controlsVisible && c0.i()) View.VISIBLE else View.GONE
        viewBinding.multiBottomLayout.visibility =  if (!controlsVisible || !c0.i()) View.GONE else View.VISIBLE
        hideOverlay()
        updateControlVisibility()
    }

    fun showAllControls() {
        controlsVisible = false
        viewBinding.topLayout.visibility = View.VISIBLE
        // With controlsVisible just set to false, bottomLayout shows when either c0.h() or c0.i()
        // holds, and multiBottomLayout is always GONE.
        viewBinding.bottomLayout.visibility = if (c0.h() || !controlsVisible && c0.i()) View.VISIBLE else View.GONE
        viewBinding.multiBottomLayout.visibility =  if (!controlsVisible || !c0.i()) View.GONE else View.VISIBLE
        hideQualityPanels()
        hideMoreSettings()
        hideWindowModeLayouts()
        updateControlVisibility()
        viewBinding.pageText.visibility = View.VISIBLE
    }

    /**
     * Returns true when a popup was closed. More settings is checked before window-mode selection.
     * Quality panels are not handled here.
     */
    fun dismissPopup() : Boolean {
        if (isMoreSettingShowing()) {
            hideMoreSettings()
            return true
        }
        if (isWindowModeSelectShowing()) {
            hideWindowModeLayouts()
            return true
        }
        return false
    }

    /**
     * One tap does one thing. An open quality, more-setting or window-mode panel is closed first
     * and the tap stops there. Returns true only when the top and bottom controls were actually
     * shown or hidden.
     */
    fun toggleControls(from: Int, to: Int): Boolean {
        // A locked window ignores the tap and changes nothing.
        if (playWindowView.isLocked()) {
            return false
        }

        if (isQualityChangeShowing()) {
            hideQualityPanels()
            return false
        }

        if (isMoreSettingShowing()) {
            hideMoreSettings()
            return false
        }

        if (isWindowModeSelectShowing()) {
            hideWindowModeLayouts()
            return false
        }

        // 切换到其他窗口且控件可见时不隐藏
        if (from != to && viewBinding.topLayout.visibility == View.VISIBLE) {
            onWindowChanged()
            return false
        }

        // The top layout's visibility serves as the shown/hidden state of the controls.
        if (viewBinding.topLayout.visibility == View.VISIBLE) {
            hideControls()
        } else {
            show()
        }
        return true
    }

    /**
     * Closes the main controls and every panel.
     */
    fun hideControls() {
        hideControls2()
        hideQualityPanels()
        hideMoreSettings()
        hideWindowModeLayouts()
        hideOverlay()
    }

    fun hideTalkFailed() {
        // Nothing happens before the talk-failed layout exists. The hide animation only runs if
        // the layout is currently visible.
        talkFailedBinding?.root?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                it.animation = AnimationUtils2.getHideAnimation()
            }
        }
    }

    fun updateButtonStates() {
        // 重置对讲状态
        if (playWindowView.curVoiceTalkStatus == 1) {
            playWindowView.toggleVoiceTalk()
        }
        if (playWindowView.isRecording()) {
            playWindowView.toggleRecord()
        }
        updateCameraName()
        playWindowView.curVoiceTalkStatus = 0
        hideTalkFailed()
        exitEnlargeMode()

        // 全部按钮禁用
        viewBinding.landRecordButton.isEnabled = false
        viewBinding.landTalkButton.isEnabled = false
        viewBinding.landCaptureButton.isEnabled = false
        viewBinding.landPtzButton.isEnabled = false
        viewBinding.landFishEyeButton.isEnabled = false
        viewBinding.landEnlargeButton.isEnabled = false
        viewBinding.soundButton.isEnabled = false
        viewBinding.exit3DEnlarge.visibility = View.GONE

        viewBinding.multiRecordButton.isEnabled = false
        viewBinding.multiTalkButton.isEnabled = false
        viewBinding.multiCaptureButton.isEnabled = false
        viewBinding.multiPtzButton.isEnabled = false
        viewBinding.multiFishEyeButton.isEnabled = false
        viewBinding.multiEnlargeButton.isEnabled = false
        viewBinding.multiSoundButton.isEnabled = false

        // 停止播放按钮
        val playStatus = playWindowView.playStatus
        val isPlaying = playStatus != PlayStatus.IDLE
        // Stop is allowed in any state except IDLE, including LOADING.
        viewBinding.stopButton.isEnabled = isPlaying
        viewBinding.multiStopButton.isEnabled = isPlaying

        // 清晰度按钮
        val hasActivePlayWindow = playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
        viewBinding.qualityText.isEnabled = hasActivePlayWindow
        viewBinding.multiQualityText.isEnabled = hasActivePlayWindow

        // 收藏按钮
        viewBinding.collectButton.isEnabled = playStatus != PlayStatus.IDLE
        viewBinding.multiCollectButton.isEnabled = playStatus != PlayStatus.IDLE
    }
}
