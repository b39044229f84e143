package hik.isee.vmsphone.ui.preview

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.mellera.http.HttpError
import com.mellera.utils.HikTimeUtils
import com.mellera.utils.HikUtils
import com.hikvision.ezplayer.EzPlayerAdapter
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.hatomplayer.PlayInfo
import com.hikvision.hatomplayer.Player2
import com.hikvision.hatomplayer.PlayerImpl
import com.hikvision.hatomplayer.audio.AudioEngineChannel
import com.hikvision.hatomplayer.core.CorrectType
import com.hikvision.hatomplayer.core.JPEGData
import com.hikvision.hatomplayer.core.PTZCmd
import com.hikvision.hatomplayer.core.PlaceType
import com.hikvision.hatomplayer.core.PlaybackSpeed
import com.hikvision.hatomplayer.core.Quality
import com.hikvision.hatomplayer.decoder.HikDecoderClient
import com.hikvision.hatomplayer.driver.HpsPlayer
import com.hikvision.hatomplayer.util.Checks
import com.hikvision.hpsclient.WaterConfig
import com.hikvision.hpsclient.WaterOffset
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK
import hik.common.hi.core.function.media.entity.HiMediaFile
import hik.common.hi.core.function.media.entity.HiPictureData
import hik.common.hi.core.function.media.manager.HiMediaManager
import hik.isee.basic.base.launch
import hik.isee.basic.base.launchOnUI
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.MediaDataSource
import hik.isee.mediasource.PTZ3DZoomRequestParam
import hik.isee.mediasource.PTZCruiseRequestParam
import hik.isee.mediasource.PresetRequestParam
import hik.isee.mediasource.PreviewRequestParam
import hik.isee.mediasource.RecordRequestParam
import hik.isee.mediasource.vnsc.model.PreviewParam
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.mediasource.vnsc.model.TalkParam
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.VmsDataSource
import hik.isee.resource.manage.vms.model.ControlType
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import hik.isee.resource.manage.vms.model.WaterMarkSetting
import hik.isee.vmsphone.model.CameraPlayCondition
import hik.isee.vmsphone.model.PlayResult
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.model.StringDataType
import hik.isee.vmsphone.repository.VmsPhoneRepository
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Calendar
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex

/**
 * ViewModel for a single preview/playback window.
 *
 * Manages:
 *  - Player lifecycle (create, play, pause, resume, stop)
 *  - PTZ controls (direction, 3D zoom, presets, cruise)
 *  - Talk/intercom
 *  - Local recording and snapshot
 *  - Recording query and playback speed
 *  - Water marks shown on the video
 */
class PlayWindowViewModel(private val playbackMode: Boolean) : ViewModel(), PlayCallback.StatusCallback, PlayCallback.VoiceTalkCallback {

    // ── Lazy service accessors ─────────────────────────────────

    private val mediaSourceApi: MediaDataSource by lazy { MediaDataSourceFactory.get() }

    private val vmsDataSource: VmsDataSource by lazy { VmsDataSourceProvider.get() }

    private val repository: VmsPhoneRepository by lazy { VmsPhoneRepository() }

    // ── Live data for UI mutations ─────────────────────────────

    private val _stringData = MutableLiveData<String>()
    val deviceString: LiveData<String> = _stringData

    private val _isAvailable = MutableLiveData<Boolean>()
    val isPlaybackLive: LiveData<Boolean> = _isAvailable

    private val _extraData = MutableLiveData<String>()

    private val _callback = MutableLiveData<PlayResult>()
    val playResult: LiveData<PlayResult> = _callback

    private val _seekCallback = MutableLiveData<PlayResult>()
    val seekResult: LiveData<PlayResult> = _seekCallback

    private val _selectRecord = MutableLiveData<RecordParam>()
    val recordParamLive: LiveData<RecordParam> = _selectRecord

    private val _queryCondition = MutableLiveData<RecordQueryCondition>()
    val recordQueryLive: LiveData<RecordQueryCondition> = _queryCondition

    // ── Core state ─────────────────────────────────────────────

    private var cameraPlayCondition: CameraPlayCondition = CameraPlayCondition()
    var playStatus: PlayStatus = PlayStatus.IDLE
        private set
    var cameraResource: ResourceBean? = null
        private set

    var playMode: Int = 0
        private set
    private var camaraRelateTalk: String = ""
    private var cameraIndexCode: String = ""
    private var parentIndexCode: String = ""
    private var player: Player2? = null
    private var cameraSerial: String = ""
    var permissions: Array<String> = arrayOf()
        private set
    private var failureCode: String = "0"
    private var _playUrl = ""

    // ── Internal bookkeeping ──────────────────────────────────

    private var recordPos = 0
    private var recordQueryCondition: RecordQueryCondition? = null
    private var localRecordFile: HiMediaFile? = null
    private var localRecordStartTime: Long = 0

    val startTimeCalendar: Calendar = Calendar.getInstance()
    val endTimeCalendar: Calendar = Calendar.getInstance()
    val currentPlayPositionCalendar: Calendar = Calendar.getInstance()

    private var recLocatons: Array<String> = arrayOf()

    private var transType: Int = 1
    private var channelNo: Int = 0
    private var decodeTag: String = "hikvision"
    var cascadeFlag: Int = 0
        private set
    private var playerInfo: PlayInfo = PlayInfo()

    private var _playbackStartTime: Long = 0

    // true while the other record location may still be tried
    private var _tag: Boolean = true
    private var _notifyEnabled: Boolean = true

    var surfaceTexture: SurfaceTexture? = null

    private val _seekLock = Mutex()
    private var pendingJobs: MutableList<Job>? = null

    private val jobLock = Any()

    @Volatile
    private var flushing: Boolean = false

    private var resourceName: String = ""
    private var capability: String = ""

    // sessionId for preview over ws between app and vnsc service
    private var previewSessionId = ""
    private var playbackSessionId = ""
    private var controlSessionId = ""

