/*
 * Plays one camera's live preview or recorded playback onto a TextureView, and manages the
 * overlays drawn over it: loading, error, hint, recording, zoom and talk indicators. Playback,
 * PTZ, audio, talk, capture and action logging are handed to PlayWindowViewModel. Results come
 * back through LiveData observed between attach and detach, and drive the show* methods, which
 * switch overlay visibility and publish status to PlayWindowRegistry under a per-instance
 * windowCode. Playing needs both a bound ResourceBean and an available SurfaceTexture, and
 * whichever arrives last starts it. Toggled modes are plain flags that restorePendingStates closes
 * before any new stream, failure or finish.
 */
package hik.isee.vmsphone.ui.preview

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.HikTimeUtils
import com.mellera.utils.ResourceUtils
import com.mellera.utils.SoundUtils
import com.hikvision.hatomplayer.core.CorrectType
import com.hikvision.hatomplayer.core.PlaybackSpeed
import com.hikvision.hatomplayer.core.Quality
import hik.common.hi.core.function.media.entity.HiMediaFile
import hik.isee.basic.annotation.LogEvent
import hik.isee.basic.base.BaseActivity
import hik.isee.basic.base.BaseFragment
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.resource.manage.vms.model.ControlType
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsViewPreviewWindowBinding
import hik.isee.vmsphone.model.CameraPlayCondition
import hik.isee.vmsphone.model.PlayResult
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.model.StringDataType
import hik.isee.vmsphone.text.ErrorMessages
import hik.isee.vmsphone.ui.error.ErrorDetailFragment
import hik.isee.vmsphone.widget.livedata.ShowResourceLiveData
import hik.isee.vmsphone.widget.page.PlayResource
import hik.isee.vmsphone.widget.page.PlayWindow
import hik.isee.vmsphone.widget.ptzgesture.PTZ3DView
import hik.isee.vmsphone.widget.ptzgesture.PTZGestureCommandView
import hik.isee.vmsphone.widget.window.VmsTextureView
import hik.isee.vmsphone.widget.window.WindowItemView
import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.UUID

/**
 * The view is itself the lifecycle observer and the surface listener, so it passes `this` when
 * registering with the owning lifecycle and with the TextureView.
 */
open class PlayWindowView : PlayWindow, DefaultLifecycleObserver, TextureView.SurfaceTextureListener {
    /**
     * Assigned only in initView. Nearly every UI method reads it, so none of them may run before
     * initView has inflated the layout.
     */
    private lateinit var viewBinding: VmsViewPreviewWindowBinding

    constructor(context: Context, isPreviewWindow: Boolean) : super(context, isPreviewWindow)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Built lazily, so each window owns one view model whose preview or playback mode is fixed by
     * isPreviewWindow at first access.
     */
    protected val viewModel: PlayWindowViewModel by lazy {
        PlayWindowViewModel(isPreviewWindow)
    }

    /**
     * Only stored by setQualityVisible and cleared by restorePendingStates; no other shown code
     * reads it.
     */
    private var qualityVisible = false


    // 防止connect talk后，立刻发送指令导致失败
    private var voiceTalkStartTime = 0L


    //预览视频质量
    private var qualityStream = -1
    var lastTotalTraffic: Long = 0
    /**
     * Values seen here: 0 idle, 4 while an open request is pending, 1 after a TALK_SUCCESS result.
     * Values 2 and 3 are only tested in stopVoiceTalk, which leaves them unchanged.
     */
    var curVoiceTalkStatus = 0

    /**
     * Read only for preview windows: true binds through applyResourceAndPlay, false through
     * applyResourceAndPreview.
     */
    var needQueryRecord = true
    protected var cameraIndexCode: String = ""

    var recording = false
    var openAudio = false
    var openZoom = false
    var openFishEyeMode = false
    var ptzAuto = false
    var openPtz = false
    var seeking = false
    var fishEyeControlVisible = false
    var threeDMaxOpen = false
    var pause = false
    var pauseInPiP = false
    /**
     * Kept from the last failure so the detail button can show it later, as a hex code, in
     * showPreviewErrorDetail.
     */
    private var errorCode = "0"


    /**
     * Copies the decode tag, talk index code, capability and cascade flag that the view model
     * holds back onto the bound bean. It does nothing when no bean is bound.
     */
    private fun refreshResourceBean() {
        resourceBean?.decodeTag = viewModel.getStringByType(StringDataType.DEVICE_DECODE_TAG)
        resourceBean?.cameraRelateTalk = viewModel.getStringByType(StringDataType.TALK_INDEX_CODE)
        resourceBean?.capability = viewModel.getStringByType(StringDataType.CAMERA_CAPABILITY)
        resourceBean?.isCascade = viewModel.cascadeFlag
    }

    /**
     * Closes active modes before asking for the new time range, so recording or talk never carries
     * over into the new stream.
     */
    fun setQueryConditionAndPlay(
        recordStyle: String,
        startTime: Long,
        endTime: Long,
        seekTime: Long? = null
    ) {
        restorePendingStates()
        viewModel.startRecordPlayback(recordStyle, startTime, endTime, seekTime)
        showLoading()
    }

    /**
     * The listener is stored in the shared registry under this window's windowCode, and status and
     * talk-flag dispatches reach it there.
     */
    fun addPlayStateListener(cameraOrder: Int, listener: PlayStateListener?) {
        PlayWindowRegistry.registerCallback(windowCode, cameraOrder, isPreviewWindow, listener)
    }

    /**
     * Created and added as a child the first time it is read. restorePendingStates reads it only
     * when openPtz is set, so a window that never opens PTZ does not create it through that path.
     */
    private val gestureView: PTZGestureCommandView by lazy {
        PTZGestureCommandView(context).also {
            setGestureListener(it)
            addView(it)
        }
    }

    /**
     * A random UUID per instance. It is the key for every PlayWindowRegistry registration and
     * dispatch from this window.
     */
    private val windowCode: String by lazy {
        UUID.randomUUID().toString()
    }

