/*
 * Drives the overlay of playback controls drawn over a grid of camera windows: the top and bottom
 * bars, the quality, window-mode and more-settings panels, a talk-failure tip and a
 * picture-in-picture button. windowGroup and playWindowView are lateinit, so setWindowGroupAdapter
 * and setWindowView must run before most methods; only some paths check isInitialized. Taps go
 * through onClick or per-view listeners into helpers that act on the current PlayWindowView and
 * report to the ViewWindowSelectListener. The play-state and talk-state callbacks registered in
 * setWindowView keep button states in step. The bars hide themselves through hideTask, the busy
 * flag blocks taps while the bars are hidden, and a DelayedRunner created on attach refreshes the
 * traffic text.
 */
package hik.isee.vmsphone.ui.preview

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.hatomplayer.core.Quality
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.ResourceUtils
import com.permissionx.guolindev.PermissionX
import hik.common.hui.modal.ModalDialog
import hik.common.hui.slider.HUISlider
import hik.isee.basic.annotation.LogEventWithIntParam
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
import hik.isee.vmsphone.text.BrightnessHelper
import hik.isee.vmsphone.text.DelayedRunner
import hik.isee.vmsphone.text.ErrorMessages
import hik.isee.vmsphone.text.PipHelper
import hik.isee.vmsphone.text.TrafficFormatter
import hik.isee.vmsphone.widget.PermissionDialog
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup
import java.text.MessageFormat
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Implements View.OnClickListener itself, so every button registered with setOnClickListener(this)
 * is routed through the single onClick switch on view id. Buttons come in pairs: land* and plain
 * ones sit in bottomLayout, and multi* ones sit in multiBottomLayout. Each action updates both
 * members of a pair so they stay in step whichever bar is shown.
 */
class AutoHideControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    // ---- AutoHideControl.kt ----

    private lateinit var viewBinding: VmsViewPreviewAutoHideControlBinding

    /**
     * Read from the hide_resource XML attribute in readAttributes. It hides the collect, resource
     * and stop buttons, swaps the portrait button icon, blocks the PiP button through
     * canShowControls, and enables the automatic audio toggle in updateSoundButton.
     */
    private var hideResource = false
    /**
     * Read from the hide_window_mode XML attribute. It hides both windowModeButton and
     * moreSetButton in updateControlVisibility, whatever the orientation.
     */
    private var hideWindowMode = false
    /**
     * Set to true by showBottomBar and to false by showAllControls. In portrait it decides whether
     * show and hideBars use multiBottomLayout (true) or bottomLayout (false). It also feeds the
     * visibility of several top-bar buttons and the margin choice in updateStreamChangeMargin.
     */
    private var controlsVisible = false

    /**
     * The window the controls act on. It is replaced on each setWindowView call. Methods reachable
     * before that call guard with isInitialized; click handlers do not, so they assume it is set.
     */
    private lateinit var playWindowView: PlayWindowView

    /**
     * Must be assigned through setWindowGroupAdapter before netSpeedRunnable first runs, because
     * that runnable reads allWindowList without a check.
     */
    internal lateinit var windowGroup: WindowGroup

    // Accumulated traffic of all playing windows
    private var lastOperateTime = 0L

    /**
     * Created in onAttachedToWindow and set to null in onDetachedFromWindow. Every use goes
     * through ?., so calls made while detached do nothing.
     */
    private var deviceInfo: DelayedRunner? = null
    /**
     * The panel bindings stay null until their ViewStub is first inflated. The null check before
     * each inflate keeps the stub from being inflated twice, since a ViewStub leaves its parent
     * once it inflates.
     */
    private var qualityChangeBinding: VmsLayoutQualityChangeBinding? = null
    private var multiQualityChangeBinding: VmsLayoutMultiQualityChangeBinding? = null
    private var moreSettingBinding: VmsLayoutMoreSettingBinding? = null
    private var multiMoreSettingBinding: VmsLayoutMultiMoreSettingBinding? = null
    private var talkFailedBinding: VmsLayoutTalkFailedBinding? = null
    private var windowModeSelectBinding: VmsLayoutWindowModeSelectBinding? = null
    private var multiWindowModeSelectBinding: VmsLayoutMultiWindowModeSelectBinding? = null
    /**
     * Receives each action that this view does not handle itself. The tapped view is passed along
     * so the listener can branch on its id.
     */
    private var controlListener: ViewWindowSelectListener? = null
    /**
     * Set to true by every hideBars call, even when the bars are already hidden, and cleared only
     * by show. While it is true, onClick and the window-mode, more-settings and resource listeners
     * return at once.
     */
    private var busy = false
    /**
     * Holds the quality option views of whichever quality panels have been inflated: two per
     * panel, so up to four. setQualitySelected resets all of them before marking the current
     * stream.
     */
    private val qualityViews: MutableList<View> = ArrayList()

    // Last shown talk error code
    private var currentQuality = "0"

    /**
     * Posted by show and restartHideTimer. It hides the bars and all panels when it runs. hideBars
     * removes it when the bars were visible.
     */
    private val hideTask = object : Runnable {
        override fun run() {
            hideControls()
        }
    }

    // Sums the traffic of the playing windows and refreshes the net speed text every second
    private val netSpeedRunnable = object : Runnable {
        // Each window that is PLAYING adds its totalTraffic and its previous snapshot, and the
        // snapshot is then moved forward. The difference is the traffic since the last tick.
        // Example: with totals 5000 and 3000 against snapshots 4000 and 2500, speed is 1500, and
        // that amount is added to lastOperateTime.
        override fun run() {
            var totalTraffic: Long = 0
            var lastTotalTraffic: Long = 0
            // Every item in allWindowList is cast to PlayWindowView, so the group must hold only
            // PlayWindowView items or the cast throws.
            for (itemView in windowGroup.allWindowList) {
                val windowView = itemView as PlayWindowView
                if (windowView.playStatus == PlayStatus.PLAYING) {
                    totalTraffic += windowView.totalTraffic
                    lastTotalTraffic += windowView.lastTotalTraffic
                    windowView.lastTotalTraffic = windowView.totalTraffic
                }
            }
            val speed = totalTraffic - lastTotalTraffic
            // Only positive deltas are added to the running total. A window that stops or restarts
            // its counter can give zero or a negative difference, and that difference is not
            // subtracted.
            if (speed > 0) {
                lastOperateTime += speed
            }
            // The same "speed total" string is written to all three speed labels, so whichever bar
            // is visible shows the same value.
            val text =
                java.text.MessageFormat.format(
                    "{0} {1}",
                    TrafficFormatter.formatSpeed(speed),
                    TrafficFormatter.formatTotal(lastOperateTime)
                )
            viewBinding.netSpeedText.text = text
            viewBinding.portraitNetSpeedText.text = text
            viewBinding.multiNetSpeedText.text = text
            // Passes 1000 to the runner to schedule the next tick. Once deviceInfo is null after
            // detaching, the ?. call skips this and the loop ends.
            deviceInfo?.rescheduleAfter(1000)
        }
    }

    /**
     * Inflates the multi quality panel on first use, wiring its two options to switchQuality and
     * adding them to qualityViews. On every call it then hides the bars and the PiP button, shows
     * the panel and marks the current stream.
     */
    private fun showMultiQualityChange() {
        if (multiQualityChangeBinding == null) {
            multiQualityChangeBinding =
                VmsLayoutMultiQualityChangeBinding.bind(viewBinding.multiQualityLayoutStub.inflate())
                    .apply {
                        // The option views are read with ?. and added only when present, so
                        // qualityViews may hold fewer than two entries from this panel.
                        multiQualitySub?.let { view ->
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    switchQuality(view, Quality.SUB_STREAM_STANDARD)
                                }
                            })
                            qualityViews.add(view)
                        }
                        multiQualityMain?.let { view ->
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    switchQuality(view, Quality.MAIN_STREAM_HIGH)
                                }
                            })
                            qualityViews.add(view)
                        }
                    }
        }
        multiQualityChangeBinding?.let { binding ->
            hideBars()
            hidePipButton()
            binding.root.visibility = View.VISIBLE
            binding.root.animation = AnimationUtils2.popupShowAnimation()
            setQualitySelected(playWindowView.quality)
        }
    }

    /**
     * Shows the multi window-mode panel with the option for the current mode selected. Tapping a
     * selected option does nothing. Any other option hides the controls, switches the grid, stores
     * the mode index (2 for FOUR, 3 for EIGHT, 4 for SIXTEEN) and calls show.
     */
    private fun showMultiWindowModeSelect(mode: PagerGridLayoutManager.GridMode) {
        if (multiWindowModeSelectBinding == null) {
            multiWindowModeSelectBinding =
                VmsLayoutMultiWindowModeSelectBinding.bind(viewBinding.multiWindowModeViewStub.inflate())
                    .apply {
                        this.multiWindowModeFour?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (view.isSelected) return
                                // hideControls hides topLayout first, so the later show call gets
                                // past its topLayout.isVisible early return and brings the bars
                                // back with the new mode applied.
                                hideControls()
                                windowGroup.setWindowMode(PagerGridLayoutManager.GridMode.FOUR)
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
        // The selection flags are set again on every show, not only when the panel is inflated,
        // because the grid mode can change between openings.
        multiWindowModeSelectBinding?.let { binding ->
            binding.multiWindowModeFour.isSelected = mode == PagerGridLayoutManager.GridMode.FOUR
            binding.multiWindowModeEight.isSelected = mode == PagerGridLayoutManager.GridMode.EIGHT
            binding.multiWindowModeSixteen.isSelected =
                mode == PagerGridLayoutManager.GridMode.SIXTEEN

            hideBars()
            hidePipButton()
            binding.root.visibility = View.VISIBLE
            binding.root.animation = AnimationUtils2.showAnimation()
        }
    }


    /**
     * Decides whether the picture-in-picture button may appear. show calls it before making the
     * bars visible, and onConfigurationChanged calls it in portrait. Because controlsVisible must
     * be false, the button never appears while the multi bottom bar layout is in use.
     */
    private fun canShowControls(): Boolean {
        // Returns true only when every check passes: single-window mode, ScreenUtils.isLandscape() false, controls
        // not already visible, a window with a camera name, not in picture-in-picture, resources
        // not hidden, and picture-in-picture supported. The isInitialized check must stay before
        // the cameraName read, because short-circuiting is what avoids reading an uninitialized
        // lateinit.
        return !(windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE ||
                ScreenUtils.isLandscape() ||
                controlsVisible || !this::playWindowView.isInitialized ||
                playWindowView.cameraName.isEmpty() ||
                PipHelper.isInPipMode(ResourceUtils.getActivity(this)) || hideResource ||
                !PipHelper.isPipSupported(context))
    }

    /**
     * Leaves 3D enlarge mode and brings the bars back. The exit3DEnlarge button uses it.
     */
    private fun resetAndShow() {
        exitEnlargeMode()
        show()
    }

    /**
     * Picks the panel that matches the bottom bar on screen: the multi variant when
     * multiBottomLayout is visible, otherwise the single one.
     */
    private fun toggleMultiQualityChange() {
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

    /**
     * Runs onResult(true) at once when the window is not recording. Otherwise it shows a
     * cancelable dialog: the first (cancel) button passes false and the second (confirm) button
     * passes true, each after dismissing it. The button listeners are set after show, on the built
     * dialog.
     */
    private fun confirmStopRecordThen(onResult: (isClickConfirm: Boolean) -> Unit) {
        if (!playWindowView.recording) {
            onResult(true)
            return
        }
        val modal =
            ModalDialog.ModalDialogBuilder(ResourceUtils.getActivity(this)).run {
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

    /**
     * Bound to the capture buttons. It takes a picture only while the window is PLAYING and does
     * nothing in any other state.
     */
    private fun stopRecordIfPlaying() {
        if (playWindowView.playStatus == PlayStatus.PLAYING) {
            playWindowView.capturePicture()
        }
    }

    /**
     * Inflates the talk-failure tip on first use. The detail link defers to the window's
     * showTalkError. The close button resets curVoiceTalkStatus to 0 before hiding the tip.
     */
    private fun showTalkFailedTip() {
        if (talkFailedBinding == null) {
            talkFailedBinding =
                VmsLayoutTalkFailedBinding.bind(viewBinding.talkFailedStub.inflate()).apply {
                    talkFailDetail?.setOnClickListener { playWindowView.showTalkError() }
                    talkFailTipClose?.setOnClickListener {
                        playWindowView.curVoiceTalkStatus = 0
                        hideTalkFailed()
                    }
                }
        }
        talkFailedBinding?.let { binding ->
            val talkResult = playWindowView.talkResult
            // A missing talkResult gives "0". This compares equal to the initial value of
            // currentQuality, so a visible tip with no result is not redrawn.
            val errorCode = talkResult?.errorCode ?: "0"

            // The same error is already on screen
            if (binding.root.visibility == View.VISIBLE && errorCode == currentQuality) {
                // Skipping here keeps the show animation from replaying when the same failure is
                // reported twice while the tip is up.
                return
            }
            currentQuality = errorCode

            val questErrorCode = playWindowView.talkResult?.errorMsg ?: "0"
            // fetchStreamType 2 decides both the message variant passed to ErrorMessages and, for
            // unlisted codes, whether the detail link text is shown.
            val isDevice = playWindowView.fetchStreamType == 2
            binding.talkResultText.text =
                ErrorMessages.getTalkErrorMessage(
                    isDevice,
                    errorCode,
                    questErrorCode,
                    playWindowView.curVoiceTalkStatus
                )
            // Three listed codes fix the link's visibility. Any other code shows the link only
            // when fetchStreamType is not 2. Example: an unlisted code with fetchStreamType 1
            // gives true.
            val showDetail = when (errorCode) {
                "63963145" -> true

                "63963163",
                "63963156" -> false

                else -> playWindowView.fetchStreamType != 2
            }
            // An empty string blanks the link text but leaves the link view in place and
            // clickable.
            binding.talkFailDetail.text =
                if (showDetail) context.getString(R.string.isecurephone_vms_check_details_button) else ""

            binding.root.visibility = View.VISIBLE
            binding.root.animation = AnimationUtils2.showAnimation()
        }
    }

    /**
     * Bound to the collect buttons. It forwards the tap to the listener unless the window is IDLE.
     */
    private fun notifyTapListener(view: View) {
        if (playWindowView.playStatus == PlayStatus.IDLE) return
        controlListener?.onWindowSelected(view, true)
    }

    /**
     * Shows a continue/cancel dialog and runs onConfirm only when the second button is tapped.
     * Cancelling or dismissing runs nothing. maxLines is set after show, on the dialog's content
     * view.
     */
    internal fun showChangeModeConfirm(onConfirm: () -> Unit) {
        ModalDialog.ModalDialogBuilder(ResourceUtils.getActivity(this)).run {
            setMessage(ResourceUtils.getString(R.string.isecurephone_vms_change_mode_tip_msg))
            setButtons(
                ResourceUtils.getString(R.string.isecurephone_vms_cancel_button),
                ResourceUtils.getString(R.string.isecurephone_vms_continue_button)
            )
            setButtonColors(
                ResourceUtils.getColor(R.color.hui_neutral2),
                ResourceUtils.getColor(R.color.hui_brand)
            )
            canceledOnTouchOutside(true)
            setCancelable(true)
            build()
        }.apply {
            show()
            contentTextView.maxLines = 5
            setButtonListeners(
                { dismiss() },
                {
                    dismiss()
                    onConfirm()
                }
            )
        }
    }

    /**
     * Bound to the enlarge buttons. It acts only while the window is PLAYING, and flips 3D enlarge
     * mode according to the window's threeDMaxOpen flag.
     */
    private fun toggleRecordingState() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        if (playWindowView.threeDMaxOpen) {
            exitEnlargeMode()
        } else {
            enterEnlargeMode()
        }
    }

    /**
     * Starts the traffic loop by posting netSpeedRunnable, but only when the runner reports it is
     * stopped. This keeps a second loop from being queued when the view is attached again.
     */
    private fun cancelNetSpeedTimer() {
        deviceInfo?.let {
            if (it.isStopped) {
                it.post(netSpeedRunnable)
            }
        }
    }

    /**
     * Bound to the fish-eye buttons. It closes PTZ and digital zoom first, then toggles fish-eye
     * mode. Turning it on forces the single-window grid. The listener gets the resulting open
     * state.
     */
    private fun toggleFishEye(view: View) {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return
        if (playWindowView.isPtzOpen()) {
            disablePtz()
        }
        if (playWindowView.isZoomOpen()) {
            refreshPlayWindow()
        }
        if (!playWindowView.isFishEyeModeOpen()) {
            playWindowView.setFishEyeVisible(true)
            // Fish eye needs the single window layout
            val singleMode = PagerGridLayoutManager.GridMode.ONE
            // setWindowMode is called only when the mode differs, to avoid re-laying-out a grid
            // that is already single.
            if (windowGroup.windowMode != singleMode) {
                windowGroup.setWindowMode(singleMode)
            }
        } else {
            disableFishEye()
        }
        controlListener?.onWindowSelected(view, playWindowView.isFishEyeModeOpen())
    }

    /**
     * Cancels the traffic loop if it is running, then writes a zero speed next to the current
     * total. Example: with 1500 accumulated it shows the formatted 0 speed and the formatted 1500
     * total.
     */
    private fun resetNetSpeedText() {
        deviceInfo?.let {
            if (!it.isStopped) {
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

    private var isLandscape = false


    /** 点击云台 */
    private fun onPtzClick(view: View) {
        // Acts only while PLAYING. Digital zoom is turned off first, so that zoom and PTZ are not
        // open at the same time.
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        if (playWindowView.isZoomOpen()) {
            refreshPlayWindow()
        }
        // Checks the openPtz field, while disablePtz checks isPtzOpen(). Opening PTZ forces the
        // single-window grid before the gesture overlay is refreshed.
        if (playWindowView.openPtz) {
            disablePtz()
        } else {
            playWindowView.openPtz = true
            if (windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE) {
                windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
            }

            playWindowView.updateGestureVisibility()
        }

        // The listener receives the PTZ state after the toggle: true when it was just opened.
        controlListener?.onWindowSelected(view, playWindowView.openPtz)
    }

    private fun switchQuality(view: View, quality: Quality) {
        // Returns without a dialog when there is no stream yet, or when the tapped option is
        // already selected.
        if (playWindowView.playStatus == PlayStatus.IDLE || playWindowView.playStatus == PlayStatus.LOADING || view.isSelected) return

        confirmStopRecordThen { confirmed ->
            if (confirmed) {
                // After confirmation, recording, audio and an active talk are stopped before
                // switchStream runs. The matching buttons in both bars are deselected, so none
                // stay lit for a stream that is being replaced.
                setQualitySelected(quality)
                if (playWindowView.recording) {
                    playWindowView.toggleRecord()
                    this.viewBinding.landRecordButton.isSelected = false // 全屏按钮
                    this.viewBinding.multiRecordButton.isSelected = false // 分屏按钮
                }
                if (playWindowView.openAudio) {
                    playWindowView.toggleAudio()
                    this.viewBinding.soundButton.isSelected = false // 全屏按钮
                    this.viewBinding.multiSoundButton.isSelected = false // 分屏按钮
                }
                // curVoiceTalkStatus 1 is turned off through toggleVoiceTalk, while status 4 goes
                // through stopVoiceTalk. The two values are handled by different calls.
                if (playWindowView.curVoiceTalkStatus == 1) {
                    playWindowView.toggleVoiceTalk()
                    this.viewBinding.landTalkButton.isSelected = false // 全屏按钮
                    this.viewBinding.multiTalkButton.isSelected = false // 分屏按钮
                }
                if (playWindowView.curVoiceTalkStatus == 4) {
                    playWindowView.stopVoiceTalk()
                }

                // Both labels get the name of the requested quality right away, before
                // switchStream runs, rather than waiting for a play-state callback.
                val name = ErrorMessages.getQualityName(quality)
                this.viewBinding.qualityText.text = name
                this.viewBinding.multiQualityText.text = name

                playWindowView.switchStream(quality)
                hideControls()
            }
        }
    }

    /**
     * Bound to the record buttons. It toggles recording on a PLAYING window, then copies the
     * resulting recording flag into both buttons.
     */
    private fun refreshRecordButtons() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        playWindowView.toggleRecord()
        this.viewBinding.landRecordButton.isSelected = playWindowView.recording
        this.viewBinding.multiRecordButton.isSelected = playWindowView.recording
    }

    /**
     * Bound to the sound buttons. It first silences talk and audio on every other window of the
     * current page, then ends this window's talk, then toggles its audio. Windows on other pages
     * are left as they are.
     */
    private fun syncAudioButtons() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        // 停止其余窗口的对讲和声音
        for (windowItemView in windowGroup.curPageWindowList) {
            // Each page item is cast to PlayWindowView. The window under control is skipped by
            // equality, so only the others are silenced here.
            val windowView = windowItemView as PlayWindowView
            if (windowView == playWindowView) continue

            if (windowView.curVoiceTalkStatus == 1) {
                windowView.toggleVoiceTalk()
            }
            if (windowView.curVoiceTalkStatus == 4) {
                windowView.stopVoiceTalk()
            }
            if (windowView.openAudio) {
                windowView.toggleAudio()
            }
        }

        // Talk is ended before toggling audio, so audio never starts while this window is still in
        // a talk session.
        if (playWindowView.curVoiceTalkStatus == 4) {
            playWindowView.stopVoiceTalk()
        }
        if (playWindowView.curVoiceTalkStatus == 1) {
            playWindowView.toggleVoiceTalk()
            viewBinding.landTalkButton.isSelected = false // 全屏按钮
            viewBinding.multiTalkButton.isSelected = false // 分屏按钮
        }

        // The buttons copy openAudio after the toggle instead of flipping their own state, so they
        // match what the window reports.
        playWindowView.toggleAudio()
        this.viewBinding.soundButton.isSelected = playWindowView.openAudio // 全屏按钮
        this.viewBinding.multiSoundButton.isSelected = playWindowView.openAudio // 分屏按钮
    }

    /**
     * Bound to both stop buttons. It does nothing when the window is already IDLE.
     */
    private fun stopPlay() {
        if (playWindowView.playStatus == PlayStatus.IDLE) return

        // Calls reset, attach and detach on the window in that sequence, and only then refreshes
        // the buttons. That way updateButtonStates reads the play status after the reset.
        playWindowView.onReset()
        playWindowView.onAttached()
        playWindowView.onDetached()
        updateButtonStates()
        // Clears the group's resource for this window's serial after the window itself has been
        // reset.
        windowGroup.clearResource(playWindowView.windowSerial)

        // Always passes stopButton to the listener, even when multiStopButton was tapped.
        controlListener?.onWindowSelected(this.viewBinding.stopButton, true)
    }

    /**
     * Bound to the talk buttons. It acts only while PLAYING and shows a toast instead for a
     * resource whose isCascade is 1.
     */
    private fun toggleVoiceTalk() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) return

        val camera = playWindowView.resourceBean
        if (camera?.isCascade == 1) {
            ToastUtils.showShort(R.string.isecurephone_vms_cascade_device_not_support_voice_talk_msg)
            return
        }

        // 停止其余窗口的对讲和声音
        for (windowItemView in windowGroup.curPageWindowList) {
            // As in syncAudioButtons, other windows on the current page lose talk and audio. Here
            // this window's own audio is turned off too, so talk runs with no audio playing.
            val windowView = windowItemView as PlayWindowView
            if (windowView == playWindowView) continue

            if (windowView.curVoiceTalkStatus == 1) {
                windowView.toggleVoiceTalk()
            }
            if (windowView.curVoiceTalkStatus == 4) {
                windowView.stopVoiceTalk()
            }

            if (windowView != playWindowView && windowView.openAudio) {
                windowView.toggleAudio()
            }
        }

        if (playWindowView.openAudio) {
            playWindowView.toggleAudio()
            this.viewBinding.soundButton.isSelected = playWindowView.openAudio
            this.viewBinding.multiSoundButton.isSelected = playWindowView.openAudio
        }

        // The permission string checked here is the platform RECORD_AUDIO permission. When it is
        // already granted, the tap toggles talk at once.
        if (PermissionX.isGranted(context, "android.permission.RECORD_AUDIO")) {
            // Status 1 means this tap turns talk off, so only the buttons are deselected. Any
            // other status hides the controls before talk starts. Any old failure tip is hidden in
            // both cases.
            if (playWindowView.curVoiceTalkStatus == 1) {
                viewBinding.landTalkButton.isSelected = false
                viewBinding.multiTalkButton.isSelected = false
            } else {
                hideControls()
            }

            hideTalkFailed()
            playWindowView.toggleVoiceTalk()
        } else {
            // The host activity is cast to FragmentActivity, so this path assumes the control
            // lives in one. The explain and settings dialogs are built from the same activity.
            PermissionX.init(ResourceUtils.getActivity(this) as FragmentActivity)
                .permissions("android.permission.RECORD_AUDIO")
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(PermissionDialog(ResourceUtils.getActivity(this), ResourceUtils.getString(R.string.isecurephone_vms_voice_permission_explain_msg)
                        , ResourceUtils.getString(R.string.isecurephone_vms_confirm_button), deniedList))
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(PermissionDialog(ResourceUtils.getActivity(this), ResourceUtils.getString(R.string.isecurephone_vms_no_voice_permission_tip_msg)
                        , ResourceUtils.getString(R.string.isecurephone_vms_ptz_set_button), deniedList))
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        // After a grant from the request flow, talk is toggled directly. This
                        // skips the hideControls and hideTalkFailed steps of the granted path.
                        playWindowView.toggleVoiceTalk()
                    }
                }
        }
    }

    /** 隐藏PIP */
    private fun hidePipButton() {
        // The view is changed and the hide animation played only when it is visible, so repeated
        // calls do not replay it.
        if (viewBinding.enterPiP.visibility == VISIBLE) {
            viewBinding.enterPiP.visibility = GONE
            viewBinding.enterPiP.animation = AnimationUtils2.landHideAnimation()
        }
    }

    /** 隐藏更多设置 */
    private fun hideMoreSettings() {
        // Returns at once when neither settings panel has been inflated. Otherwise it hides each
        // one that is visible, with an animation chosen for its layout.
        if (moreSettingBinding == null && multiMoreSettingBinding == null) return

        moreSettingBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.landHideAnimation()
            }
        }

        multiMoreSettingBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.multiMoreHideAnimation()
            }
        }
    }

    /** 隐藏码流界面 */
    private fun hideQualityPanels() {
        // Same pattern as hideMoreSettings: a no-op until a quality panel exists, then hides
        // whichever is visible.
        if (qualityChangeBinding == null && multiQualityChangeBinding == null) return

        qualityChangeBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.landHideAnimation()
            }
        }

        multiQualityChangeBinding?.let {
            if (it.root.visibility == VISIBLE) {
                it.root.visibility = GONE
                it.root.animation = AnimationUtils2.multiQualityHideAnimation()
            }
        }
    }


    // 隐藏顶部与底部控制栏
    private fun hideBars() {
        // busy is set before the visibility check, so even a call with hidden bars blocks taps
        // until the next show.
        busy = true
        // When the top bar is already hidden, this returns before removeCallbacks, so a hideTask
        // that is pending stays queued.
        if (viewBinding.topLayout.visibility != VISIBLE) return
        viewBinding.topLayout.visibility = GONE
        viewBinding.topLayout.animation = AnimationUtils2.topOutAnimation()
        // Which bottom bar is hidden depends on ScreenUtils.isPortrait() and controlsVisible. This must stay the
        // same test that updateStreamChangeMargin uses to pick its margin.
        if (ScreenUtils.isPortrait() && controlsVisible) {
            // Portrait with controlsVisible means the multi bar was the one shown. Otherwise the
            // single bar was shown, so each branch hides only the bar that show made visible.
            viewBinding.multiBottomLayout.visibility = GONE
            viewBinding.multiBottomLayout.animation = AnimationUtils2.bottomOutAnimation()
        } else {
            viewBinding.bottomLayout.visibility = GONE
            viewBinding.bottomLayout.animation = AnimationUtils2.bottomOutAnimation()
        }
        // The margin is recomputed after topLayout becomes GONE, so it falls to the 4dp case.
        updateStreamChangeMargin()
        removeCallbacks(hideTask)
    }

    /**
     * Hides each window-mode panel that is visible. The single panel uses the panel-out animation
     * and the multi one the top-out animation.
     */
    private fun hideWindowModeLayouts() {
        if (windowModeSelectBinding == null && multiWindowModeSelectBinding == null) return
        windowModeSelectBinding?.apply {
            if (root.visibility == VISIBLE) {
                root.visibility = GONE
                root.animation = AnimationUtils2.panelOutAnimation()
            }
        }
        multiWindowModeSelectBinding?.apply {
            if (root.visibility == VISIBLE) {
                root.visibility = GONE
                root.animation = AnimationUtils2.topOutAnimation()
            }
        }
    }

    //初始化
    private fun readAttributes(attrs: AttributeSet?) {
        // Without XML attributes, both hide flags keep their false defaults. The typed array is
        // recycled once both values are read.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AutoHideControl)
            hideResource =
                typedArray.getBoolean(R.styleable.AutoHideControl_hide_resource, false)
            hideWindowMode =
                typedArray.getBoolean(R.styleable.AutoHideControl_hide_window_mode, false)
            typedArray.recycle()
        }
    }

    private fun initViews() {
        // Inflates the layout into this view, so all bars and stubs are children of the control.
        // It must run before anything touches viewBinding.
        viewBinding =
            VmsViewPreviewAutoHideControlBinding.inflate(LayoutInflater.from(context), this)
        //屏幕转向按钮
        viewBinding.portraitButton.setOnClickListener(this)
        viewBinding.multiPortraitButton.setOnClickListener(this)
        // The window-mode, more-settings and resource buttons use their own listeners. Each checks
        // busy itself, because these buttons do not go through onClick.
        viewBinding.windowModeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (busy) return
                toggleMultiWindowModeSelect(windowGroup.windowMode)
            }
        })
        viewBinding.landEnlargeButton.setOnClickListener(this)
        viewBinding.multiEnlargeButton.setOnClickListener(this)
        viewBinding.moreSetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (busy) return
                toggleMoreSettings()
            }
        })
        viewBinding.stopButton.setOnClickListener(this)
        viewBinding.multiStopButton.setOnClickListener(this)
        // Forwards the tap to controlListener unless busy is set. It does nothing when no listener
        // has been registered.
        viewBinding.resourceButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (busy) {
                    return
                }
                val listener: ViewWindowSelectListener? = controlListener
                if (listener != null) {
                    listener.onWindowSelected(v, true)
                }
            }
        })
        viewBinding.backButton.setOnClickListener(this)
        // The PiP button bypasses onClick, so it is not blocked by busy and does not restart the
        // hide timer.
        viewBinding.enterPiP.setOnClickListener { controlListener?.onWindowSelected(it, true) }
        viewBinding.landCaptureButton.setOnClickListener(this)
        viewBinding.multiCaptureButton.setOnClickListener(this)
        viewBinding.qualityText.setOnClickListener(this)
        viewBinding.multiQualityText.setOnClickListener(this)
        viewBinding.landPtzButton.setOnClickListener(this)
        viewBinding.multiPtzButton.setOnClickListener(this)
        viewBinding.landTalkButton.setOnClickListener(this)
        viewBinding.multiTalkButton.setOnClickListener(this)
        viewBinding.soundButton.setOnClickListener(this)
        viewBinding.multiSoundButton.setOnClickListener(this)
        viewBinding.landRecordButton.setOnClickListener(this)
        viewBinding.multiRecordButton.setOnClickListener(this)
        viewBinding.exit3DEnlarge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetAndShow()
            }
        })
        // The camera name label is passed to the listener only when the window has a name. Without
        // a name, the tap does nothing.
        viewBinding.cameraName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (playWindowView.cameraName.isEmpty()) return
                val listener = controlListener
                if (listener != null) {
                    listener.onWindowSelected(v, true)
                }
            }
        })
        // Both hideResource reads here depend on readAttributes having run first, which the init
        // block guarantees.
        viewBinding.collectButton.visibility = if (hideResource) GONE else VISIBLE
        viewBinding.collectButton.setOnClickListener(this)
        viewBinding.multiCollectButton.setOnClickListener(this)
        viewBinding.landFishEyeButton.setOnClickListener(this)
        viewBinding.multiFishEyeButton.setOnClickListener(this);
        if (hideResource) {
            viewBinding.portraitButton.setImageResource(R.drawable.vms_selector_playback_orientation_white)
        }
    }

    /**
     * Returns before setWindowView has been called, because the margin is set on the window.
     */
    private fun updateStreamChangeMargin() {
        if (!this::playWindowView.isInitialized) return
        // Only the ONE window mode with the top bar visible gets a larger margin: 4dp when ScreenUtils.isPortrait()
        // and controlsVisible, 48dp when only ScreenUtils.isPortrait(), 56dp otherwise. Every other case falls
        // through to 4dp.
        if (windowGroup.windowMode == PagerGridLayoutManager.GridMode.ONE) {
            // Example: ONE mode, bars shown, portrait with controlsVisible false gives 48dp. The
            // same in landscape gives 56dp, and FOUR mode gives 4dp.
            if (viewBinding.topLayout.visibility == VISIBLE) {
                if (ScreenUtils.isPortrait() && controlsVisible) {
                    playWindowView.setStreamChangeViewBottomMargin(
                        AutoSizeUtils.dp2px(
                            context,
                            4F
                        )
                    )
                } else {
                    if (ScreenUtils.isPortrait()) {
                        playWindowView.setStreamChangeViewBottomMargin(
                            AutoSizeUtils.dp2px(
                                context,
                                48F
                            )
                        )
                    } else {
                        playWindowView.setStreamChangeViewBottomMargin(
                            AutoSizeUtils.dp2px(
                                context,
                                56F
                            )
                        )
                    }
                }
                return
            }
        }
        // Reached for every non-ONE mode and whenever topLayout is hidden.
        playWindowView.setStreamChangeViewBottomMargin(AutoSizeUtils.dp2px(context, 4F))

    }

    /**
     * A window with no resource counts as not ezviz_net and returns true. A null decodeTag also
     * compares unequal, so it returns true as well.
     */
    private fun isNotEzvizNet(): Boolean {
        return playWindowView.resourceBean?.let {
            !TextUtils.equals("ezviz_net", it.decodeTag)
        } ?: true
    }


    /**
     * False until a settings panel has been inflated. After that, true if either panel is visible.
     */
    private fun isMoreSettingShowing(): Boolean {
        if (moreSettingBinding == null && multiMoreSettingBinding == null) return false
        return moreSettingBinding?.root?.visibility == VISIBLE ||
            multiMoreSettingBinding?.root?.visibility == VISIBLE
    }

    /**
     * Like isMoreSettingShowing, but for the two quality panels. toggleControls uses it to close a
     * panel before toggling the bars.
     */
    private fun isQualityChangeShowing(): Boolean {
        if (qualityChangeBinding == null && multiQualityChangeBinding == null) return false
        return qualityChangeBinding?.root?.visibility == VISIBLE ||
            multiQualityChangeBinding?.root?.visibility == VISIBLE
    }

    /**
     * Decides whether the talk buttons are enabled. Checks run in order: a cascade resource gives
     * false; ezviz_net reads the stored switch, defaulting to true; an empty cameraRelateTalk
     * gives false; a dahua or onvif_net tag gives false; anything else gives true. A null resource
     * also gives true.
     */
    private fun shouldUseDirectPreview(): Boolean {
        return playWindowView.resourceBean?.let {
            // These returns leave the whole function, not just the let block, so a match skips the
            // later checks.
            if (it.isCascade == 1) return false
            val tag = it.decodeTag ?: ""
            if (TextUtils.equals("ezviz_net", tag)) {
                return SPStaticUtils.getBoolean("ezviz_direct_preview", true)
            }
            if (it.cameraRelateTalk.isNullOrEmpty()){
                return false
            }
            // 非ezviz
            if (TextUtils.equals("dahua", tag) || TextUtils.equals(
                    "onvif_net", tag
                )
            ) return false
            true
        } ?: true
    }

    /**
     * Like the other is*Showing checks, but for the window-mode panels. dismissPopup and
     * toggleControls use it.
     */
    private fun isWindowModeSelectShowing(): Boolean {
        if (windowModeSelectBinding == null && multiWindowModeSelectBinding == null) return false
        return windowModeSelectBinding?.root?.visibility == VISIBLE ||
            multiWindowModeSelectBinding?.root?.visibility == VISIBLE
    }

    // <editor-fold defaultstate="collapsed" desc="内部变量">



    /**
     * 是否隐藏窗口模式按钮
     */











    // </editor-fold>

    private fun updateControlVisibility() {
        // The bottom background is 56dp in landscape and 48dp in portrait, the same heights
        // updateStreamChangeMargin uses for the ONE-mode margin.
        viewBinding.bottomBg.layoutParams.height =
            AutoSizeUtils.dp2px(context, if (ScreenUtils.isLandscape()) 56.0F else 48.0F)
        viewBinding.landCaptureButton.isVisible = ScreenUtils.isLandscape()
        viewBinding.landRecordButton.isVisible = ScreenUtils.isLandscape()
        viewBinding.landTalkButton.isVisible = ScreenUtils.isLandscape()
        viewBinding.landPtzButton.isVisible = ScreenUtils.isLandscape()
        viewBinding.landFishEyeButton.isVisible = ScreenUtils.isLandscape()
        viewBinding.landEnlargeButton.isVisible = ScreenUtils.isLandscape()
        viewBinding.portraitButton.isSelected = ScreenUtils.isLandscape()
        viewBinding.netSpeedText.isVisible = ScreenUtils.isLandscape()
        // The hide flags override both ScreenUtils.isLandscape() and controlsVisible.
        viewBinding.resourceButton.isVisible = (ScreenUtils.isLandscape() || controlsVisible) && !hideResource
        // windowModeButton and moreSetButton share one hide flag, so hide_window_mode removes
        // both.
        viewBinding.windowModeButton.isVisible = (ScreenUtils.isLandscape() || controlsVisible) && !hideWindowMode
        viewBinding.moreSetButton.isVisible = (ScreenUtils.isLandscape() || controlsVisible) && !hideWindowMode
        viewBinding.backButton.isVisible = ScreenUtils.isLandscape() || controlsVisible
        // Shown only when ScreenUtils.isLandscape() is false, so it is never visible together with netSpeedText
        // above.
        viewBinding.portraitNetSpeedText.isVisible = !ScreenUtils.isLandscape() && (!controlsVisible || !ScreenUtils.isPortrait())
        // This part runs before the isInitialized check, so view visibility is correct even before
        // a window is bound. The window-mode icon and enlarge state below need the window.
        viewBinding.stopButton.isVisible = !hideResource
        // 播放窗口尚未绑定
        if (!::playWindowView.isInitialized) return
        setWindowModeIcon(windowGroup.windowMode)
        // Re-enters enlarge mode when the window still reports 3D as open, for example after a
        // rotation recreates the layout state. enterEnlargeMode hides the bars again.
        if (playWindowView.isThreeDOpen()) {
            enterEnlargeMode()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="管理播放窗口提供的接口">

    private fun enterEnlargeMode() {
        // Controls are hidden first, and the grid is forced to ONE before the overlay is shown.
        // Digital zoom is turned off, because zoom and enlarge are not kept open together.
        hideControls()
        if (windowGroup.windowMode != PagerGridLayoutManager.GridMode.ONE) {
            windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
        }
        if (playWindowView.openZoom) {
            refreshPlayWindow()
        }
        // 3D放大提示
        if (SPStaticUtils.getBoolean("vms_show_enlarge_tip", true)) {
            // The tip route is opened on every entry while the stored flag "vms_show_enlarge_tip"
            // is true, which is also its default.
            com.mellera.router.Router.start(context, "/vmsphone/enlargeTip")
        }
        // 设置图标状态
        playWindowView.setEnlargeVisible(true)
        // Both enlarge buttons are selected and the exit button is shown with an animation, so the
        // user can leave the mode while the bars are hidden.
        viewBinding.landEnlargeButton.isSelected = true
        viewBinding.multiEnlargeButton.isSelected = true
        viewBinding.exit3DEnlarge.isVisible = true
        viewBinding.exit3DEnlarge.setAnimation(AnimationUtils2.showAnimation())
    }

    /**
     * Can run when enlarge mode is already off. The exit button's hide animation plays only if the
     * button was visible.
     */
    private fun exitEnlargeMode() {
        playWindowView.setEnlargeVisible(false)
        viewBinding.landEnlargeButton.isSelected = false
        viewBinding.multiEnlargeButton.isSelected = false
        if (viewBinding.exit3DEnlarge.isVisible) {
            viewBinding.exit3DEnlarge.isVisible = false
            viewBinding.exit3DEnlarge.setAnimation(AnimationUtils2.hideAnimation())
        }

    }

    /**
     * The fish-eye controls are hidden first. The mode itself is closed only when openFishEyeMode
     * reports it as open.
     */
    private fun disableFishEye() {
        playWindowView.fishEyeControlVisible = false
        // 关闭鱼眼
        if (playWindowView.openFishEyeMode) {
            playWindowView.closeFishEyeMode()
        }
    }

    /**
     * Removing the task before posting keeps a single hide pending. Every accepted tap in onClick
     * calls this, so the 10 second countdown starts again from each tap.
     */
    private fun restartHideTimer() {
        removeCallbacks(hideTask)
        postDelayed(hideTask, 10000L) // 10s无操作自动隐藏
    }

    /**
     * Both the flag and the gesture overlay are changed only when PTZ is open, so calling this
     * when it is closed does nothing.
     */
    private fun disablePtz() {
        if (playWindowView.isPtzOpen()) {
            playWindowView.openPtz = false
            playWindowView.updateGestureVisibility()
        }
    }

    /**
     * Toggles the window's digital zoom. Callers call it only after isZoomOpen or openZoom is
     * true, so here it turns zoom off.
     */
    private fun refreshPlayWindow() {
        playWindowView.toggleDigitalZoom()
    }

    // </editor-fold>



    private fun updateButtons() {
        // Full refresh used on rotation, on play-state changes and when switching windows. In
        // PLAYING it enables each button from the window's capability strings and copies the
        // audio, record and talk states. Any other state disables every action button.
        if (!this::playWindowView.isInitialized) return
        updateCameraName()
        val playStatus = playWindowView.playStatus
        when (playStatus) {
            PlayStatus.PLAYING -> {
                viewBinding.landRecordButton.setEnabled(playWindowView.isControlSupported("recordDownload"))
                viewBinding.landCaptureButton.setEnabled(playWindowView.isControlSupported("picQuery"))
                viewBinding.landPtzButton.setEnabled(playWindowView.isControlSupported("ptzControl"))
                // Talk buttons use shouldUseDirectPreview instead of a capability string. Enlarge
                // needs both a non-ezviz_net resource and ptzControl.
                viewBinding.landTalkButton.setEnabled(shouldUseDirectPreview())
                viewBinding.landFishEyeButton.setEnabled(true)
                viewBinding.landEnlargeButton.setEnabled(isNotEzvizNet() && playWindowView.isControlSupported("ptzControl"))
                viewBinding.soundButton.setEnabled(playWindowView.isControlSupported("audioRecv"))
                viewBinding.multiRecordButton.setEnabled(playWindowView.isControlSupported("recordDownload"))
                viewBinding.multiCaptureButton.setEnabled(playWindowView.isControlSupported("picQuery"))
                viewBinding.multiPtzButton.setEnabled(playWindowView.isControlSupported("ptzControl"))
                viewBinding.multiTalkButton.setEnabled(shouldUseDirectPreview())
                viewBinding.multiFishEyeButton.setEnabled(true)
                viewBinding.multiEnlargeButton.setEnabled(isNotEzvizNet() && playWindowView.isControlSupported("ptzControl"))
                viewBinding.multiSoundButton.setEnabled(playWindowView.isControlSupported("audioRecv"))
                viewBinding.soundButton.setSelected(playWindowView.openAudio)
                viewBinding.multiSoundButton.setSelected(playWindowView.openAudio)
                viewBinding.landRecordButton.setSelected(playWindowView.recording)
                viewBinding.multiRecordButton.setSelected(playWindowView.recording)
                viewBinding.landTalkButton.setSelected(playWindowView.curVoiceTalkStatus == 1)
                viewBinding.multiTalkButton.setSelected(playWindowView.curVoiceTalkStatus == 1)
            }
            else -> {
                viewBinding.landRecordButton.setEnabled(false)
                viewBinding.landTalkButton.setEnabled(false)
                viewBinding.landCaptureButton.setEnabled(false)
                viewBinding.landPtzButton.setEnabled(false)
                viewBinding.landFishEyeButton.setEnabled(false)
                viewBinding.landEnlargeButton.setEnabled(false)
                viewBinding.soundButton.setEnabled(false)
                viewBinding.multiRecordButton.setEnabled(false)
                viewBinding.multiTalkButton.setEnabled(false)
                viewBinding.multiCaptureButton.setEnabled(false)
                viewBinding.multiPtzButton.setEnabled(false)
                viewBinding.multiFishEyeButton.setEnabled(false)
                viewBinding.multiEnlargeButton.setEnabled(false)
                viewBinding.multiSoundButton.setEnabled(false)
            }
        }
        // Quality stays enabled in every state except IDLE and LOADING, so it also stays enabled
        // after FAIL or STOP.
        viewBinding.qualityText.setEnabled(
            playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
        )
        viewBinding.multiQualityText.setEnabled(
            playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
        )
        // Collect and stop are enabled in every state except IDLE.
        viewBinding.collectButton.setEnabled(playStatus != PlayStatus.IDLE)
        viewBinding.multiCollectButton.setEnabled(playStatus != PlayStatus.IDLE)
        viewBinding.stopButton.setEnabled(playStatus != PlayStatus.IDLE)
        viewBinding.multiStopButton.setEnabled(playStatus != PlayStatus.IDLE)
    }

    /**
     * Does nothing before setWindowView. Otherwise it copies the window's camera name to the top
     * label.
     */
    private fun updateCameraName() {
        if (!this::playWindowView.isInitialized) return
        viewBinding.cameraName.setText(playWindowView.cameraName)
    }

    /**
     * Selection helper for the multi settings panel. All three are cleared, then exactly one is
     * set. Any value other than SCALE_16_9 or SCALE_4_3 selects the flat option.
     */
    private fun updateScaleModeSelection(binding: VmsLayoutMultiMoreSettingBinding?, scaleMode: Int) {
        if (binding == null) {
            return
        }
        binding.scaleModeOne.setSelected(false)
        binding.scaleModeTwo.setSelected(false)
        binding.scaleModeFlat.setSelected(false)
        if (scaleMode == PagerGridLayoutManager.AspectRatio.SCALE_16_9.value) {
            binding.scaleModeOne.setSelected(true)
        } else if (scaleMode == PagerGridLayoutManager.AspectRatio.SCALE_4_3.value) {
            binding.scaleModeTwo.setSelected(true)
        } else {
            binding.scaleModeFlat.setSelected(true)
        }
    }

    /**
     * MAIN_STREAM_HIGH and STREAM_SUPER_CLEAR share the high label, so those two streams look the
     * same in both bars.
     */
    private fun updateQualityText() {
        val qualityResId = when (playWindowView.quality) {
            Quality.MAIN_STREAM_HIGH -> R.string.isecurephone_vms_quality_high_name
            Quality.SUB_STREAM_STANDARD -> R.string.isecurephone_vms_quality_standard_name
            Quality.SUB_STREAM_LOW -> R.string.isecurephone_vms_quality_fluent_name
            Quality.STREAM_SUPER_CLEAR -> R.string.isecurephone_vms_quality_high_name
        }
        viewBinding.qualityText.setText(qualityResId)
        viewBinding.multiQualityText.setText(qualityResId)
    }

    /**
     * Returns while no quality panel has been inflated. Otherwise it deselects every option, makes
     * each one visible, and selects the one matching the stream in whichever panels exist.
     */
    private fun setQualitySelected(quality: Quality) {
        if (qualityViews.isEmpty()) {
            return
        }
        for (view in qualityViews) {
            view.setSelected(false)
            view.setVisibility(VISIBLE)
        }
        when (quality) {
            Quality.MAIN_STREAM_HIGH -> {
                qualityChangeBinding?.qualityMain?.setSelected(true)
                multiQualityChangeBinding?.multiQualityMain?.setSelected(true)
            }
            Quality.SUB_STREAM_STANDARD -> {
                qualityChangeBinding?.qualitySub?.setSelected(true)
                multiQualityChangeBinding?.multiQualitySub?.setSelected(true)
            }
            // SUB_STREAM_LOW and STREAM_SUPER_CLEAR have no option of their own, so the main
            // option is marked for them.
            Quality.SUB_STREAM_LOW,
            Quality.STREAM_SUPER_CLEAR -> {
                qualityChangeBinding?.qualityMain?.setSelected(true)
                multiQualityChangeBinding?.multiQualityMain?.setSelected(true)
            }
        }
    }









    private var currentValue = "0"


    /**
     * Single-bar version of showMultiWindowModePanel. The FOUR option is wired inline and the
     * EIGHT and SIXTEEN options use separate listener classes that take this control.
     */
    private fun showWindowModePanel(current: PagerGridLayoutManager.GridMode) {
        if (windowModeSelectBinding == null) {
            windowModeSelectBinding = VmsLayoutWindowModeSelectBinding.bind(viewBinding.windowModeViewStub.inflate())
            // Same sequence as the multi panel: ignore a selected option, hide the controls,
            // switch to FOUR, store index 2, then show the bars again.
            windowModeSelectBinding?.windowModeFour?.setOnClickListener { view ->
                if (view.isSelected) {
                    return@setOnClickListener
                }
                hideControls()
                windowGroup.setWindowMode(PagerGridLayoutManager.GridMode.FOUR)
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

        // Selection is refreshed from the current mode on every show, then the bars and the PiP
        // button are hidden before the panel appears.
        windowModeSelectBinding?.apply {
            windowModeFour.isSelected = current == PagerGridLayoutManager.GridMode.FOUR
            windowModeEight.isSelected = current == PagerGridLayoutManager.GridMode.EIGHT
            windowModeSixteen.isSelected = current == PagerGridLayoutManager.GridMode.SIXTEEN

            hideBars()
            hidePipButton()

            root.visibility = View.VISIBLE
            root.animation = AnimationUtils2.showAnimation()
        }
    }

    /**
     * Single-bar settings panel. On first use it inflates the stub and wires the action rows to
     * hide the controls and forward to the listener, the scale options to setScaleMode, and the
     * slider to the window brightness.
     */
    private fun showMoreSettings() {
        if (moreSettingBinding == null) {
            moreSettingBinding = VmsLayoutMoreSettingBinding.bind(viewBinding.MoreSetStub.inflate())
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
            // Each scale option ignores a tap when it is already selected. Otherwise it updates
            // the selection first and then applies and stores the scale.
            moreSettingBinding?.scaleModeOne?.setOnClickListener {
                if (it.isSelected) {
                    return@setOnClickListener
                }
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
            // Brightness is applied only when the touch ends. Intermediate progress values are
            // ignored.
            moreSettingBinding?.lightSlider?.setOnProcessListener(
                object : HUISlider.OnProcessListener {
                    override fun onStopTouch(slider: HUISlider, progress: Int) {
                        val activity: Activity = ResourceUtils.getActivity(this@AutoHideControl)
                        BrightnessHelper.setBrightness(activity, progress)
                    }

                    override fun onStartTouch(slider: HUISlider) {}

                    override fun onProcess(slider: HUISlider, progress: Int) {}
                })
        }

        moreSettingBinding?.let {
            hideBars()
            hidePipButton()

            // The bulk actions are enabled when any window on the current page is not IDLE, and
            // are dimmed to 0.4 alpha otherwise. Stop-all mirrors collect-all.
            val list = windowGroup.curPageWindowList.map { window -> window as PlayWindowView }
            it.collectAll.isEnabled = list.any { window -> window.playStatus != PlayStatus.IDLE }
            it.collectAll.alpha = if (it.collectAll.isEnabled) 1f else 0.4f
            it.stopAll.isEnabled = it.collectAll.isEnabled
            it.stopAll.alpha = if (it.collectAll.isEnabled) 1f else 0.4f

            // Reads the stored scale with a default of 1 so the selection matches what
            // setScaleMode last saved.
            val scalePer = SPStaticUtils.getInt("vms_window_scale_value", 1)
            updateScaleModeButtons(it, scalePer)

            // Saving the view layout is always disabled in ONE mode. In other modes it follows
            // collect-all.
            if (windowGroup.windowMode == PagerGridLayoutManager.GridMode.ONE) {
                it.saveLocalView.isEnabled = false
                it.saveLocalView.alpha = 0.4f
            } else {
                it.saveLocalView.isEnabled = it.collectAll.isEnabled
                it.saveLocalView.alpha = if (it.collectAll.isEnabled) 1f else 0.4f
            }

            // The slider is set from the activity's current brightness each time, so changes made
            // elsewhere appear on the next opening.
            val activity: Activity = ResourceUtils.getActivity(this)
            val brightness = BrightnessHelper.getBrightness(activity)
            it.lightSlider.setProcess(brightness)

            it.root.visibility = View.VISIBLE
            it.root.animation = AnimationUtils2.showAnimation()
        }
    }

    /**
     * Stores the grid mode index in preferences: 2, 3 or 4 for FOUR, EIGHT or SIXTEEN in the
     * callers shown here. The annotation logs the same value.
     */
    @LogEventWithIntParam("VmsphoneWindowMode")
    internal fun setWindowModeValue(index: Int) {
        SPStaticUtils.put("vms_window_mode_value", index)
    }

    /**
     * Applies the scale to the group first, then saves it under the key that both settings panels
     * read when they open.
     */
    @LogEventWithIntParam("VmsphoneWindowScale")
    private fun setScaleMode(scaleMode: Int) {
        windowGroup.setScaleMode(scaleMode)
        SPStaticUtils.put("vms_window_scale_value", scaleMode)
    }

    /**
     * Same selection rule as updateScaleModeSelection, but for the single settings binding. A null
     * binding does nothing.
     */
    private fun updateScaleModeButtons(it: VmsLayoutMoreSettingBinding?, scalePer: Int) {
        it ?: return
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

    /**
     * Inflates the single quality panel once and adds its two options to qualityViews. Each call
     * then hides the bars and shows the panel with the current stream marked.
     */
    private fun showQualityPanel() {
        if (qualityChangeBinding == null) {
            qualityChangeBinding = VmsLayoutQualityChangeBinding.bind(viewBinding.qualityLayoutStub.inflate())
            qualityChangeBinding?.qualitySub?.let { sub ->
                sub.setOnClickListener {
                    switchQuality(it, Quality.SUB_STREAM_STANDARD)
                }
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
            hideBars()
            hidePipButton()

            root.visibility = View.VISIBLE
            root.animation = AnimationUtils2.showAnimation()
            setQualitySelected(playWindowView.quality)
        }
    }

    /**
     * Runs only for a control with hideResource set, and only when soundButton is enabled. It then
     * toggles this window's audio through syncAudioButtons, which also silences the page's other
     * windows.
     */
    private fun updateSoundButton() {
        if (!hideResource) return
        val capturing = viewBinding.soundButton.isEnabled
        if (capturing) {
            syncAudioButtons()
        }
    }

    // Opens the multi-window settings when the multi bottom layout is shown, else the single ones
    private fun toggleMoreSettings() {
        // Opens the multi variant when multiBottomLayout is visible and the single variant
        // otherwise.
        if (viewBinding.multiBottomLayout.visibility == View.VISIBLE) {
            refreshMultiSettings()
        } else {
            showMoreSettings()
        }
    }




    /**
     * Multi-bar counterpart of showMoreSettings, with the same enabling rules: bulk actions need a
     * non-IDLE window on the page, and save-local is disabled in ONE mode.
     */
    private fun refreshMultiSettings() {
        if (multiMoreSettingBinding == null) {
            multiMoreSettingBinding =
                VmsLayoutMultiMoreSettingBinding.bind(viewBinding.multiMoreSetStub.inflate()).apply {
                    multiSaveLocalView?.setOnClickListener {
                        hideControls()
                        controlListener?.onWindowSelected(it, true)
                    }
                    multiCollectAll?.setOnClickListener {
                        hideControls()
                        controlListener?.onWindowSelected(it, true)
                    }
                    multiStopAll?.setOnClickListener {
                        hideControls()
                        controlListener?.onWindowSelected(it, true)
                    }
                    multiVideoSetting?.setOnClickListener {
                        hideControls()
                        controlListener?.onWindowSelected(it, true)
                    }
                    // Unlike the single panel, the selection here goes through
                    // updateScaleModeSelection on the multi binding, and the tap is skipped when
                    // the option is already selected.
                    scaleModeOne?.setOnClickListener {
                        if (!it.isSelected) {
                            updateScaleModeSelection(multiMoreSettingBinding, PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
                            setScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
                        }
                    }
                    scaleModeTwo?.setOnClickListener {
                        if (!it.isSelected) {
                            updateScaleModeSelection(multiMoreSettingBinding, PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
                            setScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
                        }
                    }
                    scaleModeFlat?.setOnClickListener {
                        if (!it.isSelected) {
                            updateScaleModeSelection(multiMoreSettingBinding, PagerGridLayoutManager.AspectRatio.FLAT.value)
                            setScaleMode(PagerGridLayoutManager.AspectRatio.FLAT.value)
                        }
                    }
                    lightSlider?.setOnProcessListener(object : HUISlider.OnProcessListener {
                        override fun onStopTouch(HUISlider: HUISlider, process: Int) {
                            BrightnessHelper.Brightness.setBrightness(ResourceUtils.getActivity(this@AutoHideControl), process)
                        }

                        override fun onProcess(HUISlider: HUISlider, process: Int) {}

                        override fun onStartTouch(HUISlider: HUISlider) {}
                    })
                }
        }
        multiMoreSettingBinding?.apply {
            hideBars()
            hidePipButton()

            // True when at least one window on the current page is not IDLE. Collect-all, stop-all
            // and save-local all share this result.
            val hasActivePlayer =
                windowGroup.curPageWindowList.map { it as PlayWindowView }
                    .filter { it.playStatus != PlayStatus.IDLE }
                    .isNotEmpty()
            multiCollectAll.isEnabled = hasActivePlayer
            multiCollectAll.alpha = if (hasActivePlayer) 1.0f else 0.4f
            multiStopAll.isEnabled = hasActivePlayer
            multiStopAll.alpha = if (hasActivePlayer) 1.0f else 0.4f

            // 画面比例：从本地读取
            val scaleModeValue = SPStaticUtils.getInt("vms_window_scale_value", 1)
            // Reads the same stored key that setScaleMode writes, so both settings panels show one
            // shared choice.
            updateScaleModeSelection(this, scaleModeValue)

            if (windowGroup.windowMode == PagerGridLayoutManager.GridMode.ONE) {
                multiSaveLocalView.isEnabled = false
                multiSaveLocalView.alpha = 0.4f
            } else {
                multiSaveLocalView.isEnabled = hasActivePlayer
                multiSaveLocalView.alpha = if (hasActivePlayer) 1.0f else 0.4f
            }

            // The slider is set from the activity's brightness on every opening. It reads through
            // the nested Brightness helper, while the single panel reads through BrightnessHelper
            // itself.
            lightSlider.setProcess(BrightnessHelper.Brightness.getBrightness(ResourceUtils.getActivity(this@AutoHideControl)))
            root.visibility = View.VISIBLE
            root.animation = AnimationUtils2.getShowAnimation()
        }
    }

    /**
     * Public so the owner can refresh the icon after changing the grid. Portrait uses the vertical
     * artwork for FOUR, EIGHT and SIXTEEN, and every other mode uses the single-window icon.
     */
    fun setWindowModeIcon(curMode: PagerGridLayoutManager.GridMode) {
        val isVertical = ScreenUtils.isPortrait()
        // In landscape, EIGHT is drawn with the view9 resource, while portrait uses the view8
        // vertical one.
        val drawable = when (curMode) {
            PagerGridLayoutManager.GridMode.FOUR -> if (isVertical) R.drawable.vms_ic_common_view4_ver_white_24 else R.drawable.vms_ic_common_view4_white_24
            PagerGridLayoutManager.GridMode.EIGHT -> if (isVertical) R.drawable.vms_ic_common_view8_ver_white_24 else R.drawable.vms_ic_common_view9_white_24
            PagerGridLayoutManager.GridMode.SIXTEEN -> if (isVertical) R.drawable.vms_ic_common_view16_ver_white_24 else R.drawable.vms_ic_common_view16_white_24
            else -> R.drawable.vms_ic_common_view_white_24
        }
        viewBinding.windowModeButton.setImageResource(drawable)
    }

    /**
     * Switches to the multi-bar layout. In portrait only multiBottomLayout is visible; in
     * landscape only bottomLayout is. It then hides the PiP button and reapplies button
     * visibility.
     */
    fun showBottomBar() {
        controlsVisible = true
        // With controlsVisible just set to true, bottomLayout shows only when ScreenUtils.isLandscape() holds, and
        // multiBottomLayout only when ScreenUtils.isPortrait() holds.
        viewBinding.bottomLayout.visibility = if (ScreenUtils.isLandscape() || !controlsVisible && ScreenUtils.isPortrait()) View.VISIBLE else View.GONE
        // Example: portrait gives bottomLayout GONE and multiBottomLayout VISIBLE; landscape gives
        // the reverse.
        viewBinding.multiBottomLayout.visibility =  if (!controlsVisible || !ScreenUtils.isPortrait()) View.GONE else View.VISIBLE
        hidePipButton()
        updateControlVisibility()
    }

    /**
     * Switches back to the single-bar layout. It shows the top bar and bottomLayout, closes every
     * panel, and shows the page label.
     */
    fun showAllControls() {
        controlsVisible = false
        viewBinding.topLayout.visibility = View.VISIBLE
        // With controlsVisible just set to false, bottomLayout shows when either ScreenUtils.isLandscape() or ScreenUtils.isPortrait()
        // holds, and multiBottomLayout is always GONE.
        viewBinding.bottomLayout.visibility = if (ScreenUtils.isLandscape() || !controlsVisible && ScreenUtils.isPortrait()) View.VISIBLE else View.GONE
        // controlsVisible is false at this point, so the first condition is always true and
        // multiBottomLayout is always set to GONE.
        viewBinding.multiBottomLayout.visibility =  if (!controlsVisible || !ScreenUtils.isPortrait()) View.GONE else View.VISIBLE
        // Panels are closed after the bars are set, so no panel stays over the restored bar.
        hideQualityPanels()
        hideMoreSettings()
        hideWindowModeLayouts()
        updateControlVisibility()
        viewBinding.pageText.visibility = View.VISIBLE
    }

    /**
     * Closes the more-settings panel or else the window-mode panel, and returns true if it closed
     * one. A quality panel on screen is not considered and returns false.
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
     * Returns true only when the bars were actually hidden or shown. Otherwise it returns false
     * after taking one of the earlier steps.
     */
    fun toggleControls(from: Int, to: Int): Boolean {
        // While 3D enlarge is open, taps on the window never toggle the bars.
        if (playWindowView.isThreeDOpen()) {
            return false
        }

        // An open panel is closed instead of toggling the bars, so one tap dismisses a panel and
        // the next tap toggles.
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
            // When the tap moved selection to another window and the bars are up, the bars stay
            // and only the buttons are refreshed for the new window.
            updateButtons()
            return false
        }

        // Either hides everything or shows the bars; show also re-arms the hide timer.
        if (viewBinding.topLayout.visibility == View.VISIBLE) {
            hideControls()
        } else {
            show()
        }
        return true
    }

    /**
     * Hides the bars first, which sets busy, then closes every panel and the PiP button. show is
     * needed afterwards before bar buttons react again.
     */
    fun hideControls() {
        hideBars()
        hideQualityPanels()
        hideMoreSettings()
        hideWindowModeLayouts()
        hidePipButton()
    }

    /**
     * Does nothing until the tip has been inflated or when it is already hidden.
     */
    fun hideTalkFailed() {
        talkFailedBinding?.root?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                it.animation = AnimationUtils2.getHideAnimation()
            }
        }
    }

    /**
     * Called when playback fails or stops, and after stopPlay. It turns off talk (status 1) and
     * recording, forces the talk status to 0, hides the tip and leaves enlarge mode. Then it
     * disables every action button and enables stop, quality and collect from the play status.
     */
    fun updateButtonStates() {
        // 重置对讲状态
        if (playWindowView.curVoiceTalkStatus == 1) {
            // Talk is toggled off before the status is overwritten with 0 below. Overwriting first
            // would skip the toggle.
            playWindowView.toggleVoiceTalk()
        }
        if (playWindowView.recording) {
            playWindowView.toggleRecord()
        }
        updateCameraName()
        // Status 0 is written directly, whatever value the window had, including the failure
        // values that show the tip.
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
        // Stop and collect stay usable in every state but IDLE, so a FAIL or STOP window can still
        // be cleared or collected.
        val isPlaying = playStatus != PlayStatus.IDLE
        viewBinding.stopButton.isEnabled = isPlaying
        viewBinding.multiStopButton.isEnabled = isPlaying

        // 清晰度按钮
        val hasActivePlayWindow = playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
        // Quality additionally needs the window not to be LOADING.
        viewBinding.qualityText.isEnabled = hasActivePlayWindow
        viewBinding.multiQualityText.isEnabled = hasActivePlayWindow

        // 收藏按钮
        viewBinding.collectButton.isEnabled = playStatus != PlayStatus.IDLE
        viewBinding.multiCollectButton.isEnabled = playStatus != PlayStatus.IDLE
    }




    private val viewList: MutableList<View> = ArrayList()

    /**
     * This block sits after every property declaration, so qualityViews, hideTask and the other
     * initializers already exist. readAttributes runs before initViews because initViews reads
     * hideResource.
     */
    init {
        readAttributes(attrs)
        initViews()
    }

    /**
     * A new runner is created on every attach, then visibility is applied and the traffic loop is
     * started.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        deviceInfo = DelayedRunner(this)
        updateControlVisibility()
        // Starts the loop only when the new runner reports it is stopped.
        cancelNetSpeedTimer()
    }

    /**
     * Shared handler for the paired bar buttons. busy blocks every tap while the bars are hidden,
     * and each accepted tap restarts the 10 second hide timer.
     */
    override fun onClick(v: View?) {
        if (busy) return
        restartHideTimer()
        when (v?.id) {
            // Portrait rotates to sensor landscape. In landscape, a control with hideResource
            // simply returns to portrait. Otherwise it notifies the listener, returns to portrait,
            // and switches to the multi bottom bar.
            R.id.portraitButton -> {
                if (ScreenUtils.isPortrait()) {
                    ResourceUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                } else if (hideResource) {
                    ScreenUtils.setPortrait(ResourceUtils.getActivity(this))
                } else {
                    controlListener?.onWindowSelected(v, true)
                    ScreenUtils.setPortrait(ResourceUtils.getActivity(this))
                    viewBinding.bottomLayout.visibility = View.GONE
                    viewBinding.multiBottomLayout.visibility = View.VISIBLE
                }
            }
            // Rotates to sensor landscape and swaps in the single bottom bar.
            R.id.multiPortraitButton -> {
                ResourceUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                viewBinding.bottomLayout.visibility = View.VISIBLE
                viewBinding.multiBottomLayout.visibility = View.GONE
            }
            R.id.stopButton, R.id.multiStopButton -> stopPlay()
            R.id.backButton -> {
                // The grid goes back to a single window before ScreenUtils.setPortrait runs.
                windowGroup.setWindowMode(PagerGridLayoutManager.GridMode.ONE)
                // The listener is told only when controlsVisible is true, that is, when the
                // multi-bar layout was in use.
                ScreenUtils.setPortrait(ResourceUtils.getActivity(this))
                if (controlsVisible) {
                    controlListener?.onWindowSelected(v, true)
                }
            }
            // Capture, record, enlarge, collect and sound each map to one helper. The land and
            // multi ids share a helper, so both bars behave the same.
            R.id.landCaptureButton, R.id.multiCaptureButton -> stopRecordIfPlaying()
            R.id.landRecordButton, R.id.multiRecordButton -> refreshRecordButtons()
            R.id.landEnlargeButton, R.id.multiEnlargeButton -> toggleRecordingState()
            R.id.collectButton, R.id.multiCollectButton -> notifyTapListener(v)
            R.id.soundButton, R.id.multiSoundButton -> syncAudioButtons()
            R.id.landFishEyeButton -> toggleFishEye(v)
            R.id.multiFishEyeButton -> toggleFishEye(v)
            R.id.qualityText, R.id.multiQualityText -> toggleMultiQualityChange()
            R.id.landTalkButton, R.id.multiTalkButton -> toggleVoiceTalk()
            R.id.landPtzButton, R.id.multiPtzButton -> onPtzClick(v)
        }
    }

    /**
     * Nothing is refreshed in picture-in-picture mode. Otherwise visibility and buttons are
     * recomputed for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        //画中画模式下 不更新UI
        if (PipHelper.isInPipMode(ResourceUtils.getActivity(this))) {
            return
        }
        updateControlVisibility()
        updateButtons()
        // Landscape always hides the PiP button. Portrait shows it only when the bars are up and
        // canShowControls allows it.
        if (ScreenUtils.isLandscape()) {
            hidePipButton()
        } else {
            viewBinding.enterPiP.visibility =
                if (canShowControls() && viewBinding.topLayout.isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The pending hide is removed and the speed text is reset before the runner is cancelled and
     * released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideTask)
        // Must run while deviceInfo is still set, because resetNetSpeedText works inside
        // deviceInfo?.let and would skip the text reset once it is null.
        resetNetSpeedText()
        deviceInfo?.cancel()
        deviceInfo = null
    }

    /**
     * pageIndex is zero-based. Example: index 2 of 5 shows "3/5". A single page at index 0 clears
     * both labels.
     */
    fun updatePageText(pageIndex: Int, pageCount: Int) {
        if (pageIndex == 0 && pageCount == 1) {
            viewBinding.pageText.setText("")
            viewBinding.multiPageText.setText("")
        } else {
            val pageStr = MessageFormat.format("{0}/{1}", pageIndex + 1, pageCount)
            viewBinding.pageText.text = pageStr
            viewBinding.multiPageText.text = pageStr
        }
    }

    /**
     * Lighter refresh that touches only the record and enlarge buttons. A PLAYING window enables
     * them from its capabilities and selects them from recording and threeDMaxOpen. Any other
     * state disables them and leaves their selection as it is.
     */
    fun refreshButtonStates() {

        // Returns before setWindowView has been called, so the owner can call it at any time.
        if (!::playWindowView.isInitialized) return
        val tempPlayWindowView = playWindowView

        if (tempPlayWindowView.playStatus === PlayStatus.PLAYING) {
            viewBinding.landRecordButton.isEnabled = tempPlayWindowView.isControlSupported("recordDownload")
            viewBinding.multiRecordButton.isEnabled = tempPlayWindowView.isControlSupported("recordDownload")

            viewBinding.landEnlargeButton.isEnabled = isNotEzvizNet() && tempPlayWindowView.isControlSupported("ptzControl")
            viewBinding.multiEnlargeButton.isEnabled = isNotEzvizNet() && tempPlayWindowView.isControlSupported("ptzControl")

            viewBinding.landRecordButton.isSelected = tempPlayWindowView.recording
            viewBinding.multiRecordButton.isSelected = tempPlayWindowView.recording

            viewBinding.landEnlargeButton.isSelected = tempPlayWindowView.threeDMaxOpen
            viewBinding.multiEnlargeButton.isSelected = tempPlayWindowView.threeDMaxOpen
            return
        }


        viewBinding.landRecordButton.isEnabled = false

        viewBinding.landEnlargeButton.isEnabled = false


        viewBinding.multiRecordButton.isEnabled = false
        viewBinding.multiEnlargeButton.isEnabled = false
    }

    /**
     * Stores the single listener that receives the forwarded taps. A later call replaces the
     * earlier one.
     */
    fun setOnActionBtnClickListener(
        listener: ViewWindowSelectListener
    ) {
        this.controlListener = listener
    }

    /**
     * Must be called before the traffic loop runs and before any click handler that reads
     * windowGroup.
     */
    fun setWindowGroupAdapter(windowGroup: WindowGroup) {
        this.windowGroup = windowGroup
    }

    /**
     * Binds the control to a window and registers a play-state listener on it. The listener's
     * callbacks keep the buttons in step from then on. It then applies the margin, buttons and
     * quality label, and shows or hides the talk tip from the window's current status.
     */
    fun setWindowView(playWindowView1: PlayWindowView) {
        playWindowView = playWindowView1

        // The registration uses key 0 with the window. Calling setWindowView again registers
        // another listener on the new window, and the earlier window keeps its listener.
        playWindowView1.addPlayStateListener(0, object : PlayWindowView.PlayStateListener {
            override fun onPlayStatusChanged(playStatus: PlayStatus) {
                // Callbacks change nothing while in picture-in-picture mode, so buttons may be out
                // of date until the next full refresh.
                if (PipHelper.isInPipMode(ResourceUtils.getActivity(this@AutoHideControl))) return
                // FAIL and STOP reset everything through updateButtonStates. PLAYING does a full
                // refresh and may toggle audio. LOADING refreshes buttons and the margin, then
                // falls through to the enable lines below, which are the only lines that run for
                // other statuses such as IDLE.
                if (playStatus == PlayStatus.FAIL ||
                    playStatus == PlayStatus.STOP
                ) {
                    updateButtonStates()
                    updateQualityText()
                    return
                } else if (playStatus == PlayStatus.PLAYING) {
                    updateButtons()
                    updateQualityText()
                    updateSoundButton()
                    return
                } else if (playStatus == PlayStatus.LOADING) {
                    updateButtons()
                    updateStreamChangeMargin()
                }
                viewBinding.collectButton.isEnabled = playStatus != PlayStatus.IDLE
                viewBinding.multiCollectButton.isEnabled = playStatus != PlayStatus.IDLE
                viewBinding.qualityText.isEnabled = playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
                viewBinding.multiQualityText.isEnabled = playStatus != PlayStatus.IDLE && playStatus != PlayStatus.LOADING
            }

            // When talk starts, the sound buttons are deselected, because toggleVoiceTalk turned
            // audio off. When talk ends with status 2 or 3 the failure tip is shown. Both talk
            // buttons then copy isVoiceTalk.
            override fun onTalkStateChanged(isVoiceTalk: Boolean) {
                if (isVoiceTalk) {
                    viewBinding.soundButton.isSelected = false
                    viewBinding.multiSoundButton.isSelected = false
                    hideTalkFailed()
                } else {
                    when (playWindowView1.curVoiceTalkStatus) {
                        2,
                        3 -> {
                            showTalkFailedTip()
                        }
                    }
                }

                viewBinding.landTalkButton.isSelected = isVoiceTalk
                viewBinding.multiTalkButton.isSelected = isVoiceTalk
            }

        })

        updateStreamChangeMargin()
        updateButtons()
        updateQualityText()

        // Status 2 or 3 on the new window shows its failure tip. Any other value hides a tip left
        // over from the previous window.
        when (playWindowView1.curVoiceTalkStatus) {
            2,
            3 -> {
                showTalkFailedTip()
            }
            else -> {
                hideTalkFailed()
            }
        }

    }

    /**
     * Clears busy first, so taps work again even when the bars are already visible and the method
     * returns early.
     */
    fun show() {
        busy = false
        if (viewBinding.topLayout.isVisible) return
        // The PiP button is shown together with the bars only when canShowControls allows it.
        if (canShowControls()) {
            viewBinding.enterPiP.visibility = View.VISIBLE
            viewBinding.enterPiP.animation = AnimationUtils2.pipInAnimation()
        } else {
            viewBinding.enterPiP.visibility = View.GONE
        }
        viewBinding.topLayout.visibility = View.VISIBLE
        viewBinding.topLayout.animation = AnimationUtils2.topInAnimation()
        // The multi bar is used only when ScreenUtils.isPortrait() and controlsVisible both hold; otherwise the
        // single bar is shown.
        if (ScreenUtils.isPortrait() && controlsVisible) {
            // Shows the same bar that hideBars picks under the same test, so show and hide always
            // act on one bar.
            viewBinding.multiBottomLayout.visibility = View.VISIBLE
            viewBinding.multiBottomLayout.animation = AnimationUtils2.bottomInAnimation()
        } else {
            viewBinding.bottomLayout.visibility = View.VISIBLE
            viewBinding.bottomLayout.animation = AnimationUtils2.bottomInAnimation()
        }
        updateStreamChangeMargin()

        // Posts the hide without removing an earlier one, so a task posted before can still fire
        // first.
        postDelayed(hideTask, 10000)
    }
}