    /**
     * Jobs offered while `flushing` is true are not recorded, so a later cancelJobs() won't cancel
     * them. The list is created on the first add.
     */
    private fun addJob(job: Job) {
        synchronized(jobLock) {
            if (!flushing) {
                if (pendingJobs == null) {
                    pendingJobs = ArrayList()
                }
                pendingJobs?.add(job)
            }
        }
    }

    /**
     * Takes a snapshot of the tracked jobs under the lock, detaches the list, then cancels them
     * outside the lock. A job added after the swap goes into a fresh list and is not cancelled by
     * this call. If nothing was tracked, this does nothing.
     */
    private fun cancelJobs() {
        if (flushing) {
            return
        }
        val immutableList = ArrayList<Job>()
        synchronized(jobLock) {
            if (flushing) {
                return
            }
            flushing = true
            immutableList.addAll(pendingJobs ?: emptyList())
            pendingJobs = null
            flushing = false
        }
        if (immutableList.isEmpty()) {
            return
        }
        immutableList.forEach { it.cancel() }
    }

    fun getQuality(): Quality = cameraPlayCondition.quality

    fun getExtraLive(): MutableLiveData<String> = _extraData

    fun getPlaybackSpeed(): PlaybackSpeed {
        return if (playStatus == PlayStatus.PLAYING) {
            player?.getPlaybackSpeed() ?: PlaybackSpeed.NORMAL
        } else {
            PlaybackSpeed.NORMAL
        }
    }

    fun getPlaybackTime(): Long {
        if (playStatus != PlayStatus.PLAYING) return -1L
        val time = player?.getPlayTime() ?: -1L
        // This also moves currentPlayPositionCalendar, so reading the time updates the saved
        // position.
        currentPlayPositionCalendar.timeInMillis = time
        return time
    }

    fun getPlayPosition(): Long = if (playStatus == PlayStatus.PLAYING) player?.getTotalTraffic() ?: -1L else 0L

    suspend fun getRecordParamFlow(): Flow<RecordParam> = mediaSourceApi.getRecordParam(
        RecordRequestParam(
            cameraIndexCode,
            recordPos,
            transType,
            HikTimeUtils.calendar2ISOStr(startTimeCalendar),
            HikTimeUtils.calendar2ISOStr(endTimeCalendar),
            getCascadeParam(),
            playbackSessionId,
            HikUtils.randomUUID()
        )
    )

    suspend fun getPreviewParamFlow(): Flow<PreviewParam> = mediaSourceApi.getPreviewParam(
        PreviewRequestParam(
            cameraIndexCode,
            cameraPlayCondition.quality.stream,
            transType,
            getCascadeParam(),
            previewSessionId,
            HikUtils.randomUUID()
        )
    )

    suspend fun getPrivilegeFlow(fromPlayback: Boolean): Flow<ResourcePrivilege> {
        // When privilege checking is off, a granted result is emitted without a server call.
        val privilegeFlow: Flow<ResourcePrivilege> = if (!cameraPlayCondition.checkResourcePrivilege) {
            flow(GrantedPrivilegeBlock())
        } else {
            val sessionId = if (fromPlayback) playbackSessionId else previewSessionId
            // A playback request made in playbackMode sends an empty spanId. All other requests
            // send a new one.
            val spanId = if (fromPlayback && playbackMode) "" else HikUtils.randomUUID()
            vmsDataSource.cameraPrivilege(PrivilegeParam(cameraIndexCode, "camera", sessionId, spanId))
        }
        return PrivilegeResultFlow(privilegeFlow, this, fromPlayback)
    }

    /**
     * Only "dahua" resources get transcoding query parameters appended. Every other decodeTag adds
     * nothing.
     */
    private fun getCascadeParam(): String =
        if (decodeTag == "dahua") "&transcode=1&videotype=h264" else ""

    fun setPlayCondition(condition: CameraPlayCondition) {
        cameraPlayCondition = condition
    }

    fun setPlaybackSpeed(speed: PlaybackSpeed) {
        if (playStatus != PlayStatus.PLAYING) return
        player?.setPlaybackSpeed(speed)
    }

    fun setQuality(quality: Quality) {
        if (playStatus == PlayStatus.IDLE) return
        // This must be read before the status is overwritten with LOADING. It is true unless the
        // previous attempt failed, and it is passed on as keepPlayStop.
        val wasCalling = (playStatus != PlayStatus.FAIL)
        playStatus = PlayStatus.LOADING
        cameraPlayCondition.quality = quality
        if (playMode == 2) {
            addJob(launchOnUI(this, QualityChangeBlock(this)))
        }
        startPreviewFlow(wasCalling)
    }

    fun setNotifyEnabled(enabled: Boolean) {
        _notifyEnabled = enabled
    }

    private fun applyRecLocations(locations: String?) {
        // A string such as "6_1" yields ["6","1"], and recordPos becomes 6. EZVIZ direct playback
        // forces recordPos to 1 and shows DEFAULT_REC_LOCATIONS instead.
        recLocatons = splitRecLocations(locations)
        updateRecordPos(isEzvizDirectPlayback())
        _playbackStartTime = currentPlayPositionCalendar.timeInMillis
        if (recordQueryCondition == null) {
            recordQueryCondition = RecordQueryCondition()
        }
        recordQueryCondition?.currCalendar = startTimeCalendar
        recordQueryCondition?.recLocation = if (isEzvizDirectPlayback()) {
            DEFAULT_REC_LOCATIONS
        } else {
            recLocatons
        }
        recordQueryCondition?.recordPos = recordPos
    }

