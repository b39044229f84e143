package hik.isee.vmsphone.ui.preview

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.utils.AnimationUtils
import com.mellera.utils.HUtils
import com.hikvision.hatomplayer.core.Quality
import hik.common.hui.slider.HUISlider
import hik.isee.basic.annotation.LogEventWithIntParam
import hik.isee.vmsphone.databinding.VmsLayoutMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.text.BrightnessHelper
import hik.isee.vmsphone.text.DelayedRunner
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup

class AutoHideControl(context: Context) : ConstraintLayout(context), View.OnClickListener {
    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding

    private var hideResource: Boolean = false
    private var hideWindowMode = false
    private var controlsVisible = false

    private lateinit var playWindowView: PlayWindowView

    private lateinit var windowGroup: WindowGroup

    private var deviceInfo: DelayedRunner? = null

    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null
    private var moreSettingBinding: VmsLayoutMoreSettingBinding? = null
    private var multiMoreSettingBinding: VmsLayoutMultiMoreSettingBinding? = null
    private var windowModeSelectBinding: VmsLayoutWindowModeSelectBinding? = null

    private var controlListener: ViewWindowSelectListener? = null

    private val qualityViews = mutableListOf<View>()

    private var currentValue = "0"

    // Hides the controls when posted after a delay
    private val hideTask = object : Runnable {
        override fun run() = hideControls()
    }

    private fun showWindowModePanel(current: PagerGridLayoutManager.WindowMode) {
        if (windowModeSelectBinding == null) {
            // A ViewStub can be inflated only once, so the binding is cached and its click
            // listeners are attached only on the first call.
            windowModeSelectBinding = VmsLayoutWindowModeSelectBinding.bind(viewBinding.windowModeStub.inflate())
            windowModeSelectBinding?.windowModeFour?.setOnClickListener { view ->
                if (view.isSelected) {
                    return@setOnClickListener
                }
                // Controls are hidden before the mode change and shown again afterwards; the value
                // 2 is what gets stored when four-window mode is picked.
                hideControls()
                windowGroup.setWindowMode(PagerGridLayoutManager.WindowMode.FOUR)
                setWindowModeValue(2)
                show()
            }
            windowModeSelectBinding?.windowModeEight?.setOnClickListener(
                EightWindowModeClickListener(
                    this
                )
            )
            windowModeSelectBinding?.windowModeSixteen?.setOnClickListener(
                SixteenWindowModeClickListener(
                    this
                )
            )
        }

        windowModeSelectBinding?.apply {
            windowModeFour.isSelected = current == PagerGridLayoutManager.WindowMode.FOUR
            windowModeEight.isSelected = current == PagerGridLayoutManager.WindowMode.EIGHT
            windowModeSixteen.isSelected = current == PagerGridLayoutManager.WindowMode.SIXTEEN

            // Other control panels are closed first, so only this panel is visible.
            hideControls2()
            hideMultiPanels()

            root.visibility = View.VISIBLE
            root.animation = AnimationUtils.getShowAnimation()
        }
    }