    /**
     * Close all active states (recording, audio, voice talk, ptz, fish-eye, etc.)
     */
    private fun restorePendingStates() {
        // Resuming first through togglePause avoids a later toggle finding the player still
        // paused. The checks that follow each undo only a mode that is currently on.
        if (pause) togglePause()
        if (recording) toggleRecord()
        if (openAudio) toggleAudio()
        if (openZoom) toggleDigitalZoom()
        // An established talk (1) goes through toggleVoiceTalk, which also logs the stop. A
        // pending open (4) is first forced to 0, so stopVoiceTalk sees an ordinary idle state
        // before it tears down.
        if (curVoiceTalkStatus == 1) toggleVoiceTalk()
        if (curVoiceTalkStatus == 4) {
            curVoiceTalkStatus = 0
            stopVoiceTalk()
        }
        // Reset unconditionally, so after this call no talk state can survive, including the
        // values 2 and 3.
        curVoiceTalkStatus = 0
        // Only the gesture overlay is hidden here; the openPtz flag is left as it is.
        if (openPtz) gestureView.visibility = View.GONE
        if (ptzAuto) setPtzAutoScan(false)
        if (qualityVisible) qualityVisible = false
        if (openFishEyeMode) closeFishEyeMode()
        if (fishEyeControlVisible) setFishEyeVisible(false)
    }

    fun reportAction(action: String) {
        viewModel.logAction(action, "", "", true, "")
    }

    /**
     * observeForever has no lifecycle owner, so onDetachedFromWindow must remove exactly this set
     * of observers. The preview and playback branches mirror the branches there.
     */
    private fun registerViewModelObservers() {
        viewModel.playResult.observeForever(playResultObserver)
        viewModel.recordParamLive.observeForever(recordParamObserver)
        if (isPreviewWindow) {
            viewModel.seekLive.observeForever(talkResultObserver)
            viewModel.deviceString.observeForever(previewPlanObserver)
            viewModel.talkStatusLive.observeForever(talkStatusObserver)
        } else {
            viewModel.recordQueryLive.observeForever(recordQueryObserver)
            viewModel.autoScanLive.observeForever(autoScanObserver)
        }
    }

    /**
     * Like gestureView, this is created and attached on first read, which happens in
     * setEnlargeVisible.
     */
    private val enlargeView: PTZ3DView by lazy {
        PTZ3DView(context).also {
            setEnlargeViewListener(it)
            addView(it)
        }
    }

    fun isControlSupported(@ControlType controlType: String): Boolean {
        return viewModel.hasPrivilege(controlType)
    }

    /**
     * Hides the refresh, detail, hint, zoom and add-channel overlays, releases keep-screen-on and
     * reports LOADING to the registry.
     */
    private fun showLoading() {
        viewBinding.windowBg.visibility = View.VISIBLE
        // Posted so the change runs after the current message. Setting INVISIBLE before VISIBLE
        // makes a real visibility change happen even if the loading view was already shown.
        post {
            viewBinding.loadingView.visibility = View.INVISIBLE
            viewBinding.loadingView.visibility = View.VISIBLE
        }
        viewBinding.refreshButton.visibility = View.GONE
        viewBinding.detailButton.visibility = View.GONE
        viewBinding.hintText.visibility = View.GONE
        viewBinding.zoomText.visibility = View.GONE
        viewBinding.playerAddChannelImage.visibility = View.GONE
        viewBinding.textureView.keepScreenOn = false
        reportPlayStatus(PlayStatus.LOADING)
    }



    /**
     * findFragment throws when the view is not inside a Fragment. In that case the hosting
     * FragmentActivity's lifecycle is observed instead.
     */
    private fun registerLifecycleObserver() {
        try {
            this.findFragment<BaseFragment>().lifecycle.addObserver(this)
        } catch (e: Exception) {
            (ResourceUtils.getActivity(this) as FragmentActivity).lifecycle.addObserver(this)
        }
    }

    /**
     * Resolves the owner the same way as registration, so the observer is removed from the same
     * lifecycle it was added to.
     */
    private fun unregisterLifecycleObserver() {
        try {
            this.findFragment<BaseFragment>().lifecycle.removeObserver(this)
        } catch (e: Exception) {
            (ResourceUtils.getActivity(this) as FragmentActivity).lifecycle.removeObserver(this)
        }
    }

    private fun dispatchTalkFlag(isTalking: Boolean) {
        PlayWindowRegistry.dispatchFlag(windowCode, isTalking)
    }

    /**
     * Preview windows load the resource and start playing in the view model. Playback windows only
     * apply the resource, and the time range is requested separately through
     * setQueryConditionAndPlay.
     */
    protected open fun playResourceBean(resourceBean: ResourceBean) {
        if (isPreviewWindow) {
            if (needQueryRecord) {
                viewModel.applyResourceAndPlay(resourceBean)
            } else {
                viewModel.applyResourceAndPreview(resourceBean)
            }
        } else {
            viewModel.applyResource(resourceBean)
        }
    }

    fun setEnlargeVisible(visible: Boolean) {
        if (!visible) {
            enlargeView.visibility = View.GONE
            threeDMaxOpen = false
        } else {
            enlargeView.visibility = View.VISIBLE
            threeDMaxOpen = true
        }
    }

    /**
     * -1 is ignored, so callers can pass it to mean no gesture command.
     */
    fun setGestureMode(mode: Int, isVms3Device: Boolean) {
        if (mode == -1) return
        gestureView.animateCommand(mode, isVms3Device)
    }

    /**
     * Both listeners cancel a running auto scan before sending any manual PTZ command, and tell
     * gestureStartListener so the owner can react.
     */
    private fun setGestureListener(view: PTZGestureCommandView) {
        view.setOnArrowActionListener(object :
            PTZGestureCommandView.OnArrowActionListener {
            override fun onArrow(type: Int, speed: Int, isDown: Boolean, isMove: Boolean) {
                if (ptzAuto) {
                    gestureStartListener?.onGestureStart()
                    setPtzAutoScan(false)
                }
                // When the arrow is pressed, the command goes out even if getKeyCode returned -1.
                // When it is released, -1 suppresses the send.
                val command = view.getKeyCode(type)
                if (isDown) {
                    viewModel.ptzDirectionControl(1, command, speed)
                } else {
                    if (command == -1) return
                    viewModel.ptzDirectionControl(0, command, speed)
                }
            }
        })
        view.setOnZoomActionListener(object : PTZGestureCommandView.OnZoomActionListener {
            override fun onZoom(isZoomIn: Boolean) {
                if (ptzAuto) {
                    gestureStartListener?.onGestureStart()
                    setPtzAutoScan(false)
                }
                // Zoom in and zoom out send different command codes at speed 4, and the log action
                // id is chosen in the same branch.
                val actionId = if (isZoomIn) {
                    viewModel.ptzDirectionControl(0, 11, 4)
                    "log.action.zoomIn.displayName"
                } else {
                    viewModel.ptzDirectionControl(0, 12, 4)
                    "log.action.zoomOut.displayName"
                }
                reportAction(actionId)
            }

            // The end of a zoom gesture always sends command 11 with action 1, whichever direction
            // was zooming.
            override fun onZoomEnd() {
                viewModel.ptzDirectionControl(1, 11, 4)
            }
        })
    }