    fun startRecordPlayback(recordType: String, beginTime: Long, endTime: Long, startTime: Long?) {
        playStatus = PlayStatus.LOADING
        _selectRecord.value = null
        startTimeCalendar.timeInMillis = beginTime
        endTimeCalendar.timeInMillis = endTime
        // With no startTime, playback begins at the start of the segment.
        currentPlayPositionCalendar.timeInMillis = startTime ?: beginTime
        _playbackStartTime = currentPlayPositionCalendar.timeInMillis
        // An empty recordType keeps the current recordPos. A non-numeric value falls back to 1.
        if (recordType.isNotEmpty()) {
            try {
                recordPos = Integer.parseInt(recordType)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                recordPos = 1
            }
        }
        recordQueryCondition?.currCalendar = startTimeCalendar
        recordQueryCondition?.recordPos = recordPos
        if (playMode == 2) {
            player?.stop()
        }
        restartPlayback()
    }

    fun applyResource(resource: ResourceBean) {
        Checks.requireNonNull(resource, "ResourceBean is null")
        playStatus = PlayStatus.LOADING
        cameraIndexCode = resource.indexCode ?: ""
        resourceName = resource.name ?: ""
        decodeTag = resource.decodeTag ?: "hikvision"
        cascadeFlag = resource.isCascade
        transType = resource.transType
        parentIndexCode = resource.parentIndexCode ?: ""
        channelNo = resource.channelNo
        capability = resource.capability ?: ""
        applyRecLocations(resource.recLocations)
        // Re-arms the one-time retry on the alternate record location for the new resource.
        _tag = true
        restartPlayback()
    }

    fun startPreviewByIndex(indexCode: String, waterMarkCode: String?) {
        playStatus = PlayStatus.LOADING
        cameraIndexCode = indexCode
        addJob(launchOnUI(this, ResourcePreviewLoader(this, indexCode, waterMarkCode)))
    }

    fun getStringByType(@StringDataType type: Int): String {
        // Type 5 falls through and keeps this initial value: previewSessionId when playbackMode is
        // true, otherwise playbackSessionId. Unknown types return "".
        var value = if (playbackMode) previewSessionId else playbackSessionId
        when (type) {
            3 -> value = decodeTag
            4 -> value = _playUrl
            6 -> value = controlSessionId
            7 -> value = cameraSerial
            1 -> value = cameraIndexCode
            9 -> value = capability
            8 -> value = camaraRelateTalk
            5 -> { /* session id of the current mode */ }
            else -> value = ""
        }
        return value
    }

    fun applyResourceAndPreview(resource: ResourceBean) {
        Checks.requireNonNull(resource, "ResourceBean is null")
        cameraIndexCode = resource.indexCode ?: ""
        resourceName = resource.name ?: ""
        camaraRelateTalk = resource.cameraRelateTalk ?: ""
        decodeTag = resource.decodeTag ?: "hikvision"
        cascadeFlag = resource.isCascade
        transType = resource.transType
        parentIndexCode = resource.parentIndexCode ?: ""
        channelNo = resource.channelNo
        capability = resource.capability ?: ""
        startPreviewFlow(false)
    }

    fun applyResourceAndPlay(resource: ResourceBean) {
        Checks.requireNonNull(resource, "ResourceBean is null")
        cameraIndexCode = resource.indexCode ?: ""
        resourceName = resource.name ?: ""
        camaraRelateTalk = resource.cameraRelateTalk ?: ""
        decodeTag = resource.decodeTag ?: "hikvision"
        cascadeFlag = resource.isCascade
        transType = resource.transType
        parentIndexCode = resource.parentIndexCode ?: ""
        channelNo = resource.channelNo
        capability = resource.capability ?: ""
        startPreviewFlow(false)
        loadCameraPrivileges()
    }

    private fun startTalkOrPlay() {
        // EZVIZ talk needs no relate-talk code. Other modes fail at once when that code is empty.
        if (playMode == 2) {
            launchTalkCoroutine()
        } else if (camaraRelateTalk.isEmpty()) {
            _seekCallback.postValue(PlayResult(PlayCallback.Status.FAILED, "63963156"))
        } else {
            addJob(launchOnUI(this, TalkParamsFetcher(this)))
        }
    }

    private fun startTalk(params: TalkParam) {
        if (params.url.isNullOrEmpty()) {
            _seekCallback.postValue(PlayResult(PlayCallback.Status.FAILED, "63963156"))
            return
        }
        addJob(launchOnUI(this, VoiceTalkStarter(this, params)))
    }

    private fun launchTalkCoroutine() {
        addJob(launchOnUI(this, VoiceTalkFlowRunner(this)))
    }

