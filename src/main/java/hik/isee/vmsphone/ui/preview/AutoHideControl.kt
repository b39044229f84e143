package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.c0
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.HUtils
import com.hikvision.hatomplayer.core.Quality
import hik.common.hui.modal.ModalDialog
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsLayoutMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutMultiWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsLayoutQualityChangeBinding
import hik.isee.vmsphone.databinding.VmsLayoutTalkFailedBinding
import hik.isee.vmsphone.databinding.VmsLayoutWindowModeSelectBinding
import hik.isee.vmsphone.databinding.VmsViewPreviewAutoHideControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.text.DelayedRunner
import hik.isee.vmsphone.text.ErrorMessages
import hik.isee.vmsphone.text.PipHelper
import hik.isee.vmsphone.text.TrafficFormatter
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup

class AutoHideControl : ConstraintLayout, View.OnClickListener {

    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding

    private var hideResource = false
    private var hideWindowMode = false
    private var controlsVisible = false

    private lateinit var playWindowView: PlayWindowView

    private lateinit var windowGroup: WindowGroup

    // Accumulated traffic of all playing windows
    private var lastOperateTime = 0L

    private var deviceInfo: DelayedRunner? = null
    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null
    private var multiQualityChangeBinding: VmsLayoutMultiQualityChangeBinding? = null
    private var moreSettingBinding: VmsLayoutMoreSettingBinding? = null
    private var multiMoreSettingBinding: VmsLayoutMultiMoreSettingBinding? = null
    private var talkFailedBinding: VmsLayoutTalkFailedBinding? = null
    private var windowModeSelectBinding: VmsLayoutWindowModeSelectBinding? = null
    private var multiWindowModeSelectBinding: VmsLayoutMultiWindowModeSelectBinding? = null
    private var controlListener: ViewWindowSelectListener? = null
    private var busy = false
    private val qualityViews: MutableList<View> = ArrayList()

    // Last shown talk error code
    private var currentQuality = "0"

    private val hideTask = object : Runnable {
        override fun run() {
            hideControls()
        }
    }

    // Sums the traffic of the playing windows and refreshes the net speed text every second
    private val netSpeedRunnable = object : Runnable {
        override fun run() {
            // Each tick's speed is the change since the last snapshot, summed over playing windows
            // only. For example, totals of 5000 and 8000 against snapshots of 3000 and 6000 give a
            // speed of 4000.
            var totalTraffic: Long = 0
            var lastTotalTraffic: Long = 0
            // Every entry must be a PlayWindowView, because the unchecked cast throws otherwise.
            for (itemView in windowGroup.allWindowList) {
                val windowView = itemView as PlayWindowView
                if (windowView.playStatus == PlayStatus.PLAYING) {
                    totalTraffic += windowView.totalTraffic
                    lastTotalTraffic += windowView.lastTotalTraffic
                    // Moving the snapshot forward makes the next tick measure only new traffic.
                    // Windows that are not playing keep their old snapshot.
                    windowView.lastTotalTraffic = windowView.totalTraffic
                }
            }
            val speed = totalTraffic - lastTotalTraffic
            // Only positive deltas are added, so the running total never decreases.
            if (speed > 0) {
                lastOperateTime += speed
            }
            val text =
                java.text.MessageFormat.format(
                    "{0} {1}",
                    TrafficFormatter.formatSpeed(speed),
                    TrafficFormatter.formatTotal(lastOperateTime)
                )
            viewBinding.netSpeedText.text = text
            viewBinding.portraitNetSpeedText.text = text
            viewBinding.multiNetSpeedText.text = text
            // Keeps ticking once a second. If deviceInfo is null, the runnable runs only once.
            deviceInfo?.rescheduleAfter(1000)
        }
    }