    /**
     * Also used to tear down a pending open. It hides the talk flag and hint, and dispatches
     * false, so registry listeners learn talk has ended even if it never began.
     */
    fun stopVoiceTalk() {
        if (curVoiceTalkStatus != 3 && curVoiceTalkStatus != 2) {
            curVoiceTalkStatus = 0
        }
        // For this one decode tag, the end of talk also calls setMuted(false), the same call
        // toggleAudio makes when closing audio.
        if (resourceBean?.decodeTag == "ga_h264") {
            viewModel.setMuted(false)
        }
        viewModel.notifyTalkError()
        viewBinding.talkFlagImage.visibility = View.GONE
        hideStreamHint()
        dispatchTalkFlag(false)
    }

    /**
     * Stores the bean, name, index code and requested quality before starting, because startPlay,
     * showPlayFail and the lifecycle callbacks all read these fields later.
     */
    open fun bindPlayResource(playResource: PlayResource) {
        resourceBean = playResource.resourceBean
        cameraName = playResource.resourceBean.name ?: ""
        cameraIndexCode = playResource.resourceBean.indexCode ?: ""
        qualityStream = playResource.quality
        if (!isPreviewWindow) {
            // Playback windows fill zero times with defaults: start becomes the start of today,
            // end becomes the end of that start's day, and seek becomes the start. For example,
            // with all three at 0, playback seeks to midnight today.
            val startTime = if (playResource.startTime == 0L) {
                HikTimeUtils.getTodayStartCalendar().timeInMillis
            } else {
                playResource.startTime
            }
            val endTime = if (playResource.endTime == 0L) {
                HikTimeUtils.getDayEndTime(startTime)
            } else {
                playResource.endTime
            }
            val seekTime = if (playResource.seekTime == 0L) {
                startTime
            } else {
                playResource.seekTime
            }
            viewModel.startTimeCalendar.timeInMillis = startTime
            viewModel.endTimeCalendar.timeInMillis = endTime
            viewModel.currentPlayPositionCalendar.timeInMillis = seekTime
        }
        startPlayResource(playResource.resourceBean)
    }

    /**
     * Restarts the current camera using fields that are already bound. Without an index code it
     * does nothing, so refresh taps on an empty window have no effect.
     */
    private fun startPlay() {
        if (cameraIndexCode.isEmpty()) return
        showLoading()
        viewModel.setPlayCondition(cameraPlayCondition)
        viewModel.restartPlaybackIfNeeded()
    }

    /**
     * Clearing pauseInPiP before startPlay lets a later pauseForPiP run again. An already playing
     * window is left alone unless it was paused for PiP.
     */
    fun resumeIfNotPlaying() {
        if (pauseInPiP || playStatus !== PlayStatus.PLAYING) {
            pauseInPiP = false
            startPlay()
        }
    }

    private fun reportPlayStatus(status: PlayStatus) {
        PlayWindowRegistry.dispatchStatus(windowCode, isPreviewWindow, status)
    }

    /**
     * In playMode 0 a playing window keeps its picture while switching, and other cases show the
     * loading overlay.
     */
    fun switchStream(stream: Quality) {
        if (viewModel.playMode != 0 || playStatus !== PlayStatus.PLAYING) {
            showLoading()
        }
        restorePendingStates()

        // The hint slides in here with the switching text from showQualityResultHint(false).
        // showPlaying later swaps in the result text and hides it after 3 s.
        if (viewBinding.streamHintText.visibility != View.VISIBLE) {
            viewBinding.streamHintText.visibility = View.VISIBLE
            viewBinding.streamHintText.startAnimation(AnimationUtils.makeInAnimation(context, true))
        }
        showQualityResultHint(false)

        viewModel.setQuality(stream)

        // Recorded so that getDefaultStream reuses this quality when the window is restarted by
        // refresh, resume or a new surface.
        this.qualityStream = stream.stream
        val desc = if (stream === Quality.MAIN_STREAM_HIGH) {
            "log.actionMessageId.vms_preview_switch_to_main_stream_detail.message"
        } else {
            "log.actionMessageId.vms_preview_switch_to_sub_stream_detail.message"
        }
        viewModel.logAction("log.action.switchStream.displayName", "", desc, true, "")
    }

    fun setQualityVisible(visible: Boolean) {
        this.qualityVisible = visible
    }

    /**
     * Pausing stops local recording and audio, because neither is kept running while the player is
     * paused. Resuming clears the hint text.
     */
    fun togglePause() {
        if (!pause) {
            pause = true
            viewModel.pausePlayer()
            if (pause) {
                viewBinding.hintText.text =
                    MessageFormat.format(
                        "{0} {1}", cameraName,
                        context.getString(R.string.isecurephone_vms_playback_pausing_msg)
                    )
                if (recording) toggleRecord()
                if (openAudio) toggleAudio()
            }
        } else {
            pause = false
            viewModel.resumePlay()
            viewBinding.hintText.visibility = View.GONE
            viewBinding.hintText.text = ""
        }
    }

    fun updateGestureVisibility() {
        gestureView.visibility = if (isPtzOpen()) View.VISIBLE else View.GONE
    }

    /**
     * The message id depends on isDirectPreview. The play trace id is attached only when logging a
     * start.
     */
    private fun reportPreviewAction(isStart: Boolean, success: Boolean) {
        val actionId = if (isDirectPreview()) {
            "log.actionMessageId.vms_preview_direct_preview_detail.message"
        } else {
            "log.actionMessageId.vms_preview_media_preview_detail.message"
        }
        var outParameterDesc = ""
        val actionNameId = if (isStart) {
            outParameterDesc = viewModel.getStringByType(StringDataType.PLAY_TRACE_ID)
            "log.action.startPreview.displayName"
        } else {
            "log.action.stopPreview.displayName"
        }
        viewModel.logAction(
            actionNameId,
            "",
            actionId,
            success,
            outParameterDesc
        )
    }

    /**
     * recordPos 1 on the current query selects the device-storage message, and any other value or
     * a missing query selects central storage. The parameter is the begin,end span from
     * playbackDetailStr.
     */
    private fun reportPlaybackAction(isStart: Boolean, success: Boolean) {
        val param = playbackDetailStr
        val recordQuery =
            viewModel.recordQueryLive.value
        val desc = if (recordQuery != null && recordQuery.recordPos == 1) {
            "log.actionMessageId.vms_playback_device_storage_detail.message"
        } else {
            "log.actionMessageId.vms_playback_central_storage_detail.message"
        }
        var outParameterDesc = ""
        val actionNameId = if (isStart) {
            outParameterDesc = viewModel.getStringByType(StringDataType.PLAY_TRACE_ID)
            "log.action.startPlayback.displayName"
        } else {
            "log.action.stopPlayback.displayName"
        }
        viewModel.logAction(
            actionNameId, param, desc, success,
            outParameterDesc
        )
    }

