/*
 * Overlays playback controls on a PlayWindowView inside a WindowGroup: a top and bottom bar that
 * hide on a timer, a draggable time bar, and speed and more-settings panels that are inflated on
 * first use. setWindowGroup and setWindowView must run before any control acts, because both
 * fields are lateinit and almost every handler reads playWindowView. setWindowView registers a
 * status listener that sends PLAYING, LOADING, FAIL and STOP into refreshControls,
 * resetTimeBarDate and disableControls. While the window plays, a DelayedRunner drives
 * updateTimeRunnable, which copies the window's OSD time to the clock text and the time bar; a
 * drag pauses it and postResumeTimer restarts it. Seeks, stop, pause and speed changes first pass
 * through a recording check, so an active recording is only interrupted after the user confirms.
 */
package hik.isee.vmsphone.ui.playback

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.ResourceUtils
import com.mellera.utils.HikTimeUtils
import com.hikvision.hatomplayer.core.PlaybackSpeed
import hik.common.hui.modal.ModalDialog
import hik.common.hui.slider.HUISlider
import hik.isee.basic.annotation.LogEventWithIntParam
import hik.isee.mediasource.vnsc.model.RecordSegment
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsLayoutPlaybackMoreSettingBinding
import hik.isee.vmsphone.databinding.VmsLayoutSpeedChangeBinding
import hik.isee.vmsphone.databinding.VmsViewPlaybackAutoHideControlBinding
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.text.BrightnessHelper
import hik.isee.vmsphone.text.DelayedRunner
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.ui.preview.ViewWindowSelectListener
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.WindowGroup
import hik.isee.vmsphone.widget.timebar.TimeBarView
import me.jessyan.autosize.utils.AutoSizeUtils
import java.text.MessageFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList

/**
 * Handles clicks for the buttons that share the countdown reset in onClick(View). The speed text,
 * source button and more button use their own lambdas, so they do not restart the hide countdown.
 */