    private fun showMultiQualityChange() {
        // A ViewStub can be inflated only once, so the binding is created on first use and reused
        // after that.
        if (multiQualityChangeBinding == null) {
            multiQualityChangeBinding =
                VmsLayoutMultiQualityChangeBinding.bind(viewBinding.multiQualityChangeStub.inflate())
                    .apply {
                        // Views missing from the binding are skipped, and only the views that
                        // exist join qualityViews for selection highlighting.
                        multiQualitySub?.let { view ->
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    onQualitySelected(view, Quality.SUB_STREAM_STANDARD)
                                }
                            })
                            qualityViews.add(view)
                        }
                        multiQualityMain?.let { view ->
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    onQualitySelected(view, Quality.MAIN_STREAM_HIGH)
                                }
                            })
                            qualityViews.add(view)
                        }
                    }
        }
        multiQualityChangeBinding?.let { binding ->
            hideControls2()
            hideOtherPanels()
            binding.root.visibility = View.VISIBLE
            binding.root.animation = AnimationUtils2.popupShowAnimation()
            // The highlight is refreshed from the window's current quality every time the panel
            // opens.
            setQualitySelected(playWindowView.quality)
        }
    }

    private fun showMultiWindowModeSelect(mode: PagerGridLayoutManager.GridMode) {
        if (multiWindowModeSelectBinding == null) {
            multiWindowModeSelectBinding =
                VmsLayoutMultiWindowModeSelectBinding.bind(viewBinding.multiWindowModeStub.inflate())
                    .apply {
                        this.multiWindowModeFour?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Choosing the mode that is already selected does nothing.
                                if (view.isSelected) return
                                hideControls()
                                val windowGroup2 = windowGroup
                                windowGroup2.setWindowMode(PagerGridLayoutManager.GridMode.FOUR)
                                // The order is: hide controls, switch the grid, store the mode
                                // value, then show the controls again.
                                setWindowModeValue(2)
                                show()
                            }
                        })
                        multiWindowModeEight?.setOnClickListener {
                            if (it.isSelected) return@setOnClickListener
                            hideControls()
                            windowGroup.setWindowMode(PagerGridLayoutManager.GridMode.EIGHT)
                            setWindowModeValue(3)
                            show()
                        }
                        multiWindowModeSixteen?.setOnClickListener {
                            if (it.isSelected) return@setOnClickListener
                            hideControls()
                            windowGroup.setWindowMode(PagerGridLayoutManager.GridMode.SIXTEEN)
                            setWindowModeValue(4)
                            show()
                        }
                    }
        }
        // Selection flags are recomputed on every open, so at most one button is selected, and
        // none for any other mode.
        multiWindowModeSelectBinding?.let { binding ->
            binding.multiWindowModeFour.isSelected = mode == PagerGridLayoutManager.GridMode.FOUR
            binding.multiWindowModeEight.isSelected = mode == PagerGridLayoutManager.GridMode.EIGHT
            binding.multiWindowModeSixteen.isSelected =
                mode == PagerGridLayoutManager.GridMode.SIXTEEN

            hideControls2()
            hideOtherPanels()
            binding.root.visibility = View.VISIBLE
            binding.root.animation = AnimationUtils2.showAnimation()
        }
    }

    constructor(context: Context) : this(context, null)

    private fun canShowControls(): Boolean {
        // Returns true only when every check passes: single-window mode, c0.h() false, controls
        // not already visible, a window with a camera name, not in picture-in-picture, resources
        // not hidden, and picture-in-picture supported. The isInitialized check must stay before
        // the cameraName read, because short-circuiting is what avoids reading an uninitialized
        // lateinit.
        return !(windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE ||
                c0.h() ||
                controlsVisible || !this::playWindowView.isInitialized ||
                playWindowView.cameraName.isEmpty() ||
                PipHelper.isInPipMode(HUtils.getActivity(this)) || hideResource ||
                !PipHelper.isPipSupported(context))
    }

    private fun resetAndShow() {
        // Enlarge mode is exited before the controls are shown again.
        exitEnlargeMode()
        show()
    }

    private fun toggleMultiQualityChange() {
        // A visible multiBottomLayout means the multi-window panels are in use. Otherwise the
        // single-window panel is shown.
        if (viewBinding.multiBottomLayout.visibility == View.VISIBLE) {
            showMultiQualityChange()
        } else {
            showQualityPanel()
        }
    }

    private fun toggleMultiWindowModeSelect(mode: PagerGridLayoutManager.GridMode) {
        if (viewBinding.multiBottomLayout.visibility == View.VISIBLE) {
            showMultiWindowModeSelect(mode)
        } else {
            showWindowModePanel(mode)
        }
    }

    private fun confirmStopRecordThen(onResult: (isClickConfirm: Boolean) -> Unit) {
        // When nothing is recording, no dialog appears and the callback gets true immediately.
        if (!playWindowView.isRecording) {
            onResult(true)
            return
        }
        val modal =
            ModalDialog.ModalDialogBuilder(HUtils.getActivity(this)).run {
                setCancelable(true)
                canceledOnTouchOutside(true)
                setMessage(context.getString(R.string.isecurephone_vms_playback_stop_record_tip_msg))
                setButtons(
                    context.getString(R.string.isecurephone_vms_cancel_button),
                    context.getString(R.string.isecurephone_vms_confirm_button)
                )
                build()
            }
        modal.show()
        // Cancel reports false and confirm reports true. Both buttons dismiss the dialog first.
        modal.setButtonListeners(
            {
                modal.dismiss()
                onResult(false)
            },
            {
                modal.dismiss()
                onResult(true)
            }
        )
    }

    private fun stopRecordIfPlaying() {
        if (playWindowView.playStatus == PlayStatus.PLAYING) {
            playWindowView.capturePicture()
        }
    }

    private fun showTalkFailedTip() {
        if (talkFailedBinding == null) {
            talkFailedBinding =
                VmsLayoutTalkFailedBinding.bind(viewBinding.talkFailedStub.inflate()).apply {
                    talkFailDetail?.setOnClickListener { playWindowView.showTalkError() }
                    talkFailTipClose?.setOnClickListener {
                        // Closing the tip resets the talk status to 0 before hiding.
                        playWindowView.curVoiceTalkStatus = 0
                        hideTalkFailed()
                    }
                }
        }
        talkFailedBinding?.let { binding ->
            val talkResult = playWindowView.talkResult
            // A missing talk result is treated as code "0".
            val errorCode = talkResult?.errorCode ?: "0"

            // The same error is already on screen
            if (binding.root.visibility == View.VISIBLE && errorCode == currentQuality) {
                return
            }
            currentQuality = errorCode

            val questErrorCode = playWindowView.talkResult?.questErrorCode ?: "0"
            val isDevice = playWindowView.fetchStreamType == 2
            binding.talkResultText.text =
                ErrorMessages.getTalkErrorMessage(
                    isDevice,
                    errorCode,
                    questErrorCode,
                    playWindowView.curVoiceTalkStatus
                )
            // These codes override the default. For every other code, the detail link appears only
            // when fetchStreamType is not 2.
            val showDetail = when (errorCode) {
                "63963145" -> true

                "63963163",
                "63963156" -> false

                else -> playWindowView.fetchStreamType != 2
            }
            binding.talkFailDetail.text =
                if (showDetail) context.getString(R.string.isecurephone_vms_check_details_button) else ""

            binding.root.visibility = View.VISIBLE
            binding.root.animation = AnimationUtils2.showAnimation()
        }
    }

    private fun notifyTapListener(view: View) {
        // Taps on an idle window are not reported.
        if (playWindowView.playStatus == PlayStatus.IDLE) return
        controlListener?.onWindowSelected(view, true)
    }

    private fun showChangeModeConfirm(onConfirm: () -> Unit) {
        ModalDialog.ModalDialogBuilder(HUtils.getActivity(this)).run {
            setMessage(HUtils.getString(R.string.isecurephone_vms_change_mode_tip_msg))
            setButtons(
                HUtils.getString(R.string.isecurephone_vms_cancel_button),
                HUtils.getString(R.string.isecurephone_vms_continue_button)
            )
            setButtonColors(
                HUtils.getColor(R.color.hui_neutral2),
                HUtils.getColor(R.color.hui_brand)
            )
            canceledOnTouchOutside(true)
            setCancelable(true)
            build()
        }.apply {
            show()
            // Limits the message to five lines. This is applied after show().
            contentTextView.maxLines = 5
            setButtonListeners(
                { dismiss() },
                {
                    dismiss()
                    // The dialog is dismissed before onConfirm runs. Cancel only dismisses.
                    onConfirm()
                }
            )
        }
    }

    private fun toggleRecordingState() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        if (playWindowView.isThreeDMaxOpen) {
            exitEnlargeMode()
        } else {
            enterEnlargeMode()
        }
    }

    private fun cancelNetSpeedTimer() {
        deviceInfo?.let {
            if (it.isActive) {
                it.post(netSpeedRunnable)
            }
        }
    }

    private fun toggleFishEye(view: View) {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        // PTZ and digital zoom are turned off on every toggle, in either direction.
        if (playWindowView.isPtzOpen()) {
            disablePtz()
        }
        if (playWindowView.isDigitalZoomOpen()) {
            disableDigitalZoom()
        }
        if (!playWindowView.isFishEyeOpen()) {
            playWindowView.setFishEyeVisible(true)
            // Fish eye needs the single window layout
            val singleMode = PagerGridLayoutManager.GridMode.ONE
            // setWindowMode is only called when the grid is not already single.
            if (windowGroup.windowMode != singleMode) {
                windowGroup.setWindowMode(singleMode)
            }
        } else {
            disableFishEye()
        }
        // The listener receives the fish-eye state after the toggle.
        controlListener?.onWindowSelected(view, playWindowView.isFishEyeOpen())
    }

    private fun resetNetSpeedText() {
        deviceInfo?.let {
            if (!it.isActive) {
                it.cancel()
            }
            val s =
                java.text.MessageFormat.format(
                    "{0} {1}",
                    TrafficFormatter.formatSpeed(0),
                    TrafficFormatter.formatTotal(lastOperateTime)
                )
            viewBinding.netSpeedText.text = s
            viewBinding.portraitNetSpeedText.text = s
            viewBinding.multiNetSpeedText.text = s
        }
    }
}