    fun setGestureIndicator(visible: Boolean, type: Int) {
        gestureView.animateZoom(visible, type)
    }

    /**
     * Recording is considered on only when captureFrameFile returns true. On failure no indicator
     * is shown and the flag stays false.
     */
    fun toggleRecord() {
        if (!recording) {
            recording = viewModel.captureFrameFile()
            if (recording) {
                viewBinding.recordFlagText.visibility = View.VISIBLE
                // Setting the base to the current elapsed realtime makes the chronometer count
                // from 00:00 each time recording starts.
                viewBinding.recordFlagText.base = SystemClock.elapsedRealtime()
                viewBinding.recordFlagText.start()
            }
        } else {
            recording = false
            viewModel.stopLocalRecord()
            viewBinding.recordFlagText.stop()
            viewBinding.recordFlagText.visibility = View.GONE
            // The local broadcast tells receivers in this app that a new file exists once the
            // recording is closed.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("isms_file_refresh_data_broadcast"))
        }
    }

    /**
     * A null snapshot skips the sound, flash, log and broadcast, and the null is returned to the
     * caller.
     */
    fun capturePicture(): HiMediaFile? {
        val file = viewModel.captureSnapshot()
        if (file != null) {
            SoundUtils.play(context, R.raw.isms_paizhao)
            AnimationUtils2.flashView(viewBinding.playerFlashView)
            viewModel.logAction(
                "log.action.localCapturePicture.displayName",
                "",
                "",
                true,
                ""
            )
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("isms_file_refresh_data_broadcast"))
        }
        return file
    }

    /**
     * The flag is set only when setCorrection succeeds, so isFishEyeModeOpen tracks the view
     * model's result.
     */
    fun openFishEye(@CorrectType correctType: Int): Boolean {
        if (viewModel.setCorrection(correctType)) {
            openFishEyeMode = true
            return true
        }
        return false
    }

    fun closeFishEyeMode() {
        viewModel.enableAudio(false)
        openFishEyeMode = false
    }

    fun reopenFishEyeMode(): Boolean {
        return viewModel.enableAudio(true)
    }

    /**
     * The flag is pushed into the TextureView, which switches its touch handling for the fish-eye
     * PTZ mode.
     */
    fun setFishEyeVisible(visible: Boolean) {
        fishEyeControlVisible = visible
        viewBinding.textureView.setFECPTZMode(fishEyeControlVisible)
    }

    fun setGestureAllowTouch(isAllowTouch: Boolean) {
        gestureView.setIsAllowTouch(isAllowTouch)
    }

    private fun setEnlargeViewListener(view: PTZ3DView) {
        view.setOnZoom3DListener(object : PTZ3DView.OnZoom3DListener {
            override fun onZoom(width: Int, height: Int, zoomX: Int, zoomY: Int) {
                viewModel.ptz3DZoom(width, height, zoomX, zoomY)
            }
        })
    }

    fun sendZoomCommand(command: Int, speed: Int) {
        viewModel.ptzPreset(command, speed)
    }

    fun sendGestureCommand(command: Int, speed: Int) {
        viewModel.ptzCruise(command, speed)
    }

    fun ptzGestureSend(command: Int, direction: Int) {
        viewModel.ptzDirectionControl(command, direction, 4)
    }

    fun getFishEyeType(): Int {
        return 0
    }

    fun updateWindowPosition(position: Int) {
        PlayWindowRegistry.unregisterCallback(windowCode, position)
    }

    interface PlayStateListener {
        fun onPlayStatusChanged(currentPlayStatus: PlayStatus) {}

        fun onTalkStateChanged(isTalking: Boolean) {}
    }

    interface GestureStartListener {
        fun onGestureStart()
    }

    /**
     * One shared instance, so every removeCallbacks call can cancel a delayed hide posted earlier
     * by another method.
     */
    private val hideHintRunnable = Runnable { hideStreamHint() }
    /**
     * Opening keeps whatever setMuted(true) returns, so a refused request leaves openAudio false.
     */
    fun toggleAudio() {
        if (!openAudio) {
            openAudio = viewModel.setMuted(true)
        } else {
            openAudio = false
            viewModel.setMuted(false)
        }
    }

    /**
     * A pending open (4) ignores further taps, so repeated taps cannot start a second session.
     * Stopping records the time that openVoiceTalk later uses for its delay.
     */
    fun toggleVoiceTalk() {
        if (curVoiceTalkStatus != 1) {
            if (curVoiceTalkStatus == 4) {
                return
            }
            openVoiceTalk()
        } else {
            stopVoiceTalk()
            voiceTalkStartTime = System.currentTimeMillis()
            reportTalkAction(false, true)
        }
    }

    /**
     * Maps each result type to exactly one show method. Null and other types are ignored.
     */
    private val playResultObserver = Observer<PlayResult> { result ->
        when (result?.type) {
            PlayResult.PLAY_SUCCESS -> {
                showPlaying()
            }
            PlayResult.PLAY_FAILED -> {
                showPlayFail(result.errorCode, result.errorMsg)
            }
            PlayResult.PLAY_FINISHED -> {
                showPlaybackFinished()
            }
            else -> {}
        }
    }

    /**
     * Shows the play-again button over the window background, releases the screen lock and closes
     * active modes. It then logs a successful playback stop and reports STOP.
     */
    private fun showPlaybackFinished() {
        viewBinding.loadingView.visibility = View.GONE
        viewBinding.windowBg.visibility = View.VISIBLE
        viewBinding.refreshButton.visibility = View.VISIBLE
        viewBinding.refreshButton.setText(R.string.isecurephone_vms_play_again_button)
        viewBinding.detailButton.visibility = View.GONE
        viewBinding.playerAddChannelImage.visibility = View.GONE
        viewBinding.zoomText.visibility = View.GONE
        viewBinding.hintText.visibility = View.GONE
        ToastUtils.showShort(R.string.isecurephone_vms_playback_is_finished_msg)
        viewBinding.textureView.keepScreenOn = false
        refreshResourceBean()
        restorePendingStates()
        reportPlaybackAction(false, true)
        reportPlayStatus(PlayStatus.STOP)
    }

    /**
     * Clears every overlay and keeps the screen on. showQualityResultHint(true) finishes any
     * quality-switch hint that was shown. It then logs the start and reports PLAYING.
     */
    private fun showPlaying() {
        viewBinding.windowBg.visibility = View.GONE
        viewBinding.loadingView.visibility = View.GONE
        viewBinding.refreshButton.visibility = View.GONE
        viewBinding.detailButton.visibility = View.GONE
        viewBinding.hintText.visibility = View.GONE
        viewBinding.zoomText.visibility = View.GONE
        showQualityResultHint(true)
        viewBinding.playerAddChannelImage.visibility = View.GONE
        viewBinding.textureView.keepScreenOn = true
        if (isPreviewWindow) {
            reportPreviewAction(true, true)
        } else {
            reportPlaybackAction(true, true)
        }
        refreshResourceBean()
        reportPlayStatus(PlayStatus.PLAYING)
    }

    /**
     * The talk trace id is passed as the out parameter only for start entries; stop entries log an
     * empty one.
     */
    private fun reportTalkAction(isStart: Boolean, success: Boolean) {
        var actionId = ""
        val actionNameId = if (isStart) {
            actionId = viewModel.getStringByType(StringDataType.TALK_TRACE_ID)
            "log.action.startTalk.displayName"
        } else {
            "log.action.stopTalk.displayName"
        }
        viewModel.logAction(
            actionNameId, "", "", success, actionId
        )
    }

    @LogEvent("VmsphoneTalk")
    private fun openVoiceTalk() {
        val msg = resources.getString(R.string.isecurephone_vms_opening_voice_talk_msg)
        showStreamHint(msg)
        curVoiceTalkStatus = 4
        val audioManager = context
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (!audioManager.isSpeakerphoneOn) {
            audioManager.isSpeakerphoneOn = true
        }
        val deltaTime = System.currentTimeMillis() - voiceTalkStartTime
        // Example: talk stopped 1200 ms ago gives deltaTime 1200 and a delay of 3800 ms. A gap of
        // 6000 ms gives 0.
        val delayms = if (deltaTime > 5000) 0L else 5000 - deltaTime
        postDelayed({
            viewModel.startControlSession()
        }, delayms)
    }

    /**
     * A new condition is built on every read, so preference changes made after binding apply at
     * the next start. Each flag defaults to true when the key is absent.
     */
    private val cameraPlayCondition: CameraPlayCondition
        get() = CameraPlayCondition(
            true,
            SPStaticUtils.getBoolean(
                "vms_is_decode",
                true
            ),
            SPStaticUtils.getBoolean(
                "intelligent_detection",
                true
            ),
            SPStaticUtils.getBoolean(
                "ezviz_direct_preview",
                true
            ),
            SPStaticUtils.getBoolean(
                "ezviz_direct_playback",
                true
            ),
            getDefaultStream()
        )

    /**
     * Worked case: qualityStream -1 with no stored preference gives SUB_STREAM_STANDARD.stream,
     * which returns SUB_STREAM_STANDARD. Any value that matches none of the three qualities also
     * falls back to SUB_STREAM_STANDARD.
     */
    private fun getDefaultStream(): Quality {
        var stream = this.qualityStream
        if (stream == -1) {
            stream = SPStaticUtils.getInt(
                "stream_quality",
                Quality.SUB_STREAM_STANDARD.stream
            )
        }
        if (stream == Quality.SUB_STREAM_STANDARD.stream) {
            return Quality.SUB_STREAM_STANDARD
        } else if (stream == Quality.SUB_STREAM_LOW.stream) {
            return Quality.SUB_STREAM_LOW
        } else if (stream == Quality.MAIN_STREAM_HIGH.stream) {
            return Quality.MAIN_STREAM_HIGH
        }
        return Quality.SUB_STREAM_STANDARD
    }

    /**
     * Joins the first entry's beginTime and the last entry's endTime with a comma, giving "B,E"
     * for entries B..E. A missing time gives an empty side, and a missing or empty list gives "".
     */
    private val playbackDetailStr: String
        get() {
            var param = ""
            val recordParam =
                viewModel.recordParamLive.value
            if (recordParam != null && recordParam.list != null && !recordParam.list.isEmpty()) {
                param = recordParam.list.first.beginTime ?: ""
                param = "$param,"
                param += recordParam.list.last.endTime ?: ""
            }
            return param
        }

    /**
     * Does nothing without a bound camera, so failures that arrive after a reset leave the idle
     * overlay in place.
     */
    private fun showPlayFail(errorCode: String, errorMsg: String?) {
        if (resourceBean == null || cameraIndexCode.isEmpty()) {
            return
        }
        refreshResourceBean()
        this.errorCode = errorCode

        viewBinding.windowBg.visibility = View.VISIBLE
        viewBinding.loadingView.visibility = View.GONE
        viewBinding.refreshButton.visibility = View.VISIBLE
        viewBinding.refreshButton.setText(R.string.isecurephone_vms_refresh_button)
        viewBinding.zoomText.visibility = View.GONE
        viewBinding.playerAddChannelImage.visibility = View.GONE
        viewBinding.textureView.keepScreenOn = false
        // A connect-failure text with a detail button appears only in playMode 0 with a play URL
        // tag. Otherwise ErrorMessages builds the text from the code and message, with a flag for
        // playMode 2.
        if (viewModel.playMode == 0 && viewModel.getStringByType(
                StringDataType.PLAY_URL_TAG
            ).isNotEmpty()
        ) {
            viewBinding.detailButton.visibility = View.VISIBLE
            viewBinding.hintText.setText(R.string.vmsphone_device_connect_fail)
        } else {
            viewBinding.detailButton.visibility = View.GONE
            viewBinding.hintText.text = ErrorMessages.getQueryErrorMessage(
                viewModel.playMode == 2,
                errorCode,
                errorMsg
            )
        }
        viewBinding.hintText.visibility = View.VISIBLE
        hideStreamHint()
        restorePendingStates()
        if (isPreviewWindow) {
            reportPreviewAction(false, false)
        } else {
            reportPlaybackAction(false, false)
        }
        reportPlayStatus(PlayStatus.FAIL)
    }

    /**
     * Each of the two recognised decode tags counts as direct for one specific playMode. Any other
     * tag is never direct.
     */
    private fun isDirectPreview(): Boolean {
        val decodeTag = viewModel.getStringByType(StringDataType.DEVICE_DECODE_TAG)
        return when (decodeTag) {
            "hikvision" -> {
                viewModel.playMode == 1
            }
            "ezviz_net" -> {
                viewModel.playMode == 2
            }
            else -> {
                false
            }
        }
    }

    /**
     * Does nothing unless the hint is visible, so it only completes a switch begun by
     * switchStream. The true branch shows the final quality and schedules the hide.
     */
    private fun showQualityResultHint(isDead: Boolean) {
        if (viewBinding.streamHintText.visibility != View.VISIBLE) return
        removeCallbacks(hideHintRunnable)
        if (!isDead) {
            viewBinding.streamHintText.setText(R.string.isecurephone_vms_quality_switch_describe_msg)
        } else {
            // Removing the earlier callback first means only one hide is pending, and it runs 3 s
            // after the latest result.
            postDelayed(hideHintRunnable, 3000)
            val name = ErrorMessages.getQualityName(quality)
            val content = MessageFormat.format(
                resources.getString(R.string.isecurephone_vms_quality_switch_result_describe_msg),
                name
            )
            // Colours only the first occurrence of the quality name in the formatted message. For
            // example, name "HD" at index 12 colours characters 12 to 14.
            val nameIdx = content.indexOf(name)
            val nameLen = name.length
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.hui_brand)),
                nameIdx,
                nameIdx + nameLen,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            viewBinding.streamHintText.text = spannableString
        }
    }

    /**
     * Any pending auto-hide is cancelled, so a new message stays until it is replaced or hidden.
     */
    private fun showStreamHint(msg: String) {
        if (viewBinding.streamHintText.visibility != View.VISIBLE) {
            viewBinding.streamHintText.visibility = View.VISIBLE
            viewBinding.streamHintText.startAnimation(AnimationUtils.makeInAnimation(context, true))
        }
        removeCallbacks(hideHintRunnable)
        viewBinding.streamHintText.text = msg
    }

    /**
     * Cancels pending hides before fading out, and does nothing further when the hint is already
     * gone.
     */
    private fun hideStreamHint() {
        removeCallbacks(hideHintRunnable)
        if (viewBinding.streamHintText.visibility == View.VISIBLE) {
            viewBinding.streamHintText.visibility = View.GONE
            viewBinding.streamHintText.startAnimation(AnimationUtils.makeOutAnimation(context, false))
        }
    }

    /**
     * Uses the last talk result from seekLive. The list is positional: hex code, name, index code,
     * area, talk URL tag, talk trace id, decode tag, cascade flag and camera type.
     */
    fun showTalkError() {
        val playResult = viewModel.seekLive.value
        if (playResult != null) {
            val array = arrayListOf<String>()
            array.add(ErrorMessages.toHexCode(false, playResult.errorCode))
            array.add(cameraName)
            array.add(viewModel.getStringByType(StringDataType.CAMERA_INDEX_CODE))
            val areaName = resourceBean?.pathName ?: ""
            array.add(areaName)
            array.add(viewModel.getStringByType(StringDataType.TALK_URL_TAG))
            array.add(viewModel.getStringByType(StringDataType.TALK_TRACE_ID))
            array.add(viewModel.getStringByType(StringDataType.DEVICE_DECODE_TAG))
            val isCascade = resourceBean?.isCascade?.toString() ?: ""
            array.add(isCascade)
            array.add(resourceBean?.cameraType ?: "")
            val fragment = ErrorDetailFragment.newInstance(array, "error_fragment_talk")
            val activity = (ResourceUtils.getActivity(this)) as BaseActivity
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.vms_slide_right_in,
                    R.anim.vms_slide_right_out
                )
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss()
        }
    }

    fun setPlaySpeed(speed: PlaybackSpeed) {
        viewModel.setPlaybackSpeed(speed)
    }

    /**
     * Builds the same nine-entry list as showTalkError, with the stored errorCode and the play
     * tags in place of the talk tags.
     */
    private fun showPreviewErrorDetail() {
        val array = arrayListOf<String>()
        array.add(ErrorMessages.toHexCode(false, errorCode))
        array.add(cameraName)
        array.add(viewModel.getStringByType(StringDataType.CAMERA_INDEX_CODE))
        val areaName = resourceBean?.pathName ?: ""
        array.add(areaName)
        array.add(viewModel.getStringByType(StringDataType.PLAY_URL_TAG))
        array.add(viewModel.getStringByType(StringDataType.PLAY_TRACE_ID))
        array.add(viewModel.getStringByType(StringDataType.DEVICE_DECODE_TAG))
        val isCascade = resourceBean?.isCascade?.toString() ?: ""
        array.add(isCascade)
        array.add(resourceBean?.cameraType ?: "")
        val fragment = ErrorDetailFragment.newInstance(array, "error_fragment_preview")
        val activity = (ResourceUtils.getActivity(this)) as BaseActivity
        // The fragment is added over android.R.id.content. commitAllowingStateLoss lets the commit
        // go through even after the activity has saved its state.
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.vms_slide_right_in,
                R.anim.vms_slide_right_out
            )
            .add(android.R.id.content, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Recording is stopped before any seek. While seeking is set, further calls return early.
     * Speed is reset to NORMAL before seekTo.
     */
    fun seekToTime(time: Long) {
        if (recording) toggleRecord()
        if (seeking) return
        seeking = true
        viewBinding.loadingView.visibility = View.VISIBLE
        viewModel.setPlaybackSpeed(PlaybackSpeed.NORMAL)
        viewModel.seekTo(time)
    }

    private var gestureStartListener: GestureStartListener? = null
    private var onSelectResourceListener: SelectResourceListener? = null

    private var onPreviewRecordPlanListener: PreviewRecordPlanListener? = null
    fun setOnPreviewRecordPlanListener(listener: PreviewRecordPlanListener?) {
        onPreviewRecordPlanListener = listener
    }

    private var onShowQueryRecordInfoListener: QueryRecordInfoListener? = null
    fun setOnShowQueryRecordInfoListener(listener: QueryRecordInfoListener?) {
        onShowQueryRecordInfoListener = listener
    }

    /**
     * Forwards the preview window's device string to the record-plan listener, if one is set.
     */
    private val previewPlanObserver = Observer<String> {
        onPreviewRecordPlanListener?.onSuccess(it)
    }

    private val talkStatusObserver = Observer<String> {

    }
    /**
     * A new query condition only triggers onQueryRecord. The matching RecordParam arrives
     * separately in recordParamObserver.
     */
    private val recordQueryObserver = Observer<RecordQueryCondition> {
        onShowQueryRecordInfoListener?.onQueryRecord()
    }

    /**
     * Pairs the new record parameters with the current query condition read from recordQueryLive.
     */
    private val recordParamObserver = Observer<RecordParam> {
        onShowQueryRecordInfoListener?.onShowRecordInfo(recordQueryCondition, it)
    }

    private val autoScanObserver = Observer<Boolean> { }

    /**
     * Success turns talk on, and both failure and finish turn it off. Other result types are
     * ignored.
     */
    private val talkResultObserver = Observer<PlayResult> { result ->
        when (result?.type) {
            PlayResult.TALK_SUCCESS -> {
                setVoiceTalkState(true)
            }
            PlayResult.TALK_FAILED -> {
                setVoiceTalkState(false)
            }
            PlayResult.TALK_FINISHED -> {
                setVoiceTalkState(false)
            }
            else -> {}
        }
    }

    /**
     * Sets status 1 or 0 and keeps the talk flag image, the registry dispatch and the log in step.
     * The success hint hides itself after 3 s.
     */
    private fun setVoiceTalkState(isStart: Boolean) {
        curVoiceTalkStatus = if (isStart) 1 else 0
        if (isStart) {
            val msg = resources.getString(R.string.isecurephone_vms_start_talk_success_msg)
            showStreamHint(msg)
            postDelayed(hideHintRunnable, 3000)
        } else {
            hideStreamHint()
        }
        viewBinding.talkFlagImage.visibility = if (isStart) View.VISIBLE else View.GONE
        dispatchTalkFlag(isStart)
        reportTalkAction(true, isStart)
    }

    interface PreviewRecordPlanListener {
        fun onSuccess(result: String?)
    }

    interface SelectResourceListener {
        fun onSelectResource()
    }

    /**
     * Repeat calls do nothing until resumeIfNotPlaying clears pauseInPiP. Recording, audio and
     * talk are closed before flushEngine.
     */
    fun pauseForPiP() {
        if (pauseInPiP) return
        if (recording) toggleRecord()
        if (openAudio) toggleAudio()
        if (curVoiceTalkStatus == 1) toggleVoiceTalk()
        if (curVoiceTalkStatus == 4) {
            curVoiceTalkStatus = 0
            stopVoiceTalk()
        }
        curVoiceTalkStatus = 0
        pauseInPiP = true
        viewModel.flushEngine()
    }

    interface QueryRecordInfoListener {
        fun onQueryRecord()

        fun onShowRecordInfo(condition: RecordQueryCondition?, param: RecordParam?)
    }

    /**
     * The order matters: loading UI, closing modes and setting the play condition all happen even
     * without a surface. The actual play then waits for onSurfaceTextureAvailable, which calls
     * back here when the status is IDLE.
     */
    private fun startPlayResource(bean: ResourceBean) {
        if (bean.indexCode.isNullOrEmpty()) return
        showLoading()
        restorePendingStates()
        viewModel.setPlayCondition(cameraPlayCondition)
        // The surface texture is null until onSurfaceTextureAvailable runs and again after
        // onDetachedFromWindow.
        if (viewModel.surfaceTexture == null) return
        playResourceBean(bean)
    }

    fun setOnSelectResourceListener(listener: SelectResourceListener?) {
        onSelectResourceListener = listener
    }

    /**
     * Inflates the layout with this view as parent. Each button first selects the window, so any
     * follow-up action targets it.
     */
    override fun initView() {
        setBackground(null)
        viewBinding = VmsViewPreviewWindowBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.refreshButton.setOnClickListener {
            selectWindow()
            playAgain()
        }
        viewBinding.detailButton.setOnClickListener {
            selectWindow()
            showPreviewErrorDetail()
        }
        viewBinding.playerAddChannelImage.setOnClickListener {
            selectWindow()
            if (isPreviewWindow) {
                // Preview windows publish their serial to the shared ShowResourceLiveData, and
                // playback windows call their own listener.
                ShowResourceLiveData.getInstance().value = windowSerial
            } else {
                onSelectResourceListener?.onSelectResource()
            }
        }

        setupListeners()
    }

    private fun playAgain() {
        startPlay()
    }

    /**
     * Opening routes pinch rectangles to updateDisplayRect and shows the scale text. Closing
     * removes both listeners and calls cancelJobs.
     */
    fun toggleDigitalZoom() {
        if (!openZoom) {
            viewBinding.textureView.setOnZoomListener(object : VmsTextureView.OnZoomListener {
                override fun onZoom(rectSrc: Rect, rectDst: Rect) {
                    viewModel.updateDisplayRect(rectSrc, rectDst)
                }
            })
            val zoomDecimalFormat = DecimalFormat("0.0")
            viewBinding.textureView.setOnZoomScaleListener(object : VmsTextureView.OnZoomScaleListener {
                override fun onZoomScale(scale: Float) {
                    // Pinching below 1x closes zoom from inside the listener. Scales of 1 or more
                    // are shown with one decimal, so 1.46 reads 1.5X.
                    if (scale < 1 && openZoom) {
                        toggleDigitalZoom()
                    }
                    if (scale >= 1) {
                        viewBinding.zoomText.text =
                            MessageFormat.format("{0}X", zoomDecimalFormat.format(scale.toDouble()))
                    }
                }
            })
            openZoom = true
            viewBinding.zoomText.visibility = View.VISIBLE
            viewBinding.zoomText.text =
                MessageFormat.format("{0}X", zoomDecimalFormat.format(1.0))
            reportAction("log.action.zoomInDigital.displayName")
        } else {
            openZoom = false
            viewBinding.zoomText.visibility = View.GONE
            viewBinding.textureView.setOnZoomListener(null)
            viewBinding.textureView.setOnZoomScaleListener(null)
            viewModel.cancelJobs()
        }
    }

    /**
     * Digital zoom can be opened only while the view model reports PLAYING. Fish-eye PTZ drags and
     * taps are passed on with the view's current size.
     */
    private fun setupListeners() {
        setOnOpenDigitalZoomListener(object : WindowItemView.OnOpenDigitalZoomListener {
            override fun onOpenDigitalZoom() {
                if (viewModel.playStatus == PlayStatus.PLAYING) {
                    toggleDigitalZoom()
                }
            }
        })
        viewBinding.textureView.setOnFECPTZActionListener(object : VmsTextureView.OnFECPTZActionListener {
            override fun onFECPTZAction(isEnd: Boolean, x1: Float, y1: Float, x2: Float, y2: Float) {
                viewModel.setPtzZoomArea(isEnd, x1, y1, x2, y2)
            }

            override fun onFECPTZClick(x: Float, y: Float) {
                viewModel.updateDigitalZoom(
                    x,
                    y,
                    viewBinding.textureView.width,
                    viewBinding.textureView.height
                )
            }
        })
    }

    /**
     * Closes active modes before the identity fields are cleared, so no mode is left running once
     * the window has no camera.
     */
    override fun onAttached() {
        restorePendingStates()
        cameraName = ""
        cameraIndexCode = ""
        resourceBean = null
        qualityStream = -1
        viewModel.resetState()
    }

    /**
     * Returns the UI to the empty-window state with the add-channel image, and reports IDLE to the
     * registry.
     */
    override fun onDetached() {
        viewBinding.loadingView.visibility = View.GONE
        viewBinding.windowBg.visibility = View.VISIBLE
        viewBinding.refreshButton.visibility = View.GONE
        viewBinding.detailButton.visibility = View.GONE
        viewBinding.hintText.visibility = View.GONE
        viewBinding.zoomText.visibility = View.GONE
        viewBinding.playerAddChannelImage.visibility = View.VISIBLE
        hideStreamHint()
        viewBinding.textureView.keepScreenOn = false
        reportPlayStatus(PlayStatus.IDLE)
    }

    /**
     * Does nothing without a camera. Otherwise it stops playback, reports STOP and logs a
     * successful stop action.
     */
    override fun onReset() {
        if(cameraIndexCode.isEmpty()) return
        restorePendingStates()
        viewModel.stopPlayback()
        reportPlayStatus(PlayStatus.STOP)
        if (isPreviewWindow) {
            reportPreviewAction(false, true)
        } else {
            reportPlaybackAction(false, true)
        }
    }

    override fun isFishEyeModeOpen(): Boolean {
        return openFishEyeMode
    }

    override fun isThreeDOpen(): Boolean {
        return threeDMaxOpen
    }

    override fun isPtzOpen(): Boolean {
        return openPtz
    }

    override fun isZoomOpen(): Boolean {
        return openZoom
    }

    val fetchStreamType: Int
        get() = viewModel.playMode

    val OSDTime: Long
        get() = viewModel.getPlaybackTime()

    val playStatus: PlayStatus
        get() = viewModel.playStatus

    /**
     * Preview windows return the view model's cameraResource, and playback windows return the bean
     * bound here.
     */
    val playbackResourceBean: ResourceBean?
        get() = if (isPreviewWindow) viewModel.cameraResource else resourceBean

    val playbackSpeed: PlaybackSpeed
        get() = viewModel.getPlaybackSpeed()

    val previewHasRecordPlanValue: String
        get() = viewModel.deviceString.value ?: ""

    val quality: Quality
        get() = viewModel.getQuality()

    val recordParam: RecordParam?
        get() = viewModel.recordParamLive.value

    val recordQueryCondition: RecordQueryCondition?
        get() = viewModel.recordQueryLive.value

    val resourcePrivilege: Array<String>?
        get() = viewModel.permissions

    val talkResult: PlayResult?
        get() = viewModel.seekLive.value

    val totalTraffic: Long
        get() = viewModel.totalTraffic

    /**
     * Observers and the surface listener are attached only while the view is in a window, and
     * onDetachedFromWindow removes the same set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerLifecycleObserver()
        viewBinding.textureView.surfaceTextureListener = this
        registerViewModelObservers()
        if (!isPreviewWindow) {
            viewModel.setNotifyEnabled(false)
        }
    }

    /**
     * Playback is reset only if it was not IDLE. Clearing the identity fields and setting
     * surfaceTexture to null before observers are removed means late callbacks find no camera and
     * no surface.
     */
    override fun onDetachedFromWindow() {
        setViewSelected(false)
        onDetached()
        super.onDetachedFromWindow()
        if (viewModel.playStatus != PlayStatus.IDLE) {
            onReset()
        }
        onDetached()
        onAttached()
        viewBinding.textureView.surfaceTextureListener = null
        viewModel.surfaceTexture = null
        viewModel.playResult.removeObserver(playResultObserver)
        viewModel.recordParamLive.removeObserver(recordParamObserver)
        if (isPreviewWindow) {
            viewModel.seekLive.removeObserver(talkResultObserver)
            viewModel.deviceString.removeObserver(previewPlanObserver)
            viewModel.talkStatusLive.removeObserver(talkStatusObserver)
        } else {
            viewModel.recordQueryLive.removeObserver(recordQueryObserver)
            viewModel.autoScanLive.removeObserver(autoScanObserver)
        }
        unregisterLifecycleObserver()
        viewModel.clearLiveData()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // When userVisibleHint is false, resume returns without restarting anything.
        if (!userVisibleHint) {
            return
        }
        // An existing but not playing session restarts through startPlay. A bound camera that
        // never started goes through startPlayResource.
        if (viewModel.playStatus != PlayStatus.IDLE && viewModel.playStatus != PlayStatus.PLAYING) {
            startPlay()
        } else if (resourceBean != null && viewModel.playStatus == PlayStatus.IDLE) {
            startPlayResource(resourceBean!!)
        }
    }

    /**
     * Stopping the owner resets any session that is not already IDLE or STOP.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (viewModel.playStatus != PlayStatus.IDLE && viewModel.playStatus != PlayStatus.STOP) {
            onReset()
        }
    }

    /**
     * Stores the surface first, because startPlayResource returns early without it. It then
     * branches the same way as onResume.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        viewModel.surfaceTexture = surface
        if (viewModel.playStatus != PlayStatus.IDLE && viewModel.playStatus != PlayStatus.PLAYING) {
            startPlay()
        } else if (resourceBean != null && viewModel.playStatus == PlayStatus.IDLE) {
            startPlayResource(resourceBean!!)
        }
    }

    /**
     * A playing or loading session is reset before the surface goes.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (viewModel.playStatus == PlayStatus.PLAYING || viewModel.playStatus == PlayStatus.LOADING) {
            onReset()
        }
        surface.setOnFrameAvailableListener(null)
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * A hidden hint gets its new margin set directly. A visible hint animates to it over 400 ms
     * through BottomMarginAnimation.
     */
    fun setStreamChangeViewBottomMargin(bottom: Int) {
        if (viewBinding.streamHintText.visibility != View.VISIBLE) {
            val params = viewBinding.streamHintText.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = bottom
        } else {
            val animation: Animation = BottomMarginAnimation(viewBinding.streamHintText, bottom)
            animation.duration = 400
            viewBinding.streamHintText.startAnimation(animation)
        }
    }

    /**
     * Start sends command 29 before setting ptzAuto, and stop clears ptzAuto before sending. The
     * gesture listeners check ptzAuto to decide whether a manual gesture must cancel the scan.
     */
    fun setPtzAutoScan(start: Boolean) {
        if (start) {
            viewModel.ptzDirectionControl(0, 29, 4)
            ptzAuto = true
            reportAction("log.action.startAutoScan.displayName")
        } else {
            ptzAuto = false
            viewModel.ptzDirectionControl(1, 29, 4)
            reportAction("log.action.stopAutoScan.displayName")
        }
    }

}