    private fun showMoreSettings() {
        if (moreSettingBinding == null) {
            moreSettingBinding = VmsLayoutMoreSettingBinding.bind(viewBinding.moreSettingStub.inflate())
            moreSettingBinding?.saveLocalView?.setOnClickListener {
                hideControls()
                controlListener?.onWindowSelected(it, true)
            }
            moreSettingBinding?.collectAll?.setOnClickListener {
                hideControls()
                controlListener?.onWindowSelected(it, true)
            }
            moreSettingBinding?.stopAll?.setOnClickListener {
                hideControls()
                controlListener?.onWindowSelected(it, true)
            }
            moreSettingBinding?.videoSetting?.setOnClickListener {
                hideControls()
                controlListener?.onWindowSelected(it, true)
            }
            moreSettingBinding?.scaleModeOne?.setOnClickListener {
                if (it.isSelected) {
                    return@setOnClickListener
                }
                // The buttons are re-marked before the ratio is applied and stored, so the tapped
                // button is selected right away.
                updateScaleModeButtons(moreSettingBinding, PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
                setScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
            }
            moreSettingBinding?.scaleModeTwo?.setOnClickListener {
                if (it.isSelected) {
                    return@setOnClickListener
                }
                updateScaleModeButtons(moreSettingBinding, PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
                setScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
            }
            moreSettingBinding?.scaleModeFlat?.setOnClickListener {
                if (it.isSelected) {
                    return@setOnClickListener
                }
                updateScaleModeButtons(moreSettingBinding, PagerGridLayoutManager.AspectRatio.FLAT.value)
                setScaleMode(PagerGridLayoutManager.AspectRatio.FLAT.value)
            }
            moreSettingBinding?.lightSlider?.setOnProcessListener(
                object : HUISlider.OnProcessListener {
                    // Brightness is applied only when the drag ends, not on every progress step.
                    override fun onStopTouch(slider: HUISlider, progress: Int) {
                        val activity: Activity = HUtils.getActivity(this@AutoHideControl)
                        BrightnessHelper.setBrightness(activity, progress)
                    }

                    override fun onStartTouch(slider: HUISlider) {}

                    override fun onProcess(slider: HUISlider, progress: Int) {}
                })
        }

        moreSettingBinding?.let {
            hideControls2()
            hideMultiPanels()

            // Every window on the current page is cast to PlayWindowView; any other window type
            // makes this throw.
            val list = windowGroup.getCurPageWindowList().map { window -> window as PlayWindowView }
            // Collect-all and stop-all are enabled only if at least one window on this page is not
            // IDLE; an empty page leaves both disabled.
            it.collectAll.isEnabled = list.any { window -> window.playStatus != PlayStatus.IDLE }
            // Disabled buttons are dimmed to 0.4 alpha.
            it.collectAll.alpha = if (it.collectAll.isEnabled) 1f else 0.4f
            it.stopAll.isEnabled = it.collectAll.isEnabled
            it.stopAll.alpha = if (it.collectAll.isEnabled) 1f else 0.4f

            // Falls back to 1 when no scale was stored; any value other than 16:9 or 4:3 marks the
            // flat button.
            val scalePer = SPStaticUtils.getInt("vms_window_scale_value", 1)
            updateScaleModeButtons(it, scalePer)

            // In single-window mode saving the local view is always disabled, whatever the play
            // state.
            if (windowGroup.windowMode == PagerGridLayoutManager.WindowMode.ONE) {
                it.saveLocalView.isEnabled = false
                it.saveLocalView.alpha = 0.4f
            } else {
                it.saveLocalView.isEnabled = it.collectAll.isEnabled
                it.saveLocalView.alpha = if (it.collectAll.isEnabled) 1f else 0.4f
            }

            val activity: Activity = HUtils.getActivity(this)
            // The slider is reset from the activity's current brightness each time the panel
            // opens.
            val brightness = BrightnessHelper.getBrightness(activity)
            it.lightSlider.setProcess(brightness)

            it.root.visibility = View.VISIBLE
            it.root.animation = AnimationUtils.getShowAnimation()
        }
    }

    @LogEventWithIntParam("VmsphoneWindowMode")
    private fun setWindowModeValue(index: Int) {
        SPStaticUtils.put("vms_window_mode_value", index)
    }

    @LogEventWithIntParam("VmsphoneWindowScale")
    private fun setScaleMode(scaleMode: Int) {
        windowGroup.setScaleMode(scaleMode)
        SPStaticUtils.put("vms_window_scale_value", scaleMode)
    }

    private fun updateScaleModeButtons(it: VmsLayoutMoreSettingBinding?, scalePer: Int) {
        // A null binding means the panel was never inflated, so there is nothing to update.
        it ?: return
        // All three buttons are cleared first, so exactly one ends up selected.
        it.scaleModeOne.isSelected = false
        it.scaleModeTwo.isSelected = false
        it.scaleModeFlat.isSelected = false
        if (scalePer == PagerGridLayoutManager.AspectRatio.SCALE_16_9.value) {
            it.scaleModeOne.isSelected = true
        } else if (scalePer == PagerGridLayoutManager.AspectRatio.SCALE_4_3.value) {
            it.scaleModeTwo.isSelected = true
        } else {
            it.scaleModeFlat.isSelected = true
        }
    }

    private fun showQualityPanel() {
        if (qualityChangeBinding == null) {
            qualityChangeBinding = VmsLayoutQualityChangeBinding.bind(viewBinding.qualityStub.inflate())
            qualityChangeBinding?.qualitySub?.let { sub ->
                sub.setOnClickListener {
                    switchQuality(it, Quality.SUB_STREAM_STANDARD)
                }
                // Filled only once, when the stub is first inflated: sub stream first, then main
                // stream.
                qualityViews.add(sub)
            }

            qualityChangeBinding?.qualityMain?.let { main ->
                main.setOnClickListener {
                    switchQuality(it, Quality.MAIN_STREAM_HIGH)
                }
                qualityViews.add(main)
            }
        }

        qualityChangeBinding?.apply {
            hideControls2()
            hideMultiPanels()

            root.visibility = View.VISIBLE
            root.animation = AnimationUtils.getShowAnimation()
            // The selection is refreshed from the current window's quality on every show, not only
            // on first inflation.
            setQualitySelected(playWindowView.getQuality())
        }
    }

    private fun updateSoundButton() {
        // Does nothing unless hideResource is set; the audio buttons are synced only while the
        // sound button is enabled.
        if (!hideResource) return
        val capturing = viewBinding.soundButton.isEnabled
        if (capturing) {
            syncAudioButtons()
        }
    }

    // Opens the multi-window settings when the multi bottom layout is shown, else the single ones
    private fun toggleMoreSettings() {
        if (viewBinding.multiBottomLayout.visibility == View.VISIBLE) {
            showMultiMoreSettings()
        } else {
            showMoreSettings()
        }
    }
}