class PlaybackAutoHideControl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        /**
         * Milliseconds the bars stay visible after show() or after the last accepted button click
         * before hideTask runs; 10000 is 10 s.
         */
        private const val DEFAULT_DELAY_HIDE_TIME = 10000L
        private const val SEEK_INTERVAL_TIME = 10 * 1000L // 前进/后退的时间：10s
        /**
         * Passed to timer.rescheduleAfter on every tick of updateTimeRunnable, which sets how
         * often the clock and the time bar follow the OSD time.
         */
        private const val UPDATE_PROGRESS_RATE = 600
        /**
         * Milliseconds that postResumeTimer waits before updateRecordRunnable pauses and resumes
         * the timer, for example 1500 after a drag is released.
         */
        private const val UPDATE_RECORD_DELAY = 1500L
    }

    private lateinit var windowGroup: WindowGroup
    private lateinit var playWindowView: PlayWindowView
    /**
     * Read first by onClick(View) and by the speed, source and more lambdas; while it is true
     * those clicks are ignored.
     */
    private var interactionLocked: Boolean = false
    private lateinit var viewBinding: VmsViewPlaybackAutoHideControlBinding
    private var speedViewBinding: VmsLayoutSpeedChangeBinding? = null
    private var moreSetViewBinding: VmsLayoutPlaybackMoreSettingBinding? = null
    private var speedChangeView: View? = null //变速view
    private var windowActionListener: ViewWindowSelectListener? = null
    private lateinit var timer: DelayedRunner
    private var dragging: Boolean = false //判断是否是拖动时间条
    private var isHideRes = false //是否隐藏"源选择"按钮
    private var isHideMoreSet = false //是否隐藏"更多"按钮
    /**
     * Assigned only by refreshRecordState when the segment list is non-empty. onTouchUp reads its
     * first begin time and its last end time to bound seeks.
     */
    private var recordList: LinkedList<RecordSegment>? = null //当前摄像头的录像列表元
    /**
     * Filled once, in the order speedOneText, speedTwoText, speedFourText, speedEightText, when
     * the speed panel is first inflated. Until then it is empty, and setSpeedSelected returns
     * without doing anything.
     */
    private val speedList = mutableListOf<View>()

    /**
     * Posted by show() and by each accepted button click. When it fires, it hides both bars and
     * both panels.
     */
    private val hideTask = Runnable { hideAllExceptPre() }
    /**
     * Runs on each timer tick while the window plays. During a drag it returns before
     * rescheduling, so ticking stops until the timer is resumed. Negative OSD times leave the
     * display unchanged but still reschedule the next tick.
     */
    private val updateTimeRunnable: Runnable = Runnable {
        if (dragging)
            return@Runnable
        val currentPlayTime = playWindowView.OSDTime
        if (currentPlayTime > -1) {
            setCurrentTime(currentPlayTime)
            viewBinding.playerTimeBar.setCurrentTime(currentPlayTime)
        }
        timer.rescheduleAfter(UPDATE_PROGRESS_RATE)
    }

    // 重启定时器
    private val updateRecordRunnable = Runnable {
        timer.pause()
        timer.resume()
    }

    /**
     * initAttributes runs before initView so that the hide flags are already set when
     * updateUIByOrientation reads them on attach.
     */
    init {
        initAttributes(attrs)
        initView()
    }

    /**
     * Applies the ratio through windowGroup and stores it under the key that showMoreSettingView
     * reads back to mark the selected option.
     */
    @LogEventWithIntParam("VmsphoneWindowScale")
    private fun setScaleMode(scaleModeValue: Int) {
        windowGroup.setScaleMode(scaleModeValue)
        //存储默认的窗格模式值
        SPStaticUtils.put(
            "vms_window_scale_value", scaleModeValue
        )
    }

    /**
     * Does nothing unless the window is playing. Every other window on the current page that has
     * audio open is toggled off before this window is toggled. The sound button then mirrors
     * playWindowView.openAudio.
     */
    private fun toggleSound() {
        if (playWindowView.playStatus != PlayStatus.PLAYING)
            return
        // 先关闭其他窗口的声音
        windowGroup.curPageWindowList.forEach {
            // The cast requires every entry of curPageWindowList to be a PlayWindowView; any other
            // entry throws ClassCastException.
            val pwv = it as PlayWindowView
            if (pwv != playWindowView && pwv.openAudio)
                pwv.toggleAudio()
        }

        playWindowView.toggleAudio()
        viewBinding.soundButton.isSelected = playWindowView.openAudio
    }

    /**
     * After the recording check, moves SEEK_INTERVAL_TIME away from the current OSD time: forward
     * from 12:00:00 targets 12:00:10, backward targets 11:59:50. An OSD time of -1 cancels the
     * seek. The target is not clamped to the recorded range here.
     */
    private fun seekByTenSeconds(isForward: Boolean) {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }
        confirmStopRecording(playWindowView) { ok ->
            if (!ok) return@confirmStopRecording
            val curTime = playWindowView.OSDTime
            if (curTime == -1L) return@confirmStopRecording
            val targetTime: Long
            if (isForward) {
                targetTime = curTime + SEEK_INTERVAL_TIME
            } else {
                targetTime = curTime - SEEK_INTERVAL_TIME
            }
            playWindowView.seekToTime(targetTime)
        }
    }

    /**
     * Ignored when the window is IDLE. After confirmation it clears the time bar, disables the
     * controls (which ends any recording), blanks the camera name, resets the bar date and cancels
     * the timer. Only then does it reset the window and release its resource by windowSerial.
     */
    private fun stopPlayback() {
        if (playWindowView.playStatus == PlayStatus.IDLE) {
            return
        }
        confirmStopRecording(playWindowView) { ok ->
            if (!ok) return@confirmStopRecording
            viewBinding.playerTimeBar.clearData()
            disableControls()
            viewBinding.cameraName.text = ""
            resetTimeBarDate()
            timer.cancel()

            playWindowView.onReset()
            playWindowView.onAttached()
            playWindowView.onDetached()
            windowGroup.clearResource(playWindowView.windowSerial)
        }
    }

    /**
     * Returns early when the top bar is already hidden, so hideTask is removed only when the bars
     * actually go away.
     */
    private fun hideAll() {
        if (viewBinding.topLayout.visibility != View.VISIBLE)
            return
        viewBinding.topLayout.visibility = View.GONE
        viewBinding.topLayout.animation = AnimationUtils2.hideTopAnimation()

        viewBinding.bottomLayout.visibility = View.GONE
        viewBinding.bottomLayout.animation = AnimationUtils2.hideBottomAnimation()

        // Called after the visibility change because the margin depends on whether topLayout is
        // visible.
        setStreamChangeViewBottomMargin()

        removeCallbacks(hideTask)
    }

    /**
     * Reads the two hide flags from XML attributes. Without attrs, both flags stay false.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.PlaybackAutoHideControl)
            isHideRes =
                typedArray.getBoolean(R.styleable.PlaybackAutoHideControl_playback_hide_resource, false)
            isHideMoreSet =
                typedArray.getBoolean(R.styleable.PlaybackAutoHideControl_playback_hide_more_set, false)
            typedArray.recycle()
        }
    }

    /**
     * Inflates the layout with this view as parent and wires the listeners. timer is created last,
     * which is still before any listener can run, since the listeners only fire on later clicks or
     * drags.
     */
    private fun initView() {
        viewBinding =
            VmsViewPlaybackAutoHideControlBinding.inflate(LayoutInflater.from(context), this)

        with(viewBinding) {
            portraitButton.setOnClickListener(this@PlaybackAutoHideControl)
            playSpeedText.setOnClickListener {
                if (interactionLocked) return@setOnClickListener
                showChangeSpeedView()
            }
            //暂停按钮
            playControlButton.setOnClickListener(this@PlaybackAutoHideControl)
            stopButton.setOnClickListener(this@PlaybackAutoHideControl)
            //源选择按钮
            resourceButton.setOnClickListener {
                if (interactionLocked) return@setOnClickListener
                windowActionListener?.onWindowSelected(it, true)
            }
            backButton.setOnClickListener(this@PlaybackAutoHideControl)
            moreButton.setOnClickListener {
                if (interactionLocked) return@setOnClickListener
                showMoreSettingView()
            }
            landCaptureButton.setOnClickListener(this@PlaybackAutoHideControl)
            landCutButton.setOnClickListener(this@PlaybackAutoHideControl)
            landSpeedButton.setOnClickListener(this@PlaybackAutoHideControl)
            landGoBackButton.setOnClickListener(this@PlaybackAutoHideControl)
            soundButton.setOnClickListener(this@PlaybackAutoHideControl)

            // Puts the cursor at the current wall-clock time until a record list or a date is set.
            playerTimeBar.setCurrentTime(Calendar.getInstance().timeInMillis)
            playerTimeBar.setTimeBarCallback(object : TimeBarView.TimeBarListener {
                // Keeps the clock text in step with the time under the cursor. setCurrentTime
                // shows 00:00:00 unless the window is playing.
                override fun onTimeChangedPreview(time: Long) {
                    setCurrentTime(time)
                }

                // On release, hides the drag bubble. If the user refuses to stop recording,
                // dragging clears and the timer resumes at once. Otherwise the time is clamped to
                // the loaded segments. For segments 08:00–09:00, a release at 07:30 seeks to
                // 08:00. A release at or after 09:00 shows a toast and resumes the timer after
                // UPDATE_RECORD_DELAY without seeking. A paused window is unpaused first, and
                // refreshControls then clears the drag flag.
                override fun onTouchUp(time: Long) {
                    viewBinding.playbackTimeText.visibility = View.GONE
                    if (playWindowView.playStatus != PlayStatus.PLAYING) {
                        return
                    }
                    confirmStopRecording(playWindowView) { ok ->
                        if (!ok) {
                            dragging = false
                            timer.resume()
                            return@confirmStopRecording
                        }
                        var seekPos = time
                        // A missing or empty record list ends the handler without a seek.
                        if (recordList.isNullOrEmpty()) return@confirmStopRecording
                        val startTime = HikTimeUtils.strISO2Calendar(recordList!!.first().beginTime).timeInMillis
                        val endTime = HikTimeUtils.strISO2Calendar(recordList!!.last().endTime).timeInMillis
                        if (seekPos < startTime) {
                            seekPos = startTime
                        } else if (seekPos >= endTime) {
                            ToastUtils.showShort(ResourceUtils.getString(R.string.isecurephone_vms_no_have_record_msg))
                            dragging = false
                            postResumeTimer()
                            return@confirmStopRecording
                        }
                        playerTimeBar.setSelectTime(seekPos)
                        if (playWindowView.pause) {
                            playWindowView.togglePause()
                            refreshControls()
                        }
                        playWindowView.seekToTime(seekPos)
                    }
                }

                // Shows the bubble with the dragged time. Only during playback does it set
                // dragging and pause the timer, so updateTimeRunnable stops overwriting the cursor
                // while it moves.
                override fun onTimeDragging(time: Long) {
                    viewBinding.playbackTimeText.visibility = View.VISIBLE
                    viewBinding.playbackTimeText.text = TimeUtils.millis2String(time, "HH:mm:ss")
                    if (playWindowView.playStatus != PlayStatus.PLAYING) {
                        return
                    }
                    dragging = true
                    timer.pause()
                }

                override fun onSlideStart() {
                }

                override fun onSlideEnd() {
                }

            })

            timer = DelayedRunner(this@PlaybackAutoHideControl)
        }
    }

    /**
     * 设置动态码流切换提示框底部边距
     */
    private fun setStreamChangeViewBottomMargin() {
        // show() and hideAll() may run before setWindowView, so this method returns until
        // playWindowView is set.
        if (!::playWindowView.isInitialized) {
            return
        }
        // The margin clears the bottom bar only in single-window mode with the top bar showing: 48
        // dp in portrait and 56 dp in landscape, the same heights updateUIByOrientation gives
        // bottomBg. Every other case uses 4 dp.
        if (windowGroup.windowMode == PagerGridLayoutManager.GridMode.ONE) {
            if (viewBinding.topLayout.visibility == View.VISIBLE) {
                if (ScreenUtils.isPortrait()) {
                    playWindowView.setStreamChangeViewBottomMargin(
                        AutoSizeUtils.dp2px(context, 48.0f)
                    )
                } else {
                    playWindowView.setStreamChangeViewBottomMargin(
                        AutoSizeUtils.dp2px(context, 56.0f)
                    )
                }
                return
            }
        }
        playWindowView.setStreamChangeViewBottomMargin(
            AutoSizeUtils.dp2px(context, 4.0F)
        )
    }

    /**
     * 当前摄像头是否支持倍速
     */
    private fun getSupportPlaySpeed(): Boolean {
        // True only when there is a resource, its decodeTag is not the excluded value, and the
        // window is not paused. refreshControls uses the result to enable the speed text.
        val resBean = playWindowView.resourceBean
        return resBean != null && !TextUtils.equals("dahua", resBean.decodeTag)
                && !playWindowView.pause
    }

    /**
     * False while the panel has never been inflated, because the binding is still null.
     */
    private fun isShowingMoreSetView(): Boolean {
        return moreSetViewBinding?.root?.visibility == View.VISIBLE
    }

    private fun isShowingSpeedView(): Boolean {
        return speedChangeView?.visibility == View.VISIBLE
    }

    /**
     * Runs on attach and on every configuration change. Landscape shows the extra bottom buttons,
     * the clock and the back button. It also shows the source and more buttons unless their flags
     * hide them. Portrait hides all of these. The stop button depends only on isHideRes.
     */
    private fun updateUIByOrientation() {
        val bottomHeight = if (ScreenUtils.isLandscape()) {
            AutoSizeUtils.dp2px(context, 56F)
        } else {
            AutoSizeUtils.dp2px(context, 48F)
        }
        // The 56 dp and 48 dp heights are the same values setStreamChangeViewBottomMargin uses for
        // its margin.
        val param = viewBinding.bottomBg.layoutParams
        param.height = bottomHeight
        viewBinding.landCaptureButton.visibility = if (ScreenUtils.isLandscape()) VISIBLE else GONE
        viewBinding.landCutButton.visibility = if (ScreenUtils.isLandscape()) VISIBLE else GONE
        viewBinding.landSpeedButton.visibility = if (ScreenUtils.isLandscape()) VISIBLE else GONE
        viewBinding.landGoBackButton.visibility = if (ScreenUtils.isLandscape()) VISIBLE else GONE
        viewBinding.playControlButton.visibility = if (ScreenUtils.isLandscape()) VISIBLE else GONE

        viewBinding.portraitButton.isSelected = ScreenUtils.isLandscape()

        viewBinding.resourceButton.visibility =
            if (isHideRes || !ScreenUtils.isLandscape()) GONE else VISIBLE

        viewBinding.currentTimeText.visibility = if (ScreenUtils.isLandscape()) VISIBLE else GONE
        viewBinding.backButton.visibility = if (ScreenUtils.isLandscape()) VISIBLE else GONE
        viewBinding.moreButton.visibility =
            if (isHideMoreSet || !ScreenUtils.isLandscape()) GONE else VISIBLE
        viewBinding.stopButton.visibility = if (isHideRes) GONE else VISIBLE

        // The remaining lines read window state, and playWindowView may not be set yet when the
        // view first attaches.
        if (!::playWindowView.isInitialized) return

        viewBinding.landCutButton.isSelected = playWindowView.recording

        viewBinding.playControlButton.isSelected = playWindowView.pause
        refreshControls()

    }

    /**
     * Uses the day from the window's record query when one exists; otherwise it uses the start of
     * today.
     */
    private fun resetTimeBarDate() {
        var time = HikTimeUtils.getTodayStartCalendar().timeInMillis
        val recordCondition = playWindowView.recordQueryCondition
        if (recordCondition != null) {
            time = recordCondition.currCalendar.timeInMillis
        }
        viewBinding.playerTimeBar.setCurrentDate(Date(time))
    }

    /**
     * The runnable is posted on root so that onDetachedFromWindow can remove it from the same
     * view.
     */
    private fun postResumeTimer() {
        viewBinding.root.postDelayed(updateRecordRunnable, UPDATE_RECORD_DELAY)
    }

    /**
     * Clears all three options, then selects one: the 16:9 value selects scaleModeOne, the 4:3
     * value selects scaleModeTwo, and any other value selects scaleModeFlat. A null binding is
     * ignored.
     */
    private fun setScaleModeSelected(v: VmsLayoutPlaybackMoreSettingBinding?, scale: Int) {
        v ?: return
        v.scaleModeOne.isSelected = false
        v.scaleModeTwo.isSelected = false
        v.scaleModeFlat.isSelected = false
        if (scale == PagerGridLayoutManager.AspectRatio.SCALE_16_9.value) {
            v.scaleModeOne.isSelected = true
        } else if (scale == PagerGridLayoutManager.AspectRatio.SCALE_4_3.value) {
            v.scaleModeTwo.isSelected = true
        } else {
            v.scaleModeFlat.isSelected = true
        }
    }

    /**
     * Acts only when the more button is hidden and the sound button is enabled. It is reached from
     * the PLAYING branch of the status listener, so each switch to PLAYING calls toggleSound.
     */
    private fun updateSoundUIIfNeed() {
        if (!isHideMoreSet)
            return
        if (viewBinding.soundButton.isEnabled)
            toggleSound()
    }

    /**
     * The stub is inflated only on the first call; later calls reuse speedViewBinding and the same
     * listeners.
     */
    private fun showChangeSpeedView() {
        if (speedViewBinding == null) {
            val speedView = viewBinding.changeSpeedLayoutStub.inflate()
            speedViewBinding = VmsLayoutSpeedChangeBinding.bind(speedView).apply {
                speedOneText.setOnClickListener { v -> changeSpeed(v, PlaybackSpeed.NORMAL) }
                speedTwoText.setOnClickListener { v -> changeSpeed(v, PlaybackSpeed.DOUBLE) }
                speedFourText.setOnClickListener { v -> changeSpeed(v, PlaybackSpeed.FOUR) }
                speedEightText.setOnClickListener { v -> changeSpeed(v, PlaybackSpeed.EIGHT) }
            }

            speedViewBinding?.run {
                speedList.add(speedOneText)
                speedList.add(speedTwoText)
                speedList.add(speedFourText)
                speedList.add(speedEightText)
            }
        }
        if (speedViewBinding == null) return
        speedViewBinding!!.run {
            // Hides the bars first, so the panel is shown on its own.
            hideAll()
            // setSpeedSelected makes every option visible again, so the speedTwoText visibility
            // below must be set after this call.
            setSpeedSelected(playWindowView.playbackSpeed)
            // 取流类型为2时隐藏二倍速
            speedTwoText.visibility =
                if (playWindowView.fetchStreamType != 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            root.visibility = View.VISIBLE
            root.animation = AnimationUtils2.showPanelAnimation()
        }


    }

    /**
     * Inflated once, like the speed panel. The click and slider listeners are attached only on
     * that first inflation.
     */
    private fun showMoreSettingView() {
        if (moreSetViewBinding == null) {
            val moreSet = viewBinding.moreSetStub.inflate()
            moreSetViewBinding = VmsLayoutPlaybackMoreSettingBinding.bind(moreSet).apply {
                videoSetting.setOnClickListener {
                    // Closes the bars and panels before passing the click to the window listener.
                    hideAllExceptPre()
                    windowActionListener?.onWindowSelected(it, true)
                }
                scaleModeOne.setOnClickListener {
                    setScaleModeSelected(moreSetViewBinding, PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
                    setScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_16_9.value)
                }
                scaleModeTwo.setOnClickListener {
                    setScaleModeSelected(moreSetViewBinding, PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
                    setScaleMode(PagerGridLayoutManager.AspectRatio.SCALE_4_3.value)
                }
                scaleModeFlat.setOnClickListener {
                    setScaleModeSelected(moreSetViewBinding, PagerGridLayoutManager.AspectRatio.FLAT.value)
                    setScaleMode(PagerGridLayoutManager.AspectRatio.FLAT.value)
                }
                lightSlider.setOnProcessListener(object : HUISlider.OnProcessListener {
                    override fun onProcess(slider: HUISlider?, progress: Int) {
                    }

                    override fun onStartTouch(slider: HUISlider?) {
                    }

                    // Brightness is applied only when the touch ends, not on every progress step.
                    override fun onStopTouch(slider: HUISlider?, progress: Int) {
                        BrightnessHelper.setBrightness(
                            ResourceUtils.getActivity(this@PlaybackAutoHideControl),
                            progress
                        )
                    }

                })
            }

        }
        if (moreSetViewBinding == null) return
        moreSetViewBinding!!.run {
            hideAll()
            setScaleModeSelected(this,
                SPStaticUtils.getInt("vms_window_scale_value", 1))
            // The slider is reloaded from the activity's current brightness each time the panel
            // opens.
            val currentBrightness = BrightnessHelper
                .getBrightness(ResourceUtils.getActivity(this@PlaybackAutoHideControl))
            lightSlider.setProcess(currentBrightness)
            root.visibility = View.VISIBLE
            root.animation = AnimationUtils2.showPanelAnimation()
        }
    }

    /**
     * When the window is not recording, the callback runs synchronously with true. Otherwise it
     * runs from the dialog, with false for cancel, back or an outside tap and true for confirm.
     */
    private fun confirmStopRecording(view: PlayWindowView, callback: (Boolean) -> Unit) {
        if (!view.recording) {
            callback(true)
            return
        }
        val builder = ModalDialog.ModalDialogBuilder(context)
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setMessage(ResourceUtils.getString(R.string.isecurephone_vms_playback_stop_record_tip_msg))
        builder.setButtonTexts(ResourceUtils.getString(R.string.isecurephone_vms_cancel_button), ResourceUtils.getString(R.string.isecurephone_vms_confirm_button))
        val dialog = builder.build()
        dialog.setOnCancelListener { callback(false) }
        dialog.show()
        dialog.setOnButtonClickListeners(
            {
                dialog.dismiss()
                callback(false)
            }, {
                dialog.dismiss()
                callback(true)
            })
    }

    /**
     * The callback contract is the same as confirmStopRecording. This dialog is built on the
     * activity from ResourceUtils.getActivity, and its strings come from context.getString.
     */
    private fun confirmStopRecordingIfNeeded(callback: (Boolean) -> Unit) {
        if (!playWindowView.recording) {
            callback.invoke(true)
            return
        }
        val builder =
            ModalDialog.ModalDialogBuilder(ResourceUtils.getActivity(this))
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setMessage(context.getString(R.string.isecurephone_vms_playback_stop_record_tip_msg))
        builder.setButtonTexts(
            context.getString(R.string.isecurephone_vms_cancel_button),
            context.getString(R.string.isecurephone_vms_confirm_button)
        )
        val dlg = builder.build()
        dlg.show()
        dlg.setOnButtonClickListeners( {
                dlg.dismiss()
                callback(false)
            }, {
                dlg.dismiss()
                callback(true)
            })
    }

    /**
     * Bound to landCaptureButton. While the window is playing, it calls capturePicture and nothing
     * else.
     */
    private fun pausePlayback() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }
        playWindowView.capturePicture()
    }

    /**
     * Bound to playControlButton. After the recording check, it toggles pause and refreshes the
     * controls; while paused, that disables the seek, capture and record buttons.
     */
    private fun stopRecordingWithConfirm() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }
        confirmStopRecording(playWindowView) { ok ->
            if (!ok) return@confirmStopRecording
            playWindowView.togglePause()
            /** 更新界面状态 */
            refreshControls()
        }
    }

    /**
     * Bound to landCutButton. After the toggle, the button's selected state mirrors
     * playWindowView.recording.
     */
    private fun toggleRecording() {
        if (playWindowView.playStatus != PlayStatus.PLAYING) {
            return
        }
        playWindowView.toggleRecord()
        viewBinding.landCutButton.isSelected = playWindowView.recording
    }


    /**
     * Skipped while the window is IDLE or LOADING, and when the tapped option is already selected.
     * After confirmation it marks the new speed, stops any recording and closes audio, clearing
     * both buttons. It then applies the speed and hides the bars and panels.
     */
    private fun changeSpeed(v: View, playSpeed: PlaybackSpeed) {
        if (playWindowView.playStatus == PlayStatus.IDLE) {
            return
        }
        if (playWindowView.playStatus == PlayStatus.LOADING || v.isSelected) {
            return
        }
        confirmStopRecordingIfNeeded { ok ->
            if (!ok) return@confirmStopRecordingIfNeeded
            setSpeedSelected(playSpeed)
            if (playWindowView.recording) {
                playWindowView.toggleRecord()
                viewBinding.landCutButton.isSelected = false
            }
            if (playWindowView.openAudio) {
                playWindowView.toggleAudio()
                viewBinding.soundButton.isSelected = false
            }
            playWindowView.setPlaySpeed(playSpeed)
            hideAllExceptPre()
        }
    }

    /**
     * Called by setWindowView for a non-IDLE window. It pushes the resource index code to the time
     * bar. A missing or empty list only resets the bar date and leaves recordList as it was. A
     * non-empty list goes to the time bar, the cursor moves to the first segment's begin time when
     * the window is not playing, and the timer is posted if it is stopped.
     */
    fun refreshRecordState() {
        val resBean = playWindowView.resourceBean
        if (resBean != null) {
            viewBinding.playerTimeBar.setResourceIndexCode(resBean.indexCode)
        }
        val recordParam = playWindowView.recordParam
        if (recordParam == null) {
            resetTimeBarDate()
            return
        }
        val segmentList = recordParam.list
        if (segmentList.isNullOrEmpty()) {
            resetTimeBarDate()
        } else {
            recordList = segmentList
            viewBinding.playerTimeBar.setRecordList(segmentList)
            if (playWindowView.playStatus != PlayStatus.PLAYING) {
                val time = HikTimeUtils.strISO2Calendar(segmentList.first.beginTime)
                viewBinding.playerTimeBar.setCurrentTime(time.timeInMillis)
            }
            /**
             * 获取录像成功后，开启定时器
             */
            if (timer.isStopped()) {
                timer.post(updateTimeRunnable)
            }
        }
    }

    /**
     * Does nothing before the speed panel exists. Otherwise it deselects and shows every option,
     * then selects the matching one. Any speed other than the four listed falls back to
     * speedOneText.
     */
    private fun setSpeedSelected(playSpeed: PlaybackSpeed) {
        if (speedList.isEmpty())
            return
        speedList.forEach {
            it.isSelected = false
            it.visibility = View.VISIBLE
        }
        speedViewBinding ?: return
        speedViewBinding!!.run {
            when (playSpeed) {
                PlaybackSpeed.NORMAL -> speedOneText.isSelected = true
                PlaybackSpeed.DOUBLE -> speedTwoText.isSelected = true
                PlaybackSpeed.FOUR -> speedFourText.isSelected = true
                PlaybackSpeed.EIGHT -> speedEightText.isSelected = true
                else -> speedOneText.isSelected = true
            }
        }
    }

    /**
     * A tap on the overlay acts in priority order: close the speed panel, else close the more
     * panel, else hide the visible bars, else show them.
     */
    fun onClick() {
        when {
            isShowingSpeedView() -> {
                hideSpeedView()
            }
            isShowingMoreSetView() -> {
                hideMoreSet()
            }
            viewBinding.topLayout.visibility == View.VISIBLE -> {
                hideAllExceptPre()
            }
            else -> {
                show()
            }
        }
    }

    /**
     * Also sets the flag, so later calls to updateUIByOrientation keep the button hidden.
     */
    fun hideMoreBtn() {
        isHideMoreSet = true
        viewBinding.moreButton.visibility = View.GONE
    }

    /**
     * Setting isHideRes also keeps the source button hidden in later calls to
     * updateUIByOrientation.
     */
    fun hideStopButton() {
        isHideRes = true
        viewBinding.stopButton.visibility = View.GONE
    }

    /**
     * Stops any recording before disabling the buttons, and clears the drag flag. The stop button
     * stays enabled only while the window is not IDLE.
     */
    fun disableControls() {
        if (playWindowView.recording) {
            playWindowView.toggleRecord()
        }
        viewBinding.landCutButton.isEnabled = false
        viewBinding.landCaptureButton.isEnabled = false
        viewBinding.landSpeedButton.isEnabled = false
        viewBinding.landGoBackButton.isEnabled = false
        viewBinding.playControlButton.isEnabled = false
        viewBinding.playSpeedText.isEnabled = false
        viewBinding.soundButton.isEnabled = false
        dragging = false
        viewBinding.stopButton.isEnabled = playWindowView.playStatus != PlayStatus.IDLE
    }

    /**
     * Resets only the panel selection and the buttons; the window's playback speed is not changed
     * here.
     */
    fun resetSpeed() {
        setSpeedSelected(PlaybackSpeed.NORMAL)
        refreshControls()
    }

    /**
     * While the window plays, it enables buttons by permission key and pause state, and posts the
     * timer if it is stopped. If a drag was in progress, it clears dragging and restarts the timer
     * after UPDATE_RECORD_DELAY. Any other status disables the controls and cancels the timer.
     */
    fun refreshControls() {
        viewBinding.cameraName.text = playWindowView.cameraName
        if (playWindowView.playStatus == PlayStatus.PLAYING) {

            /** 用户没有录像下载权限时，录像按钮置为不可用 */
            viewBinding.landCutButton.isEnabled = playWindowView.isControlSupported("recordDownload")
                && !playWindowView.pause

            /** 用户没有抓拍权限时，抓拍按钮置为不可用 */
            viewBinding.landCaptureButton.isEnabled = playWindowView.isControlSupported("picQuery")
                && !playWindowView.pause

            /** 前进按钮设置 */
            viewBinding.landSpeedButton.isEnabled = !playWindowView.pause
            /** 后退按钮设置 */
            viewBinding.landGoBackButton.isEnabled = !playWindowView.pause
            /** 暂停播放按钮设置 */
            viewBinding.playControlButton.isEnabled = true

            viewBinding.playSpeedText.isEnabled = this.getSupportPlaySpeed()

            viewBinding.soundButton.isEnabled = playWindowView.isControlSupported("audioRecv")

            viewBinding.stopButton.isEnabled = true

            /** 更新录像界面状态 */
            viewBinding.landCutButton.isSelected = playWindowView.recording
            /** 更新播放暂停界面状态 */
            viewBinding.playControlButton.isSelected = playWindowView.pause
            if (timer.isStopped()) {
                timer.post(updateTimeRunnable)
            }
            if (dragging) { // 拖动结束后恢复定时器
                dragging = false
                postResumeTimer()
            }
        } else {
            disableControls()
            timer.cancel()
        }
    }

    /**
     * currentPage is zero-based: page 0 of 5 shows 1/5, page 4 of 5 shows 5/5, and page 0 of 1
     * shows nothing.
     */
    fun updatePageText(currentPage: Int, pageTotal: Int) {
        if (currentPage == 0 && pageTotal == 1) { // 只有一页,则不显示页数
            viewBinding.pageText.text = ""
        } else {
            viewBinding.pageText.text = MessageFormat.format(
                "{0}/{1}",
                currentPage + 1, pageTotal
            )
        }
    }

    /**
     *
     * @param currentTime 当前时间，毫秒
     */
    fun setCurrentTime(currentTime: Long) {
        // Only positive times during playback are formatted. A time of 0, or any time while the
        // window is not playing, prints 00:00:00.
        val timeText = if (playWindowView.playStatus == PlayStatus.PLAYING
            && currentTime > 0L
        ) {
            TimeUtils.millis2String(currentTime, "HH:mm:ss")
        } else {
            "00:00:00"
        }
        viewBinding.currentTimeText.text = timeText
    }

    fun setOnActionBtnClickListener(listener: ViewWindowSelectListener) {
        this.windowActionListener = listener
    }

    fun setWindowGroup(windowGroup: WindowGroup) {
        this.windowGroup = windowGroup
    }

    /**
     * Must run before any user interaction. The status listener maps FAIL and STOP to
     * disableControls, and PLAYING to refreshControls plus the sound update. LOADING resets the
     * bar date and the camera name and enables the stop button; any other status disables stop.
     * The sync at the end calls refreshRecordState unless the window is IDLE, in which case it
     * only resets the date.
     */
    fun setWindowView(windowView: PlayWindowView) {
        playWindowView = windowView
        windowView.addPlayStateListener(4, object : PlayWindowView.PlayStateListener {
            override fun onPlayStatusChanged(currentPlayStatus: PlayStatus) {
                when (currentPlayStatus) {
                    PlayStatus.FAIL, PlayStatus.STOP -> {
                        disableControls()
                    }
                    PlayStatus.PLAYING -> {
                        refreshControls()
                        updateSoundUIIfNeed()
                    }
                    PlayStatus.LOADING -> {
                        resetTimeBarDate()
                        viewBinding.cameraName.text = playWindowView.cameraName
                        viewBinding.stopButton.isEnabled = true
                    }
                    else -> {
                        viewBinding.stopButton.isEnabled = false
                    }
                }
            }

        })
        setStreamChangeViewBottomMargin()
        refreshControls()
        if (playWindowView.playStatus != PlayStatus.IDLE) {
            refreshRecordState()
        } else {
            resetTimeBarDate()
        }
    }

    /**
     * Does nothing when the bars are already visible. Otherwise it schedules hideTask, so the bars
     * close after DEFAULT_DELAY_HIDE_TIME.
     */
    fun show() {
        if (viewBinding.topLayout.visibility == View.VISIBLE) return
        viewBinding.topLayout.visibility = View.VISIBLE
        viewBinding.topLayout.animation = AnimationUtils2.showTopAnimation()
        viewBinding.bottomLayout.visibility = View.VISIBLE
        viewBinding.bottomLayout.animation = AnimationUtils2.showBottomAnimation()
        setStreamChangeViewBottomMargin()

        postDelayed(hideTask, DEFAULT_DELAY_HIDE_TIME)
    }

    /**
     * Returns true only when it closed the more panel, so the caller can tell whether anything was
     * dismissed.
     */
    fun closeMoreSetDialog(): Boolean {
        return if (isShowingMoreSetView()) {
            hideMoreSet()
            true
        } else {
            false
        }
    }

    private fun hideAllExceptPre() {
        hideAll()
        hideSpeedView()
        hideMoreSet()
    }

    private fun hideSpeedView() {
        speedViewBinding?.run {
            if (root.visibility == View.VISIBLE) {
                root.visibility = View.GONE
                root.animation = AnimationUtils2.hidePanelAnimation()
            }
        }
    }

    private fun hideMoreSet() {
        moreSetViewBinding?.run {
            if (root.visibility == View.VISIBLE) {
                root.visibility = View.GONE
                root.animation = AnimationUtils2.hidePanelAnimation()
            }
        }
    }

    /**
     * Reapplies the orientation-dependent layout after a rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateUIByOrientation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateUIByOrientation()
    }

    /**
     * Each accepted click removes and reposts hideTask, so the bars close 10 s after the last
     * click rather than after the first.
     */
    override fun onClick(v: View?) {
        if (interactionLocked) return
        removeCallbacks(hideTask)
        postDelayed(hideTask, DEFAULT_DELAY_HIDE_TIME)
        when (v?.id) {
            // When ScreenUtils.isPortrait() is true, sensor landscape is requested. Otherwise the group switches to
            // single-window mode before ScreenUtils.setPortrait is called.
            R.id.portraitButton -> {
                if (ScreenUtils.isPortrait()) {
                    ResourceUtils.getActivity(this).requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
                    ScreenUtils.setPortrait(ResourceUtils.getActivity(this))
                }
            }
            R.id.playControlButton -> {
                stopRecordingWithConfirm()
            }
            R.id.stopButton -> {
                stopPlayback()
                // The listener runs as soon as stopPlayback returns, which can be before a
                // recording dialog has been answered.
                windowActionListener?.onWindowSelected(viewBinding.stopButton, true)
            }
            R.id.landSpeedButton -> {
                seekByTenSeconds(true)
            }
            R.id.landGoBackButton -> {
                seekByTenSeconds(false)
            }
            // Takes the same path as the non-portrait branch of portraitButton: single-window mode
            // first, then portrait.
            R.id.backButton -> {
                windowGroup.windowMode = PagerGridLayoutManager.GridMode.ONE
                ScreenUtils.setPortrait(ResourceUtils.getActivity(this))
            }
            R.id.landCaptureButton -> {
                pausePlayback()
            }
            R.id.landCutButton -> {
                toggleRecording()
            }
            R.id.soundButton -> {
                toggleSound()
            }
        }
    }

    /**
     * Removes the pending hide task and the timer callbacks, so none of them run after the view is
     * detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideTask)
        timer.cancel()
        viewBinding.root.removeCallbacks(updateRecordRunnable)
        viewBinding.root.removeCallbacks(updateTimeRunnable)
    }
}