    fun captureFrameFile(): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        // Cleared first so that an early return does not leave the previous recording's file
        // behind.
        localRecordFile = null
        val data: JPEGData = player?.getPreviewFrame() ?: return false
        val mediaFile = HiMediaManager.getInstance().generateVideoFile(
            HiPictureData(data.mJpegBuffer, data.mJpegSize, data.mOriginalWidth, data.mOriginalHeight)
        ) ?: return false
        localRecordFile = mediaFile
        localRecordStartTime = System.currentTimeMillis()
        val result = player?.startLocalRecord(localRecordFile?.mediaFilePath ?: "") ?: -1
        // Success requires the native call to return 0. If it does not, the generated file is
        // still kept as localRecordFile.
        return result == 0
    }

    fun setCorrection(@CorrectType mode: Int, @PlaceType type: Int = 3): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.setCorrect(mode, type) == 0
    }

    fun hasPlaybackStarted(): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.resetDisplayRegion() == 0
    }

    fun clearLiveData() {
        _callback.value = null
        _queryCondition.value = null
        _selectRecord.value = null
        _seekCallback.value = null
        _extraData.value = null
        _stringData.value = null
    }

    fun updateDisplayRect(previous: Rect, current: Rect): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.setDisplayRegion(previous, current) == 0
    }

    fun updateDigitalZoom(x1: Float, y1: Float, x2: Int, y2: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        player?.setDigitalZoom(x1, y1, x2, y2)
    }

    fun setPtzZoomArea(enabled: Boolean, x: Float, y: Float, l: Float, h: Float): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.setPtzZoomArea(enabled, x, y, l, h) == 0
    }

    fun enableAudio(enable: Boolean): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.enableAudio(enable) == 0
    }

    fun setMuted(b: Boolean): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.setMute(b) == 0
    }

    fun seekTo(timeMillis: Long) {
        if (playStatus == PlayStatus.IDLE) return
        currentPlayPositionCalendar.timeInMillis = timeMillis
        val seekTime = HikTimeUtils.calendar2ISOStr(currentPlayPositionCalendar)
        addJob(launchOnUI(this, SeekBlock(this, seekTime)))
    }

    fun stopPlayback() {
        val status = playStatus
        if (status != PlayStatus.IDLE && status != PlayStatus.STOP) {
            // The position must be saved before the status leaves PLAYING, because
            // getPlaybackTime() returns -1 once the status is anything else.
            if (!playbackMode && status == PlayStatus.PLAYING) {
                currentPlayPositionCalendar.timeInMillis = getPlaybackTime()
            }
            playStatus = PlayStatus.STOP
            cancelJobs()
            // The stop coroutine is not passed to addJob, so the cancelJobs() call just before it
            // cannot cancel it.
            launchOnUI(this, StopPlayCoroutine(this))
        }
    }

    fun pausePlayer(): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        val current = player ?: return false
        current.pause()
        return true
    }

    fun resumePlay(): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        val current = player ?: return false
        current.resume()
        return true
    }

    fun stopLocalRecord(): HiMediaFile? {
        if (playStatus != PlayStatus.PLAYING) return null
        player?.stopLocalRecord()
        val now = System.currentTimeMillis()
        localRecordFile?.let {
            // Whole seconds, truncated: 90 500 ms becomes 90.
            val duration = (now - localRecordStartTime) / 1000
            logAction("log.action.stopLocalRecord.displayName", "$duration,${it.mediaFilePath},${it.fileName}", "log.actionMessageId.vms_preview_stop_local_record_detail.message", isDelayLog = true)
        }
        return localRecordFile
    }

    override fun onStatus(status: PlayCallback.Status, errorCode: String) {
        when (status) {
            PlayCallback.Status.SUCCESS -> {
                // The first SUCCESS switches the state to PLAYING and fires the start
                // notification. Later SUCCESS callbacks only post a result whose last field is
                // "1".
                if (playStatus != PlayStatus.PLAYING) {
                    playStatus = PlayStatus.PLAYING
                    _callback.postValue(PlayResult(PlayCallback.Status.SUCCESS))
                    notifyPlayStarted()
                } else {
                    _callback.postValue(PlayResult(PlayCallback.Status.SUCCESS, null, null, "1"))
                }
            }
            PlayCallback.Status.FAILED -> {
                // A failure reported after an explicit stop, or before anything started, is
                // dropped and no result is posted.
                if (playStatus == PlayStatus.IDLE || playStatus == PlayStatus.STOP) return
                // stopPlayback() runs first because it ends by setting STOP. Assigning FAIL
                // afterwards makes FAIL the final state. Reversing the two lines would leave the
                // window in STOP.
                stopPlayback()
                playStatus = PlayStatus.FAIL
                _callback.postValue(PlayResult(PlayCallback.Status.FAILED, errorCode, failureCode))
            }
            PlayCallback.Status.EXCEPTION -> {
                // Unlike FAILED, this case has no IDLE/STOP guard and does not attach failureCode.
                stopPlayback()
                playStatus = PlayStatus.FAIL
                _callback.postValue(PlayResult(PlayCallback.Status.FAILED, errorCode))
            }
            PlayCallback.Status.FINISH -> {
                stopPlayback()
                playStatus = PlayStatus.STOP
                // When playback finishes, the position rewinds to the time playback last started
                // from, so a replay begins there.
                currentPlayPositionCalendar.timeInMillis = _playbackStartTime
                _callback.postValue(PlayResult(PlayCallback.Status.FINISH))
            }
            else -> { /* no-op */ }
        }
    }

    override fun onVoiceStatus(status: PlayCallback.Status, errorCode: String) {
        when (status) {
            PlayCallback.Status.SUCCESS -> _seekCallback.postValue(PlayResult(PlayCallback.Status.SUCCESS))
            PlayCallback.Status.FAILED -> {
                notifyTalkError()
                _seekCallback.postValue(PlayResult(PlayCallback.Status.FAILED, errorCode, failureCode))
            }
            PlayCallback.Status.EXCEPTION -> {
                notifyTalkError()
                _seekCallback.postValue(PlayResult(PlayCallback.Status.EXCEPTION, errorCode))
            }
            else -> { /* no-op */ }
        }
    }

    fun notifyTalkError() {
        launchOnUI(this, PlayStopCoroutine(this))
    }

    fun flushEngine() {
        // PlayerImpl flushes its engine. EzPlayerAdapter has no flush, so it is stopped instead.
        player?.let {
            if (it is PlayerImpl) it.flushEngine()
            else if (it is EzPlayerAdapter) it.stop()
        }
    }

    fun updateRecentResources(resource: ResourceBean?, path: String) {
        resource?.let {
            launch(this, UpdateRecentResourceCoroutine(it, this, path))
        }
    }

    fun restartPlaybackIfNeeded() {
        if (playStatus == PlayStatus.IDLE) return
        playStatus = PlayStatus.LOADING
        if (playbackMode) {
            startPreviewFlow(false)
        } else {
            // The record state is recomputed only when the active player kind disagrees with the
            // current direct-playback setting. playMode 2 means the EZVIZ player was started, and
            // playMode 0 means it was not.
            if (playMode == 2 && !isEzvizDirectPlayback() || playMode == 0 && isEzvizDirectPlayback()) {
                updateRecordStateForPlayback(isEzvizDirectPlayback())
            }
            restartPlayback()
        }
    }

    fun logAction(displayName: String, logContent: String, messageId: String, isDelayLog: Boolean, playType: String = "") {
        launchOnUI(this, ActionLogWriter(this, displayName, logContent, messageId, isDelayLog, playType))
    }

    fun captureSnapshot(): HiMediaFile? {
        if (playStatus != PlayStatus.PLAYING) return null
        val mediaFile = HiMediaManager.getInstance().generatePictureFile() ?: return null
        val current = player ?: return null
        current.capturePicture(mediaFile.mediaFilePath, mediaFile.thumbnailFilePath)
        // Preview logs the file path. Playback logs the current play time instead, and chooses the
        // device-storage message when recordPos is 1.
        val logContent = if (playbackMode) {
            "${mediaFile.mediaFilePath},${mediaFile.fileName}.jpg"
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = player?.getPlayTime() ?: -1L
            HikTimeUtils.calendar2ISOStr(calendar)
        }
        logAction(
            "log.action.localCapturePicture.displayName",
            logContent,
            if (playbackMode) {
                "log.actionMessageId.vms_preview_local_capture_pic_detail.message"
            } else if (recordPos == 1) {
                "log.actionMessageId.vms_playback_device_storage_detail_2.message"
            } else {
                "log.actionMessageId.vms_playback_central_storage_detail_2.message"
            },
            isDelayLog = true
        )
        return mediaFile
    }

    fun startControlSession() {
        if (playStatus != PlayStatus.PLAYING) return
        // Each call starts a new control session id.
        controlSessionId = HikUtils.randomUUID()
        addJob(launchOnUI(this, ControlSessionBlock(this)))
    }

    fun ptzControl(@PTZCmd.Action action: Int, @PTZCmd.Control control: Int, speed: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        // Modes other than 0 and 2 ignore the command.
        when (playMode) {
            0 -> addJob(launchOnUI(this, PtzControlBlock(this, action, control, speed)))
            2 -> addJob(launchOnUI(this, EzvizPtzControlBlock(this, action, control, speed)))
        }
    }

    private fun restartPlayback() {
        _queryCondition.value = recordQueryCondition
        if (isEzvizDirectPlayback()) {
            startEzvizDirect(true)
        } else if (decodeTag == "ezviz_net") {
            startEzvizPlaybackFlow()
        } else {
            startPlaybackFlow()
        }
    }

    private fun startPlaybackFlow() {
        if (!playbackMode) {
            playbackSessionId = HikUtils.randomUUID()
            playMode = 0
        }
        // With fewer than two record locations there is no alternate to try, so the retry flag is
        // cleared up front.
        if (_tag && recLocatons.size <= 1) {
            _tag = false
        }
        addJob(launchOnUI(this, RecordParamLoader(this)))
    }

    private fun startEzvizPlaybackFlow() {
        if (!playbackMode) {
            playbackSessionId = HikUtils.randomUUID()
            playMode = 0
        }
        if (_tag && recLocatons.size <= 1) {
            _tag = false
        }
        addJob(launchOnUI(this, EzvizRecordParamLoader(this)))
    }

    private fun startDirectPlayback() {
        if (cameraPlayCondition.checkResourcePrivilege && !hasPrivilege("playback")) {
            onStatus(PlayCallback.Status.FAILED, "63963162")
            return
        }
        var outOfRange = true
        releasePlayer(true)
        // Only the EzPlayerAdapter path registers the talk callback. The PlayerImpl paths set only
        // the play callback.
        if (player == null) {
            player = createPlayerInstance(true)
            player?.setPlayCallback(this@PlayWindowViewModel)
            player?.setTalkCallback(this@PlayWindowViewModel)
        }
        playerInfo.isDeviceRecord = recordPos == 1
        // The start point is taken from the current position only when it lies inside [start,
        // end]. For example, with a range of 10:00–11:00 and a position of 11:30, playback starts
        // at 10:00 and `true` is posted to isPlaybackLive.
        if (currentPlayPositionCalendar.timeInMillis <= endTimeCalendar.timeInMillis &&
            currentPlayPositionCalendar.timeInMillis >= startTimeCalendar.timeInMillis
        ) {
            outOfRange = false
        }
        _isAvailable.postValue(outOfRange)
        playerInfo.from = if (outOfRange) {
            HikTimeUtils.calendar2ISOStr(startTimeCalendar)
        } else {
            HikTimeUtils.calendar2ISOStr(currentPlayPositionCalendar)
        }
        playerInfo.to = HikTimeUtils.calendar2ISOStr(endTimeCalendar)
        player?.setSurfaceTexture(surfaceTexture)
        addJob(launchOnUI(this, PlaybackEzCoroutine(this)))
    }

    fun ptz3DZoom(x1: Int, y1: Int, x2: Int, y2: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        // 3D zoom, cruise and preset run only for playMode 0. Their coroutines are not tracked, so
        // cancelJobs() leaves them running.
        if (playMode == 0) {
            launchOnUI(this) {
                val param = PTZ3DZoomRequestParam(cameraIndexCode, x1, y1, x2, y2, cascadeFlag == 1)
                mediaSourceApi.ptz3DZoom(param)
                    .catch(PtzParam3DZoomErrorHandler())
                    .collect {
                        logAction("log.action.zoomIn3D.displayName", "", "", isDelayLog = true)
                    }
            }
        }
    }

    fun ptzCruise(@PTZCmd.Cruise cmd: Int, route: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        if (playMode != 0) return
        launchOnUI(this) {
            val param = PTZCruiseRequestParam(cameraIndexCode, cmd, route)
            mediaSourceApi.ptzCruise(param)
                .catch(PtzCruiseParamErrorHandler())
                .collect()
        }
    }

    fun ptzPreset(@PTZCmd.Preset cmd: Int, presetIndex: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        if (playMode != 0) return
        launchOnUI(this) {
            val param = PresetRequestParam(cameraIndexCode, cmd, presetIndex, cascadeFlag == 1)
            mediaSourceApi.ptzPreset(param)
                .catch(PtzPresetParamErrorHandler())
                .collect()
        }
    }

    fun hasPrivilege(@ControlType type: String): Boolean =
        hasControlPrivilege(type, permissions)

    /**
     * Requires an exact, case-sensitive match. An empty type or an empty list always denies.
     */
    private fun hasControlPrivilege(@ControlType type: String?, privileges: Array<String>?): Boolean {
        if (!TextUtils.isEmpty(type)) {
            if (privileges != null && privileges.isNotEmpty()) {
                privileges.forEach {
                    if (TextUtils.equals(it, type)) return true
                }
            }
        }
        return false
    }

    // ── startEzvizPreview ────────────────────────────────────

    private fun startEzvizPreview(keepAoutoPlay: Boolean) {
        previewSessionId = HikUtils.randomUUID()
        addJob(launchOnUI(this, PreviewParamAndVerifyCodeRunner(this, keepAoutoPlay)))
    }

    // ── startEzvizDirect ─────────────────────────────────────

    @Synchronized
    private fun startEzvizDirect(keepAoutoPlay: Boolean) {
        // Order matters here: a missing EZVIZ token is fetched first. A missing device serial is
        // then resolved from parentIndexCode. Only after both does a player start, and
        // playbackMode without auto-play uses the preview player.
        if (isEzvizLoggedOut()) {
            fetchEzvizToken(keepAoutoPlay)
        } else {
            val serial = playerInfo.deviceSerial
            if (serial.isNullOrEmpty()) {
                startEzvizByUrl(parentIndexCode, keepAoutoPlay)
            } else {
                if (playbackMode && !keepAoutoPlay) {
                    startPreviewPlayer()
                } else {
                    startEzvizPlayer(keepAoutoPlay)
                }
            }
        }
    }

    private fun fetchEzvizToken(keepAoutoPlay: Boolean) {
        addJob(launchOnUI(this, EzvizTokenLoader(this, keepAoutoPlay)))
    }

    // ── isEzvizDirectPlayback ────────────────────────────────

    private fun isEzvizDirectPlayback(): Boolean =
        cameraPlayCondition.ezvizDirectPlayback && decodeTag == "ezviz_net"

    // ── startEzvizByUrl ──────────────────────────────────────

    private fun startEzvizByUrl(deviceSerial: String, keepAoutoPlay: Boolean) {
        if (deviceSerial.isEmpty()) {
            startPlaybackNoIndex(keepAoutoPlay)
            return
        }
        addJob(launchOnUI(this, DeviceDetailsCoroutine(this, keepAoutoPlay, deviceSerial)))
    }

    // ── startPlaybackNoIndex ─────────────────────────────────

    private fun startPlaybackNoIndex(keepAoutoPlay: Boolean) {
        addJob(launchOnUI(this, GetEzCameraInfoRoutine(this, keepAoutoPlay)))
    }

    private fun startEzvizPlayer(keepAoutoPlay: Boolean) {
        if (!playbackMode) {
            playMode = 2
        }
        addJob(launchOnUI(this, EzvizPlayStarter(this, keepAoutoPlay)))
    }

    // Falls back to the EZVIZ flow; ignored for preview when requested so
    private fun fallbackToEzvizPlay(ignoreForPreview: Boolean) {
        if (ignoreForPreview && playbackMode) {
            return
        }
        if (playbackMode) {
            startEzvizPreview(false)
        } else {
            updateRecordStateForPlayback(false)
            startEzvizPlaybackFlow()
        }
    }

    // ── createPlayerInstance ─────────────────────────────────

    private fun createPlayerInstance(keepNothing: Boolean): Player2 =
        if (keepNothing) EzPlayerAdapter()
        else if (decodeTag == "dahua") PlayerImpl(HpsPlayer(), HikDecoderClient(), AudioEngineChannel())
        else PlayerImpl()

    // ── startPreviewFlow ─────────────────────────────────────

    private fun startPreviewFlow(keepPlayStop: Boolean) {
        playStatus = PlayStatus.LOADING
        // Cascaded resources never take the EZVIZ routes, even when decodeTag is "ezviz_net".
        if (cameraPlayCondition.ezvizDirectPreview && decodeTag == "ezviz_net" && cascadeFlag != 1) {
            startEzvizDirect(false)
        } else if (decodeTag == "ezviz_net" && cascadeFlag != 1) {
            startEzvizPreview(keepPlayStop)
        } else {
            startPreview(keepPlayStop)
        }
    }

    // ── startPreview ─────────────────────────────────────────

    private fun startPreview(keepAoutoPlay: Boolean) {
        previewSessionId = HikUtils.randomUUID()
        val message = "getPreviewParam() cameraIndexCode is $cameraIndexCode"
        addJob(launchOnUI(this@PlayWindowViewModel, PreviewParamLoader(this@PlayWindowViewModel, keepAoutoPlay)))
    }

    // ── startPreviewPlayer ───────────────────────────────────

    private fun startPreviewPlayer() {
        if (cameraPlayCondition.checkResourcePrivilege && !hasPrivilege("preview")) {
            onStatus(PlayCallback.Status.FAILED, "63963161")
            return
        }
        releasePlayer(true)
        if (player == null) {
            player = createPlayerInstance(true)
            player?.setPlayCallback(this@PlayWindowViewModel)
            player?.setTalkCallback(this@PlayWindowViewModel)
        }
        playerInfo.streamType = cameraPlayCondition.quality
        playMode = 2
        player?.setSurfaceTexture(surfaceTexture)
        addJob(launchOnUI(this@PlayWindowViewModel, StartPreviewCoroutine(this@PlayWindowViewModel)))
    }

    private fun startPreviewWithParams(url: String, token: String, secretKey: String, keepAoutoPlay: Boolean) {
        addJob(launchOnUI(this, PreviewWaterMarkLoader(this, url, token, secretKey, keepAoutoPlay)))
    }

    // ── startPreviewWithWatermark ────────────────────────────

    private fun startPreviewWithWatermark(
        url: String, token: String, secretKey: String,
        keepAoutoPlay: Boolean, waterMarkSetting: WaterMarkSetting?
    ) {
        if (cameraPlayCondition.checkResourcePrivilege && !hasPrivilege("preview")) {
            onStatus(PlayCallback.Status.FAILED, "63963161")
            return
        }
        releasePlayer(false)
        if (player == null) {
            player = createPlayerInstance(false)
            player?.setPlayCallback(this@PlayWindowViewModel)
        }
        _playUrl = url
        playMode = 0
        // traceId is the preview session id set when this preview was started. spanId is new on
        // every call.
        playerInfo.url = "$url?traceId=$previewSessionId&spanId=${HikUtils.randomUUID()}"
        playerInfo.talkUrl = ""
        playerInfo.token = token
        playerInfo.secretKey = secretKey
        playerInfo.privateData = cameraPlayCondition.showPrivateData
        playerInfo.hardDecode = cameraPlayCondition.openHardDecode
        playerInfo.waterConfig = buildWaterConfig(waterMarkSetting)
        player?.setSurfaceTexture(surfaceTexture)
        addJob(launchOnUI(this, PreviewStartBlock(this, keepAoutoPlay)))
    }

    /**
     * Returns null when there is no setting or when waterMarkOpen is false. Otherwise the lines
     * are built in this order: user name, IP, MAC, then extContent.
     */
    @SuppressLint("MissingPermission")
    private fun buildWaterConfig(waterMarkSetting: WaterMarkSetting?): WaterConfig? {
        if (waterMarkSetting == null) return null
        val waterOffsetList = arrayListOf(WaterOffset(50, 160))
        val content = ArrayList<String>()
        if (!waterMarkSetting.waterMarkOpen) return null
        if (waterMarkSetting.showUserName) content.add(ServiceAccountHelper.getAccountName())
        if (waterMarkSetting.showIP) {
            // Prefers the IPv4 address and falls back to IPv6 when none is found.
            val ip: String? = NetworkUtils.getIPAddress(true)
            content.add(if (ip.isNullOrEmpty()) NetworkUtils.getIPAddress(false) else ip)
        }
        // Colons in the MAC are replaced, so "aa:bb" becomes "aa-bb".
        if (waterMarkSetting.showMacAddress) content.add(DeviceUtils.getMacAddress().replace(":", "-"))
        // extContent is always appended, even when every other flag is off.
        content.add(waterMarkSetting.extContent)
        return WaterConfig(1, content, waterOffsetList, 10, 35)
    }

    // ── releasePlayer ────────────────────────────────────────

    private fun releasePlayer(keepParamFlag: Boolean) {
        // Only the reference is cleared. This happens when the current player is not the kind
        // createPlayerInstance(keepParamFlag) would build: true keeps only an EzPlayerAdapter,
        // false keeps only a PlayerImpl. The caller's `player == null` check then creates the
        // matching kind, and a matching player is reused as is.
        if (player == null) return
        if (player is PlayerImpl && keepParamFlag) {
            player = null
        } else if (player is EzPlayerAdapter && !keepParamFlag) {
            player = null
        }
    }

    // ── private helpers ───────────────────────────────────────

    private fun notifyPlayStarted() {
        // When notifications are disabled, the start handler is skipped, but the SUCCESS result is
        // still posted.
        if (!_notifyEnabled) return
        launchOnUI(this, PlayStartedHandler(this))
    }

    private fun loadCameraPrivileges() {
        val privilegeHolder = arrayOf("")
        addJob(launchOnUI(this, CameraPrivilegeLoader(this, privilegeHolder)))
    }

    // ── isEzvizLoggedOut ─────────────────────────────────────

    private fun isEzvizLoggedOut(): Boolean {
        // A missing SDK instance is treated the same as a missing token.
        val sdk = EZOpenSDK.getInstance()
        return sdk == null || sdk.getEZAccessToken() == null
    }

    // ── startPlaybackByIndex ─────────────────────────────────

    fun startPlaybackByIndex(indexCode: String, flag: Boolean) {
        // Throws on an empty index code before any state is changed.
        Checks.requireNotEmpty(indexCode, "Resource indexCode is empty!")
        playStatus = PlayStatus.LOADING
        cameraIndexCode = indexCode
        val waterMarkInfo = arrayOf("")
        addJob(launchOnUI(this, StartPreviewFlow(this, waterMarkInfo, flag)))
    }

    private fun startPlaybackWithParams(url: String, token: String, secretKey: String, beginTime: String, endTime: String) {
        addJob(launchOnUI(this, PlaybackWaterMarkLoader(this, url, token, secretKey, beginTime, endTime)))
    }

    // ── startPlaybackWithWatermark ────────────────────────────

    private fun startPlaybackWithWatermark(
        url: String,
        token: String,
        secretKey: String,
        beginTime: String,
        endTime: String,
        waterMarkSetting: WaterMarkSetting?
    ) {
        if (cameraPlayCondition.checkResourcePrivilege && !hasPrivilege("playback")) {
            onStatus(PlayCallback.Status.FAILED, "63963162")
            return
        }
        // An empty URL fails with its own code and clears the selected record before any player is
        // touched.
        if (url.isEmpty()) {
            onStatus(PlayCallback.Status.FAILED, "63963154")
            _selectRecord.value = null
            return
        }
        releasePlayer(false)
        if (player == null) {
            player = createPlayerInstance(false)
            player?.setPlayCallback(this@PlayWindowViewModel)
        }
        _playUrl = url
        val endCalendar = HikTimeUtils.parseIso8601(endTime)
        val startCalendar = HikTimeUtils.parseIso8601(beginTime)
        var seekTime = HikTimeUtils.calendar2ISOStr(currentPlayPositionCalendar)
        // This is the same rule as the direct path, but the bounds come from the ISO strings
        // returned by the server. Both bounds are inclusive.
        val outOfRange =
            !(currentPlayPositionCalendar.timeInMillis <= endCalendar.timeInMillis &&
                    currentPlayPositionCalendar.timeInMillis >= startCalendar.timeInMillis)
        _isAvailable.postValue(outOfRange)
        // A position inside the range is used unless it formats to an empty string. Any other case
        // falls back to beginTime.
        seekTime = if (!outOfRange) {
            if (seekTime.isEmpty()) beginTime else seekTime
        } else {
            beginTime
        }
        // Each start gets a fresh spanId, while traceId stays tied to the playback session, so
        // retries within one session share a trace.
        playerInfo.url = "$url?traceId=$playbackSessionId&spanId=${HikUtils.randomUUID()}"
        playerInfo.talkUrl = ""
        playerInfo.token = token
        playerInfo.secretKey = secretKey
        playerInfo.privateData = cameraPlayCondition.showPrivateData
        playerInfo.hardDecode = cameraPlayCondition.openHardDecode
        playerInfo.to = endTime
        playerInfo.from = seekTime
        playerInfo.waterConfig = buildWaterConfig(waterMarkSetting)
        player?.setSurfaceTexture(surfaceTexture)
        addJob(launchOnUI(this@PlayWindowViewModel, PlaybackStartBlock(this@PlayWindowViewModel)))
    }

    // ── resetState ───────────────────────────────────────────

    fun resetState() {
        // Restores the same defaults the field initializers use. A model that is already IDLE is
        // left as it is.
        if (playStatus == PlayStatus.IDLE) return
        playStatus = PlayStatus.IDLE
        playMode = 0
        cameraPlayCondition = CameraPlayCondition()
        playerInfo = PlayInfo()
        cascadeFlag = 0
        decodeTag = "hikvision"
        transType = 1
        channelNo = 0
        parentIndexCode = ""
        cameraIndexCode = ""
        camaraRelateTalk = ""
        failureCode = "0"
        permissions = arrayOf()
        _playUrl = ""
        previewSessionId = ""
        playbackSessionId = ""
        controlSessionId = ""
        localRecordFile = null
        recordPos = 0
        recordQueryCondition = null
        _selectRecord.value = null
        _queryCondition.value = null
        _extraData.value = null
        _stringData.value = null
        recLocatons = arrayOf()
        _playbackStartTime = 0
        cameraResource = null
    }

    private fun updateRecordPos(isEzvizDirect: Boolean) {
        // EZVIZ direct playback always uses 1. Otherwise the first location wins, and an empty or
        // non-numeric first entry keeps the current value.
        recordPos = if (!isEzvizDirect) {
            if (recLocatons.isEmpty()) {
                recordPos
            } else {
                try { Integer.valueOf(recLocatons[0]) } catch (e: Exception) { recordPos }
            }
        } else {
            1
        }
    }

    private fun updateRecordStateForPlayback(isEzvizDirect: Boolean) {
        updateRecordPos(isEzvizDirect)
        recordQueryCondition?.recordPos = recordPos
        recordQueryCondition?.recLocation =
            if (isEzvizDirect) DEFAULT_REC_LOCATIONS
            else recLocatons
        _tag = true
    }

    /**
     * Clearing _tag here means the alternate location is tried at most once until _tag is set to
     * true again.
     */
    private fun refreshRecordPos() {
        _tag = false
        recordPos = findAlternateRecordPos()
        recordQueryCondition?.recordPos = recordPos
        _queryCondition.value = recordQueryCondition
    }

    /**
     * Returns the first location that differs from the current one. For example, ["1","6"] with
     * recordPos 1 gives 6. It keeps recordPos when there is no other location or the entry is not
     * numeric.
     */
    private fun findAlternateRecordPos(): Int {
        val currentPos = recordPos.toString()
        val otherLocations = recLocatons.filter { it != currentPos }
        return if (otherLocations.isEmpty()) recordPos
        else try { Integer.valueOf(otherLocations[0]) } catch (e: Exception) { recordPos }
    }

    /**
     * "1_6" becomes ["1","6"]. Null or "" gives an empty array.
     */
    private fun splitRecLocations(locations: String?): Array<String> =
        if (locations.isNullOrEmpty()) arrayOf() else locations.split("_").toTypedArray()

    // ── getDirectionLabel ────────────────────────────────────

    private fun getDirectionLabel(direction: Int): String =
        when (direction) {
            // Codes outside 21–28 give an empty label.
            21 -> "Up"
            22 -> "Down"
            23 -> "Left"
            24 -> "Right"
            25 -> "Up Left"
            26 -> "Up Right"
            27 -> "Down Left"
            28 -> "Down Right"
            else -> ""
        }

    // ── handleError ──────────────────────────────────────────

    private fun handleError(e: Throwable, handler: (HttpError) -> Unit) {
        // Network failures map to fixed codes: -2 for a timeout, -3 for a refused connection, -4
        // for a TLS handshake failure, and -1 for anything unrecognised. EZVIZ SDK errors keep
        // their own code and description.
        when (e) {
            is SocketTimeoutException ->
                handler(HttpError("-2", e.message))
            is ConnectException ->
                handler(HttpError("-3", e.message))
            is SSLHandshakeException ->
                handler(HttpError("-4", e.message))
            is HttpError ->
                handler(e)
            is BaseException -> {
                val err = HttpError(e.errorCode.toString(), e.errorInfo.description)
                handler(err)
            }
            else -> handler(HttpError("-1", e.message))
        }
    }

    companion object {
        /**
         * The locations shown in the record query for EZVIZ direct playback, in place of the
         * resource's own list.
         */
        private val DEFAULT_REC_LOCATIONS = arrayOf("1", "6")
    }

    override fun onCleared() {
        super.onCleared()
        pendingJobs?.clear()
        pendingJobs = null
    }
}
