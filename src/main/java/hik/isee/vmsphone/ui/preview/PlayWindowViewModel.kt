/*
 * Drives one video window: it resolves a camera through the VMS data source, picks a route
 * (platform stream URL, an EZOpenSDK lookup with a verification code, or a direct EZOpenSDK device
 * or cloud record search), fills a PlayInfo and starts a Player2, which reports back through
 * onStatus and onVoiceStatus. Public entry points set the camera fields and playStatus, then
 * launch coroutines whose Jobs go into pendingJobs so that stopPlayback can cancel them together.
 * Most controls do nothing unless playStatus is PLAYING, and onStatus moves that state between
 * LOADING, PLAYING, FAIL and STOP. Results reach the UI only through LiveData, with player
 * outcomes on playResult and talk outcomes on seekLive. Record locations parsed from the resource
 * let an empty record search retry once at another storage position.
 */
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
import com.mellera.utils.TimeUtils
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
import androidx.lifecycle.viewModelScope
import hik.isee.basic.base.launchOnIO
import hik.isee.mediasource.TalkRequestParam
import hik.isee.mediasource.vnsc.model.RecordSegment
import hik.isee.resource.manage.vms.DeviceParam
import hik.isee.resource.manage.vms.EzVerifyCodeParam
import hik.isee.resource.manage.vms.SearchCameraParam
import com.videogo.openapi.bean.EZCloudRecordFile
import com.videogo.openapi.bean.EZDeviceRecordFile
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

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
class PlayWindowViewModel(internal val playbackMode: Boolean) : ViewModel(), PlayCallback.StatusCallback, PlayCallback.VoiceTalkCallback {

    // ── Lazy service accessors ─────────────────────────────────

    internal val mediaSourceApi: MediaDataSource by lazy { MediaSourceFactory() }

    /**
     * Resolved on first use, like the other lazy accessors; camera searches, privileges, device
     * lookups, watermark settings and verification codes all come from this source.
     */
    internal val vmsDataSource: VmsDataSource by lazy { VmsDataSourceProvider() }

    internal val repository: VmsPhoneRepository by lazy { VmsPhoneRepositoryProvider() }

    // ── Live data for UI mutations ─────────────────────────────

    internal val _deviceString = MutableLiveData<String>()
    /**
     * Nothing in this class posts a value here; clearLiveData and resetState only clear it.
     */
    val deviceString: LiveData<String> = _deviceString

    private val _isPlaybackLive = MutableLiveData<Boolean>()
    /**
     * Receives true when the saved play position lies outside the record time range, in which case
     * playback starts from the start of the range instead.
     */
    val isPlaybackLive: LiveData<Boolean> = _isPlaybackLive

    /**
     * Handed out as a mutable LiveData by getExtraLive and cleared together with the other
     * LiveData in clearLiveData and resetState.
     */
    internal val _extraData = MutableLiveData<String>()

    private val _playResult = MutableLiveData<PlayResult>()
    /**
     * Carries player outcomes from onStatus: first and repeated success, failure with its error
     * code and failureCode, exception, and finish.
     */
    val playResult: LiveData<PlayResult> = _playResult

    internal val _seekLive = MutableLiveData<PlayResult>()
    /**
     * Carries talk outcomes: onVoiceStatus results and the talk failures raised by
     * startTalkOrPlay, startTalk and TalkErrorHandler.
     */
    val seekLive: LiveData<PlayResult> = _seekLive

    // Posted by nothing yet; the window watches them.
    val talkStatusLive = MutableLiveData<String>()
    val autoScanLive = MutableLiveData<Boolean>()

    internal val _recordParamLive = MutableLiveData<RecordParam>()
    /**
     * Holds the record segments found for the current range; null is posted when a search finds
     * nothing or fails, and is set before a new record playback starts.
     */
    val recordParamLive: LiveData<RecordParam> = _recordParamLive

    private val _recordQueryLive = MutableLiveData<RecordQueryCondition>()
    /**
     * Republished by restartPlayback and refreshRecordPos so the window sees the current calendar,
     * record position and location list.
     */
    val recordQueryLive: LiveData<RecordQueryCondition> = _recordQueryLive

    // ── Core state ─────────────────────────────────────────────

    internal var cameraPlayCondition: CameraPlayCondition = CameraPlayCondition()
    /**
     * Changed only inside this class; IDLE means no camera has been applied, and resetState is the
     * only place that sets IDLE again.
     */
    var playStatus: PlayStatus = PlayStatus.IDLE
        private set
    var cameraResource: ResourceBean? = null

    /**
     * Set to 0 on the platform URL and platform record paths and to 2 on the EZOpenSDK player
     * paths; PTZ, seek, talk and stream changes branch on it.
     */
    var playMode: Int = 0
        private set
    /**
     * Index code of the talk resource linked to the camera; when it is empty, startTalkOrPlay
     * fails at once unless playMode is 2.
     */
    internal var camaraRelateTalk: String = ""
    internal var cameraIndexCode: String = ""
    internal var parentIndexCode: String = ""
    internal var player: Player2? = null
    internal var cameraSerial: String = ""
    var permissions: Array<String> = arrayOf()
        private set
    /**
     * Last server error code kept by the error handlers and sent as the third field of FAILED
     * results; it stays "0" until an error sets it.
     */
    internal var failureCode: String = "0"
    /**
     * Last stream URL handed to a platform player, returned for PLAY_URL_TAG without the traceId
     * and spanId query that playerInfo.url gets.
     */
    internal var _playUrl = ""

    // ── Internal bookkeeping ──────────────────────────────────

    internal var recordPos = 0
    /**
     * Created by applyRecLocations; until then the ?. updates in startRecordPlayback,
     * updateRecordStateForPlayback and refreshRecordPos do nothing.
     */
    private var recordQueryCondition: RecordQueryCondition? = null
    private var localRecordFile: HiMediaFile? = null
    /**
     * Wall-clock millis taken in captureFrameFile, used by stopLocalRecord to log the recording
     * length in whole seconds.
     */
    private var localRecordStartTime: Long = 0

    /**
     * The three calendars are mutated in place and never reassigned; start and end bound the
     * record query range sent as ISO strings.
     */
    val startTimeCalendar: Calendar = Calendar.getInstance()
    val endTimeCalendar: Calendar = Calendar.getInstance()
    /**
     * Position to resume or seek from; getPlaybackTime, seekTo, startRecordPlayback and FINISH
     * handling write it, and both playback starts compare it with the range.
     */
    val currentPlayPositionCalendar: Calendar = Calendar.getInstance()

    /**
     * Record positions split from the resource's recLocations string, e.g. "1_6" becomes ["1",
     * "6"]; the first entry sets recordPos and the rest serve as the alternate.
     */
    private var recLocatons: Array<String> = arrayOf()

    /**
     * Transport type sent with preview, record and talk requests; 1 until a resource sets it.
     */
    internal var transType: Int = 1
    internal var channelNo: Int = 0
    /**
     * Chooses the route: the ezviz_net tag selects the EZOpenSDK paths, and one other tag adds a
     * transcoding query and a PlayerImpl built on HpsPlayer; resetState restores the default tag.
     */
    private var decodeTag: String = "hikvision"
    /**
     * A value of 1 marks a cascaded resource; it keeps startPreviewFlow on the platform preview
     * path and is sent as a flag with 3D zoom and preset requests.
     */
    var cascadeFlag: Int = 0
        private set
    /**
     * Filled field by field by the start methods and handed to the player; the EZOpenSDK fields
     * deviceSerial, channelNum and verifyCode stay between starts until resetState replaces the
     * object, so startEzvizDirect can skip the device lookup.
     */
    internal var playerInfo: PlayInfo = PlayInfo()

    /**
     * Position at which the current record playback began; FINISH rewinds
     * currentPlayPositionCalendar to it.
     */
    private var _playbackStartTime: Long = 0

    // true while the other record location may still be tried
    internal var mayTryOtherLocation: Boolean = true
    /**
     * When false, notifyPlayStarted skips PlayStartedHandler after the first SUCCESS.
     */
    private var _notifyEnabled: Boolean = true

    /**
     * Read at every start and passed to setPreviewTexture, so a texture set later reaches the
     * player only on the next start.
     */
    var surfaceTexture: SurfaceTexture? = null

    /**
     * getEzDeviceDetails holds this Mutex for its whole privilege-then-device lookup, so two such
     * lookups in one model run one after the other.
     */
    internal val _seekLock = Mutex()
    /**
     * Jobs started through addJob; null until the first one and again after each cancelJobs. Jobs
     * started by plain launchOnUI or launch calls are not kept here, so cancelJobs does not touch
     * them.
     */
    private var pendingJobs: MutableList<Job>? = null

    /**
     * Guards pendingJobs and flushing between the UI calls and the coroutine callbacks that start
     * new jobs.
     */
    private val jobLock = Any()

    /**
     * Volatile so that the unlocked quick check at the top of cancelJobs reads the latest value.
     */
    @Volatile
    private var flushing: Boolean = false

    internal var resourceName: String = ""
    /**
     * Camera capability string from the resource, returned for CAMERA_CAPABILITY; empty when the
     * resource has none.
     */
    private var capability: String = ""

    // sessionId for preview over ws between app and vnsc service
    private var previewSessionId = ""
    /**
     * New UUID per record playback started while playbackMode is false; sent as the request
     * session and as traceId on the playback URL.
     */
    private var playbackSessionId = ""
    /**
     * Regenerated by startControlSession; sent with talk parameter requests and returned for
     * TALK_TRACE_ID.
     */
    internal var controlSessionId = ""

    /**
     * Records a Job so that cancelJobs can stop it; a job offered while flushing is true is not
     * recorded, though it keeps running.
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
     * Takes the whole list under the lock and leaves null behind, then cancels outside the lock so
     * no cancellation runs while jobLock is held; jobs added afterwards start a new list. With no
     * jobs it returns after the swap.
     */
    fun cancelJobs() {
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

    /**
     * With any status other than PLAYING, or with no player, reports NORMAL instead of asking the
     * player.
     */
    fun getPlaybackSpeed(): PlaybackSpeed {
        return if (playStatus == PlayStatus.PLAYING) {
            player?.getPlaybackSpeed() ?: PlaybackSpeed.NORMAL
        } else {
            PlaybackSpeed.NORMAL
        }
    }

    /**
     * Returns -1 unless PLAYING; it also copies the position into currentPlayPositionCalendar,
     * which stopPlayback relies on to remember where to resume. With no player the copied value is
     * -1 as well.
     */
    fun getPlaybackTime(): Long {
        if (playStatus != PlayStatus.PLAYING) return -1L
        val time = player?.getPlayPosition() ?: -1L
        currentPlayPositionCalendar.timeInMillis = time
        return time
    }

    /**
     * Bytes received by the player while PLAYING; 0 in any other state, and -1 when PLAYING
     * without a player.
     */
    val totalTraffic: Long
        get() = if (playStatus == PlayStatus.PLAYING) player?.getBytesReceived() ?: -1L else 0L

    /**
     * Asks the media source for record data over the start-to-end range at recordPos; each call
     * makes a new random span id while the session id stays playbackSessionId.
     */
    suspend fun getRecordParamFlow(): Flow<RecordParam> = mediaSourceApi.record(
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

    /**
     * Requests a preview address for the stream of the current quality, using the session id that
     * startPreview or startEzvizPreview last generated.
     */
    suspend fun getPreviewParamFlow(): Flow<PreviewParam> = mediaSourceApi.preview(
        PreviewRequestParam(
            cameraIndexCode,
            cameraPlayCondition.quality.stream,
            transType,
            getCascadeParam(),
            previewSessionId,
            HikUtils.randomUUID()
        )
    )

    /**
     * With checkResourcePrivilege off, the list comes from privilegeFlowCoroutine instead of the
     * server. Otherwise the request uses the playback or preview session id by fromPlayback, and
     * the span id is empty only when fromPlayback and playbackMode are both true.
     */
    suspend fun getPrivilegeFlow(fromPlayback: Boolean): Flow<ResourcePrivilege> {
        val privilegeFlow: Flow<ResourcePrivilege> = if (!cameraPlayCondition.checkResourcePrivilege) {
            privilegeFlowCoroutine()
        } else {
            val sessionId = if (fromPlayback) playbackSessionId else previewSessionId
            val spanId = if (fromPlayback && playbackMode) "" else HikUtils.randomUUID()
            vmsDataSource.cameraPrivilege(PrivilegeParam(cameraIndexCode, "camera", sessionId, spanId))
        }
        // Each answer becomes the window's privilege list.
        return privilegeFlow.onEach { permissions = it.list ?: arrayOf() }
    }

    /**
     * Query suffix appended to record and preview requests: for one decode tag it asks for H.264
     * transcoding, for every other tag it is empty.
     */
    private fun getCascadeParam(): String =
        if (decodeTag == "dahua") "&transcode=1&videotype=h264" else ""

    fun setPlayCondition(condition: CameraPlayCondition) {
        cameraPlayCondition = condition
    }

    /**
     * Ignored unless PLAYING.
     */
    fun setPlaybackSpeed(speed: PlaybackSpeed) {
        if (playStatus != PlayStatus.PLAYING) return
        player?.setPlaybackSpeed(speed)
    }

    /**
     * Ignored before any camera is applied. wasCalling is false only after a failure and becomes
     * startPreviewFlow's keep flag. In playMode 2 a ChangeStreamRunner job is launched as well,
     * alongside the restarted preview.
     */
    fun setQuality(quality: Quality) {
        if (playStatus == PlayStatus.IDLE) return
        val wasCalling = (playStatus != PlayStatus.FAIL)
        playStatus = PlayStatus.LOADING
        cameraPlayCondition.quality = quality
        if (playMode == 2) {
            addJob(launchOnUI(this) { ChangeStreamRunner(this@PlayWindowViewModel).run() })
        }
        startPreviewFlow(wasCalling)
    }

    fun setNotifyEnabled(enabled: Boolean) {
        _notifyEnabled = enabled
    }

    /**
     * Parses the location list, picks recordPos and rebuilds the query condition. For example
     * "6_1" on a camera without direct playback gives recordPos 6 and recLocation ["6", "1"]; with
     * direct EZOpenSDK playback recordPos becomes 1 and recLocation is the default ["1", "6"]
     * whatever the string holds.
     */
    private fun applyRecLocations(locations: String?) {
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

    /**
     * Starts record playback for the given range; a null startTime starts at beginTime. recordType
     * is parsed as the storage position: "6" gives 6, an empty string keeps the current recordPos,
     * and a non-number such as "x" falls back to 1.
     */
    fun startRecordPlayback(recordType: String, beginTime: Long, endTime: Long, startTime: Long?) {
        playStatus = PlayStatus.LOADING
        // Cleared first so observers do not act on segments from the previous range.
        _recordParamLive.value = null
        startTimeCalendar.timeInMillis = beginTime
        endTimeCalendar.timeInMillis = endTime
        currentPlayPositionCalendar.timeInMillis = startTime ?: beginTime
        _playbackStartTime = currentPlayPositionCalendar.timeInMillis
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
        // In playMode 2 the existing player is reset before restartPlayback picks a route.
        if (playMode == 2) {
            player?.reset()
        }
        restartPlayback()
    }

    /**
     * Copies the resource's routing fields, rebuilds the record locations, reopens the one-time
     * retry and restarts record playback. Absent text fields become empty strings and an absent
     * decode tag becomes the default tag.
     */
    fun applyResource(resource: ResourceBean) {
        Checks.requireNonNull(resource, "ResourceBean is null")
        // A preview window queries the camera's records while it keeps playing.
        if (!playbackMode) playStatus = PlayStatus.LOADING
        cameraIndexCode = resource.indexCode ?: ""
        resourceName = resource.name ?: ""
        decodeTag = resource.decodeTag ?: "hikvision"
        cascadeFlag = resource.isCascade
        transType = resource.transType
        parentIndexCode = resource.parentIndexCode ?: ""
        channelNo = resource.channelNo
        capability = resource.capability ?: ""
        applyRecLocations(resource.recLocations)
        // Set after applyRecLocations so that a new camera may again try its alternate record
        // location once.
        mayTryOtherLocation = true
        restartPlayback()
    }

    /**
     * Looks the camera up through startPlayback, passing waterMarkCode on as the record style; a
     * null or empty value keeps the resource's own record locations.
     */
    fun startPreviewByIndex(indexCode: String, waterMarkCode: String?) {
        playStatus = PlayStatus.LOADING
        cameraIndexCode = indexCode
        addJob(launchOnUI(this) { startPlayback(indexCode, waterMarkCode) })
    }

    /**
     * Starts from a session id chosen by playbackMode (previewSessionId when true,
     * playbackSessionId when false); only PLAY_TRACE_ID keeps it, each other listed type replaces
     * it with its field, and unknown types give an empty string.
     */
    fun getStringByType(@StringDataType type: Int): String {
        var value = if (playbackMode) previewSessionId else playbackSessionId
        when (type) {
            StringDataType.DEVICE_DECODE_TAG -> value = decodeTag
            StringDataType.PLAY_URL_TAG -> value = _playUrl
            StringDataType.TALK_TRACE_ID -> value = controlSessionId
            StringDataType.TALK_URL_TAG -> value = cameraSerial
            StringDataType.CAMERA_INDEX_CODE -> value = cameraIndexCode
            StringDataType.CAMERA_CAPABILITY -> value = capability
            StringDataType.TALK_INDEX_CODE -> value = camaraRelateTalk
            StringDataType.PLAY_TRACE_ID -> { /* session id of the current mode */ }
            else -> value = ""
        }
        return value
    }

    /**
     * Unlike applyResource it also copies the talk resource code, leaves the record locations
     * alone and starts a preview rather than record playback; unlike applyResourceAndPlay it does
     * not reload privileges.
     */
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

    /**
     * Starts the preview first and then launches CameraPrivilegeLoader as a separate tracked job.
     */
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

    /**
     * A player in playMode 2 talks through its own voice channel; otherwise talk needs the linked
     * talk resource, whose parameters TalkParamsFetcher requests before startTalk runs.
     */
    internal fun startTalkOrPlay() {
        if (playMode == 2) {
            launchTalkCoroutine()
        } else if (camaraRelateTalk.isEmpty()) {
            _seekLive.postValue(PlayResult(PlayCallback.Status.FAILED, "63963156"))
        } else {
            addJob(launchOnUI(this) { TalkParamsFetcher(this@PlayWindowViewModel).fetch() })
        }
    }

    /**
     * Talk parameters without a URL fail at once through seekLive; otherwise VoiceTalkStarter
     * takes them.
     */
    internal fun startTalk(params: TalkParam) {
        if (params.url.isNullOrEmpty()) {
            _seekLive.postValue(PlayResult(PlayCallback.Status.FAILED, "63963156"))
            return
        }
        addJob(launchOnUI(this) { VoiceTalkStarter(this@PlayWindowViewModel, params).start() })
    }

    /**
     * The talk callback is set before startVoiceTalk runs on IO, so onVoiceStatus receives the
     * outcome.
     */
    private fun launchTalkCoroutine() {
        addJob(launchOnUI(this) {
            player?.setTalkCallback(this@PlayWindowViewModel)
            withContext(Dispatchers.IO) { player?.startVoiceTalk() }
        })
    }

    /**
     * Grabs one JPEG frame, has HiMediaManager make a video file from it and starts recording to
     * that file's path; true only when startRecord returns 0. localRecordFile is cleared first, so
     * a failed capture leaves nothing for stopLocalRecord to log.
     */
    fun captureFrameFile(): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        localRecordFile = null
        val data: JPEGData = player?.captureJpeg() ?: return false
        val mediaFile = HiMediaManager.getInstance().generateVideoFile(
            HiPictureData(data.mJpegBuffer, data.mJpegSize, data.mOriginalWidth, data.mOriginalHeight)
        ) ?: return false
        localRecordFile = mediaFile
        localRecordStartTime = System.currentTimeMillis()
        val result = player?.startRecord(localRecordFile?.mediaFilePath ?: "") ?: -1
        return result == 0
    }

    /**
     * True only while PLAYING and when the player's setCorrection returns 0.
     */
    fun setCorrection(@CorrectType mode: Int, @PlaceType type: Int = 3): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        // The fish-eye mode is switched on before its correction is chosen.
        player?.enableAudio(true)
        return player?.setCorrection(mode, type) == 0
    }

    /**
     * True only while PLAYING and when closeDigitalZoom on the player returns 0; calling it
     * therefore also closes digital zoom.
     */
    fun hasPlaybackStarted(): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.closeDigitalZoom() == 0
    }

    /**
     * Sets the LiveData this class posts to, except isPlaybackLive, talkStatusLive and
     * autoScanLive, back to null so observers of a reused window do not get old values.
     */
    fun clearLiveData() {
        _playResult.value = null
        _recordQueryLive.value = null
        _recordParamLive.value = null
        _seekLive.value = null
        _extraData.value = null
        _deviceString.value = null
    }

    /**
     * Opens digital zoom from the previous to the current rectangle; true only while PLAYING and
     * when the player returns 0.
     */
    fun updateDisplayRect(previous: Rect, current: Rect): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.openDigitalZoom(previous, current) == 0
    }

    fun updateDigitalZoom(x1: Float, y1: Float, x2: Int, y2: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        player?.dragView(x1, y1, x2, y2)
    }

    /**
     * Hands the fish-eye PTZ region to the player; true only while PLAYING and when the player
     * returns 0.
     */
    fun setPtzZoomArea(enabled: Boolean, x: Float, y: Float, l: Float, h: Float): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.handleFishEyePTZ(enabled, x, y, l, h) == 0
    }

    fun enableAudio(enable: Boolean): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.enableAudio(enable) == 0
    }

    /**
     * Passes the flag unchanged to the player's enableSound; true only while PLAYING and when that
     * call returns 0.
     */
    fun setMuted(b: Boolean): Boolean {
        if (playStatus != PlayStatus.PLAYING) return false
        return player?.enableSound(b) == 0
    }

    /**
     * Writes the calendar at once, so a later restart also begins there, then seeks in a tracked
     * job with the position as ISO text; does nothing before a camera is applied.
     */
    fun seekTo(timeMillis: Long) {
        if (playStatus == PlayStatus.IDLE) return
        currentPlayPositionCalendar.timeInMillis = timeMillis
        val seekTime = HikTimeUtils.calendar2ISOStr(currentPlayPositionCalendar)
        addJob(launchOnUI(this) { seekPlayback(seekTime) })
    }

    /**
     * Acts once per start: it leaves STOP behind, and a second call finds STOP and returns.
     * Pending jobs are cancelled before the stop coroutine launches, and that coroutine is not
     * tracked, so cancelJobs cannot cancel it.
     */
    fun stopPlayback() {
        val status = playStatus
        if (status != PlayStatus.IDLE && status != PlayStatus.STOP) {
            // When playbackMode is false and a stream is playing, the current position is saved so
            // a later restart resumes there.
            if (!playbackMode && status == PlayStatus.PLAYING) {
                currentPlayPositionCalendar.timeInMillis = getPlaybackTime()
            }
            playStatus = PlayStatus.STOP
            cancelJobs()
            launchOnUI(this) { stopPlayCoroutine() }
        }
    }

    /**
     * playStatus stays PLAYING after a pause, so the other controls still act on the paused
     * player.
     */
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

    /**
     * Stops the recorder and logs the length in whole seconds, e.g. 65 400 ms gives 65; returns
     * localRecordFile, which is null when captureFrameFile made no file.
     */
    fun stopLocalRecord(): HiMediaFile? {
        if (playStatus != PlayStatus.PLAYING) return null
        player?.stopRecord()
        val now = System.currentTimeMillis()
        localRecordFile?.let {
            val duration = (now - localRecordStartTime) / 1000
            logAction("log.action.stopLocalRecord.displayName", "$duration,${it.mediaFilePath},${it.fileName}", "log.actionMessageId.vms_preview_stop_local_record_detail.message", isDelayLog = true)
        }
        return localRecordFile
    }

    /**
     * Maps player events onto playStatus and playResult; the start paths also call it directly to
     * report privilege and lookup failures.
     */
    override fun onStatus(status: PlayCallback.Status, errorCode: String) {
        when (status) {
            PlayCallback.Status.SUCCESS -> {
                // Only the first SUCCESS after a start moves to PLAYING and runs
                // notifyPlayStarted; later ones post a SUCCESS result with "1" in its last field.
                if (playStatus != PlayStatus.PLAYING) {
                    playStatus = PlayStatus.PLAYING
                    _playResult.postValue(PlayResult(PlayCallback.Status.SUCCESS))
                    notifyPlayStarted()
                } else {
                    _playResult.postValue(PlayResult(PlayCallback.Status.SUCCESS, null, null, "1"))
                }
            }
            PlayCallback.Status.FAILED -> {
                // Failures arriving after a stop or before any camera is applied are dropped.
                // stopPlayback runs first and sets STOP, so FAIL, written after it, is the final
                // state.
                if (playStatus == PlayStatus.IDLE || playStatus == PlayStatus.STOP) return
                stopPlayback()
                playStatus = PlayStatus.FAIL
                _playResult.postValue(PlayResult(PlayCallback.Status.FAILED, errorCode, failureCode))
            }
            PlayCallback.Status.EXCEPTION -> {
                // Unlike FAILED, handled in every state and posted as FAILED without failureCode.
                stopPlayback()
                playStatus = PlayStatus.FAIL
                _playResult.postValue(PlayResult(PlayCallback.Status.FAILED, errorCode))
            }
            PlayCallback.Status.FINISH -> {
                // The position is rewound to where this playback began, so a replay starts from
                // the same point.
                stopPlayback()
                playStatus = PlayStatus.STOP
                currentPlayPositionCalendar.timeInMillis = _playbackStartTime
                _playResult.postValue(PlayResult(PlayCallback.Status.FINISH))
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * Talk outcomes go to seekLive; failure and exception also stop voice talk on the player.
     */
    override fun onVoiceStatus(status: PlayCallback.Status, errorCode: String) {
        when (status) {
            PlayCallback.Status.SUCCESS -> _seekLive.postValue(PlayResult(PlayCallback.Status.SUCCESS))
            PlayCallback.Status.FAILED -> {
                notifyTalkError()
                _seekLive.postValue(PlayResult(PlayCallback.Status.FAILED, errorCode, failureCode))
            }
            PlayCallback.Status.EXCEPTION -> {
                notifyTalkError()
                _seekLive.postValue(PlayResult(PlayCallback.Status.EXCEPTION, errorCode))
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * Stops voice talk on IO in an untracked job, so cancelJobs does not stop it.
     */
    fun notifyTalkError() {
        launchOnUI(this) { closeVoiceTalk() }
    }

    /**
     * PlayerImpl flushes its engine and EzPlayerAdapter is reset; a null player or any other
     * Player2 type is left as it is.
     */
    fun flushEngine() {
        player?.let {
            if (it is PlayerImpl) it.flushEngine()
            else if (it is EzPlayerAdapter) it.reset()
        }
    }

    /**
     * Does nothing for a null resource; otherwise the update runs in a job from launch that is not
     * added to pendingJobs.
     */
    fun updateRecentResources(resource: ResourceBean?, path: String) {
        resource?.let {
            launch(this) { updateRecentResourceCoroutine(it, path) }
        }
    }

    /**
     * Restarts the current camera; when playbackMode is false and playMode no longer matches the
     * route (2 without direct playback, or 0 with it), record position and locations are
     * recomputed for the route first.
     */
    fun restartPlaybackIfNeeded() {
        if (playStatus == PlayStatus.IDLE) return
        playStatus = PlayStatus.LOADING
        if (playbackMode) {
            startPreviewFlow(false)
        } else {
            if (playMode == 2 && !isEzvizDirectPlayback() || playMode == 0 && isEzvizDirectPlayback()) {
                updateRecordStateForPlayback(isEzvizDirectPlayback())
            }
            restartPlayback()
        }
    }

    /**
     * Writes through ActionLogWriter in an untracked job, so a log started just before
     * stopPlayback is not cancelled with the pending jobs.
     */
    fun logAction(displayName: String, logContent: String, messageId: String, isDelayLog: Boolean, playType: String = "") {
        launchOnUI(this) { ActionLogWriter(this@PlayWindowViewModel, displayName, logContent, messageId, isDelayLog, playType).write() }
    }

    /**
     * Captures a picture into a new file pair and logs it. When playbackMode is true the log holds
     * the file path and name; otherwise it holds the play position as ISO text, and the message id
     * tells device storage (recordPos 1) from central storage.
     */
    fun captureSnapshot(): HiMediaFile? {
        if (playStatus != PlayStatus.PLAYING) return null
        val mediaFile = HiMediaManager.getInstance().generatePictureFile() ?: return null
        val current = player ?: return null
        if (current.capturePicture(mediaFile.mediaFilePath, mediaFile.thumbnailFilePath) != 0) return null
        val logContent = if (playbackMode) {
            "${mediaFile.mediaFilePath},${mediaFile.fileName}.jpg"
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = player?.getPlayPosition() ?: -1L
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

    /**
     * Each call makes a new controlSessionId before ControlSessionBlock runs, so talk requests
     * sent afterwards carry the new id.
     */
    fun startControlSession() {
        if (playStatus != PlayStatus.PLAYING) return
        controlSessionId = HikUtils.randomUUID()
        addJob(launchOnUI(this) { ControlSessionBlock(this@PlayWindowViewModel).run() })
    }

    /**
     * PTZ commands go through PtzControlBlock in playMode 0 and through EzvizPtzControlBlock in
     * playMode 2; any other mode ignores them.
     */
    fun ptzDirectionControl(@PTZCmd.Action action: Int, @PTZCmd.Control control: Int, speed: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        when (playMode) {
            0 -> addJob(launchOnUI(this) { PtzControlBlock(this@PlayWindowViewModel, action, control, speed).run() })
            2 -> addJob(launchOnUI(this) { EzvizPtzControlBlock(this@PlayWindowViewModel, action, control, speed)() })
        }
    }

    /**
     * Publishes the query condition, then picks the route: direct EZOpenSDK playback when the
     * condition allows it for an ezviz_net camera, the EZOpenSDK record search for other ezviz_net
     * cameras, and the platform record search for the rest.
     */
    private fun restartPlayback() {
        _recordQueryLive.value = recordQueryCondition
        if (isEzvizDirectPlayback()) {
            startEzvizDirect(true)
        } else if (decodeTag == "ezviz_net") {
            startEzvizPlaybackFlow()
        } else {
            startPlaybackFlow()
        }
    }

    /**
     * When playbackMode is false a new session id is made and playMode goes back to 0 before
     * recordSegmentsCoroutine searches platform records.
     */
    internal fun startPlaybackFlow() {
        if (!playbackMode) {
            playbackSessionId = HikUtils.randomUUID()
            playMode = 0
        }
        // With one location or none there is nothing to fall back to, so the retry is closed:
        // ["1"] closes it, ["1", "6"] keeps it open.
        if (mayTryOtherLocation && recLocatons.size <= 1) {
            mayTryOtherLocation = false
        }
        addJob(launchOnUI(this) { recordSegmentsCoroutine() })
    }

    /**
     * Same setup as startPlaybackFlow, but segments are searched by getEzRecordSegments with its
     * device-or-cloud choice.
     */
    private fun startEzvizPlaybackFlow() {
        if (!playbackMode) {
            playbackSessionId = HikUtils.randomUUID()
            playMode = 0
        }
        if (mayTryOtherLocation && recLocatons.size <= 1) {
            mayTryOtherLocation = false
        }
        addJob(launchOnUI(this) { getEzRecordSegments(false) })
    }

    /**
     * Starts EZOpenSDK record playback from the device fields getEzDeviceDetails stored in
     * playerInfo; the privilege check comes before any player change.
     */
    internal fun startDirectPlayback() {
        if (cameraPlayCondition.checkResourcePrivilege && !hasPrivilege("playback")) {
            onStatus(PlayCallback.Status.FAILED, "63963162")
            return
        }
        var outOfRange = true
        // releasePlayer(true) drops a PlayerImpl, so the player used here is an EzPlayerAdapter,
        // kept or newly made with both callbacks attached.
        releasePlayer(true)
        if (player == null) {
            player = createPlayerInstance(true)
            player?.setPlayCallback(this@PlayWindowViewModel)
            player?.setTalkCallback(this@PlayWindowViewModel)
        }
        playerInfo.isDeviceRecord = recordPos == 1
        // Both bounds count as inside. With a range of 10:00 to 11:00 and a position of 10:30,
        // playback starts at 10:30; a position of 09:00 starts at 10:00 and isPlaybackLive
        // receives true.
        if (currentPlayPositionCalendar.timeInMillis <= endTimeCalendar.timeInMillis &&
            currentPlayPositionCalendar.timeInMillis >= startTimeCalendar.timeInMillis
        ) {
            outOfRange = false
        }
        _isPlaybackLive.postValue(outOfRange)
        playerInfo.from = if (outOfRange) {
            HikTimeUtils.calendar2ISOStr(startTimeCalendar)
        } else {
            HikTimeUtils.calendar2ISOStr(currentPlayPositionCalendar)
        }
        playerInfo.to = HikTimeUtils.calendar2ISOStr(endTimeCalendar)
        player?.setPreviewTexture(surfaceTexture)
        addJob(launchOnUI(this) { startPlaybackEz() })
    }

    /**
     * Works only in playMode 0; the box corners go to the platform with the cascade flag, and each
     * success writes an action log.
     */
    fun ptz3DZoom(x1: Int, y1: Int, x2: Int, y2: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        if (playMode == 0) {
            launchOnUI(this) {
                val param = PTZ3DZoomRequestParam(cameraIndexCode, x1, y1, x2, y2, cascadeFlag == 1)
                mediaSourceApi.ptz3DZoom(param)
                    .catch { Ptz3DZoomErrorHandler()(it) }
                    .collect {
                        logAction("log.action.zoomIn3D.displayName", "", "", isDelayLog = true)
                    }
            }
        }
    }

    /**
     * Platform-only; the result is collected and dropped, and errors go to PtzCruiseErrorHandler.
     */
    fun ptzCruise(@PTZCmd.Cruise cmd: Int, route: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        if (playMode != 0) return
        launchOnUI(this) {
            val param = PTZCruiseRequestParam(cameraIndexCode, cmd, route)
            mediaSourceApi.ptzCruise(param)
                .catch { with(PtzCruiseErrorHandler()) { handle(it) } }
                .collect()
        }
    }

    /**
     * Platform-only; like the cruise call, the result is dropped and errors go to
     * PtzPresetErrorHandler.
     */
    fun ptzPreset(@PTZCmd.Preset cmd: Int, presetIndex: Int) {
        if (playStatus != PlayStatus.PLAYING) return
        if (playMode != 0) return
        launchOnUI(this) {
            val param = PresetRequestParam(cameraIndexCode, cmd, presetIndex, cascadeFlag == 1)
            mediaSourceApi.preset(param)
                .catch { with(PtzPresetErrorHandler()) { handle(it) } }
                .collect()
        }
    }

    fun hasPrivilege(@ControlType type: String): Boolean =
        hasControlPrivilege(type, permissions)

    /**
     * Exact, case-sensitive match: "preview" in ["playback", "preview"] gives true; an empty type,
     * a null list or an empty list gives false.
     */
    internal fun hasControlPrivilege(@ControlType type: String?, privileges: Array<String>?): Boolean {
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
        // A new preview session id is made first; since the address and the verification code are
        // zipped, both requests must yield a value before the preview starts, and an error in
        // either goes to PreviewParamErrorHandler.
        previewSessionId = HikUtils.randomUUID()
        addJob(launchOnUI(this) {
            // The platform's preview address and the EZVIZ device's verification code start it together.
            getPreviewParamFlow()
                .zip(vmsDataSource.ezvizVerificationCode(EzVerifyCodeParam(cameraIndexCode))) { param, code ->
                    ValidatedPreviewParamMapper.createWithValidateCode(param, code)
                }
                .flowOn(Dispatchers.IO)
                .catch { PreviewParamErrorHandler(this@PlayWindowViewModel).handle(it) }
                .collect { startPreviewWithParams(it.url, it.token ?: "", it.validateCode ?: "", keepAoutoPlay) }
        })
    }

    // ── startEzvizDirect ─────────────────────────────────────

    @Synchronized
    private fun startEzvizDirect(keepAoutoPlay: Boolean) {
        // Without an EZOpenSDK access token the token loader runs first; without a stored device
        // serial the device is looked up from parentIndexCode; with both the player starts.
        // @Synchronized keeps two callers from choosing a route at the same time.
        if (isEzvizLoggedOut()) {
            fetchEzvizToken(keepAoutoPlay)
        } else {
            val serial = playerInfo.deviceSerial
            if (serial.isNullOrEmpty()) {
                startEzvizByUrl(parentIndexCode, keepAoutoPlay)
            } else {
                // When playbackMode is true and keepAoutoPlay is false this starts a live preview
                // player; otherwise records are searched for playback.
                if (playbackMode && !keepAoutoPlay) {
                    startPreviewPlayer()
                } else {
                    startEzvizPlayer(keepAoutoPlay)
                }
            }
        }
    }

    private fun fetchEzvizToken(keepAoutoPlay: Boolean) {
        addJob(launchOnUI(this) { EzvizTokenLoader(this@PlayWindowViewModel, keepAoutoPlay).run() })
    }

    // ── isEzvizDirectPlayback ────────────────────────────────

    private fun isEzvizDirectPlayback(): Boolean =
        cameraPlayCondition.ezvizDirectPlayback && decodeTag == "ezviz_net"

    // ── startEzvizByUrl ──────────────────────────────────────

    internal fun startEzvizByUrl(deviceSerial: String, keepAoutoPlay: Boolean) {
        // An empty parent code means the camera record must be fetched first to learn it.
        if (deviceSerial.isEmpty()) {
            startPlaybackNoIndex(keepAoutoPlay)
            return
        }
        getEzDeviceDetails(keepAoutoPlay, deviceSerial)
    }

    // ── startPlaybackNoIndex ─────────────────────────────────

    private fun startPlaybackNoIndex(keepAoutoPlay: Boolean) {
        addJob(launchOnUI(this) { getEzCameraInfo(keepAoutoPlay) })
    }

    /**
     * playMode becomes 2 only when playbackMode is false; the record segment search runs in both
     * cases.
     */
    internal fun startEzvizPlayer(keepAoutoPlay: Boolean) {
        if (!playbackMode) {
            playMode = 2
        }
        getEzRecordSegments(keepAoutoPlay)
    }

    // Falls back to the EZVIZ flow; ignored for preview when requested so
    internal fun fallbackToEzvizPlay(ignoreForPreview: Boolean) {
        // When playbackMode is true this retries the preview through startEzvizPreview unless
        // ignoreForPreview is set; otherwise it restores record position and locations and
        // searches records through startEzvizPlaybackFlow.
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

    internal fun createPlayerInstance(keepNothing: Boolean): Player2 =
        if (keepNothing) EzPlayerAdapter()
        else if (decodeTag == "dahua") PlayerImpl(HpsPlayer(), HikDecoderClient(), AudioEngineChannel())
        else PlayerImpl()

    // ── startPreviewFlow ─────────────────────────────────────

    internal fun startPreviewFlow(keepPlayStop: Boolean) {
        // Resources with cascadeFlag 1 always take the platform preview path, even with the
        // ezviz_net tag.
        playStatus = PlayStatus.LOADING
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
        // The session id is made first, so the preview request PreviewParamLoader sends and the
        // traceId later put on the stream URL carry the same value.
        previewSessionId = HikUtils.randomUUID()
        addJob(launchOnUI(this@PlayWindowViewModel) { PreviewParamLoader(this@PlayWindowViewModel, keepAoutoPlay).load() })
    }

    // ── startPreviewPlayer ───────────────────────────────────

    internal fun startPreviewPlayer() {
        // Live preview through EZOpenSDK: fails with a privilege code when preview is not allowed,
        // otherwise keeps or makes an EzPlayerAdapter, sets the stream quality and playMode 2, and
        // starts it in StartPreviewCoroutine.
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
        player?.setPreviewTexture(surfaceTexture)
        addJob(launchOnUI(this@PlayWindowViewModel) { StartPreviewCoroutine(this@PlayWindowViewModel).run() })
    }

    /**
     * Fetches the watermark setting first; PreviewWaterMarkLoader then calls
     * startPreviewWithWatermark, with a null setting when the request fails.
     */
    internal fun startPreviewWithParams(url: String, token: String, secretKey: String, keepAoutoPlay: Boolean) {
        addJob(launchOnUI(this) { PreviewWaterMarkLoader(this@PlayWindowViewModel, url, token, secretKey, keepAoutoPlay).load() })
    }

    // ── startPreviewWithWatermark ────────────────────────────

    internal fun startPreviewWithWatermark(
        url: String, token: String, secretKey: String,
        keepAoutoPlay: Boolean, waterMarkSetting: WaterMarkSetting?
    ) {
        if (cameraPlayCondition.checkResourcePrivilege && !hasPrivilege("preview")) {
            onStatus(PlayCallback.Status.FAILED, "63963161")
            return
        }
        // releasePlayer(false) drops an EzPlayerAdapter, so a platform player is kept or created
        // here.
        releasePlayer(false)
        if (player == null) {
            player = createPlayerInstance(false)
            player?.setPlayCallback(this@PlayWindowViewModel)
        }
        _playUrl = url
        playMode = 0
        // traceId ties the stream to the preview session and each start gets a new spanId; talkUrl
        // is emptied so no talk address from an earlier start remains.
        playerInfo.url = "$url?traceId=$previewSessionId&spanId=${HikUtils.randomUUID()}"
        playerInfo.talkUrl = ""
        playerInfo.token = token
        playerInfo.secretKey = secretKey
        playerInfo.privateData = cameraPlayCondition.showPrivateData
        playerInfo.hardDecode = cameraPlayCondition.openHardDecode
        playerInfo.waterConfig = buildWaterConfig(waterMarkSetting)
        player?.setPreviewTexture(surfaceTexture)
        addJob(launchOnUI(this) { PreviewStartBlock(this@PlayWindowViewModel, keepAoutoPlay).run() })
    }

    @SuppressLint("MissingPermission")
    private fun buildWaterConfig(waterMarkSetting: WaterMarkSetting?): WaterConfig? {
        // Returns null when there is no setting or it is switched off. Otherwise lines are added
        // in a fixed order: user name, IP address, MAC address with colons turned to hyphens
        // ("aa:bb" becomes "aa-bb"), then the extra content, which is always added.
        if (waterMarkSetting == null) return null
        val waterOffsetList = arrayListOf(WaterOffset(50, 160))
        val content = ArrayList<String>()
        if (!waterMarkSetting.waterMarkOpen) return null
        if (waterMarkSetting.showUserName) content.add(ServiceAccountHelper.getAccountName())
        if (waterMarkSetting.showIP) {
            // If the call with true yields no address, the call with false supplies it.
            val ip: String? = NetworkUtils.getIPAddress(true)
            content.add(if (ip.isNullOrEmpty()) NetworkUtils.getIPAddress(false) else ip)
        }
        if (waterMarkSetting.showMacAddress) content.add(DeviceUtils.getMacAddress().replace(":", "-"))
        content.add(waterMarkSetting.extContent)
        return WaterConfig(1, content, waterOffsetList, 10, 35)
    }

    // ── releasePlayer ────────────────────────────────────────

    private fun releasePlayer(keepParamFlag: Boolean) {
        // Drops the reference only when its type does not suit the next start: keepParamFlag true
        // drops a PlayerImpl, false drops an EzPlayerAdapter, and the matching type is kept for
        // reuse. Nothing is called on the dropped player.
        if (player == null) return
        if (player is PlayerImpl && keepParamFlag) {
            player = null
        } else if (player is EzPlayerAdapter && !keepParamFlag) {
            player = null
        }
    }

    // ── private helpers ───────────────────────────────────────

    private fun notifyPlayStarted() {
        // Skipped while notifications are switched off through setNotifyEnabled.
        if (!_notifyEnabled) return
        launchOnUI(this) { PlayStartedHandler(this@PlayWindowViewModel).run() }
    }

    /**
     * Tracked, so stopPlayback cancels a privilege load still in flight.
     */
    private fun loadCameraPrivileges() {
        addJob(launchOnUI(this) { CameraPrivilegeLoader(this@PlayWindowViewModel).fetch() })
    }

    // ── isEzvizLoggedOut ─────────────────────────────────────

    internal fun isEzvizLoggedOut(): Boolean {
        // No SDK instance and no access token both count as logged out.
        val sdk = EZOpenSDK.getInstance()
        return sdk == null || sdk.getEZAccessToken() == null
    }

    // ── startPlaybackByIndex ─────────────────────────────────

    fun startPlaybackByIndex(indexCode: String, flag: Boolean) {
        // Requires a non-empty index code; startPreviewOfCamera then checks the preview privilege
        // and applies the camera, reloading privileges as well when flag is true.
        Checks.requireNonEmpty(indexCode, "Resource indexCode is empty!")
        playStatus = PlayStatus.LOADING
        cameraIndexCode = indexCode
        addJob(launchOnUI(this) { startPreviewOfCamera(flag) })
    }

    /**
     * Fetches the watermark setting first; PlaybackWaterMarkLoader then calls
     * startPlaybackWithWatermark, with a null setting when the request fails.
     */
    internal fun startPlaybackWithParams(url: String, token: String, secretKey: String, beginTime: String, endTime: String) {
        addJob(launchOnUI(this) { PlaybackWaterMarkLoader(this@PlayWindowViewModel, url, token, secretKey, beginTime, endTime).load() })
    }

    // ── startPlaybackWithWatermark ────────────────────────────

    internal fun startPlaybackWithWatermark(
        url: String,
        token: String,
        secretKey: String,
        beginTime: String,
        endTime: String,
        waterMarkSetting: WaterMarkSetting?
    ) {
        // Privilege is checked before the URL; an empty URL fails and also clears the segments so
        // the window stops showing the old range.
        if (cameraPlayCondition.checkResourcePrivilege && !hasPrivilege("playback")) {
            onStatus(PlayCallback.Status.FAILED, "63963162")
            return
        }
        if (url.isEmpty()) {
            onStatus(PlayCallback.Status.FAILED, "63963154")
            _recordParamLive.value = null
            return
        }
        releasePlayer(false)
        if (player == null) {
            player = createPlayerInstance(false)
            player?.setPlayCallback(this@PlayWindowViewModel)
        }
        _playUrl = url
        val endCalendar = HikTimeUtils.strISO2Calendar(endTime)
        val startCalendar = HikTimeUtils.strISO2Calendar(beginTime)
        // The saved position is used when it lies within beginTime to endTime and yields ISO text,
        // otherwise beginTime; for a 10:00 to 11:00 record and a saved 11:30, playback starts at
        // 10:00 and isPlaybackLive receives true.
        var seekTime = HikTimeUtils.calendar2ISOStr(currentPlayPositionCalendar)
        val outOfRange =
            !(currentPlayPositionCalendar.timeInMillis <= endCalendar.timeInMillis &&
                    currentPlayPositionCalendar.timeInMillis >= startCalendar.timeInMillis)
        _isPlaybackLive.postValue(outOfRange)
        seekTime = if (!outOfRange) {
            if (seekTime.isEmpty()) beginTime else seekTime
        } else {
            beginTime
        }
        // Same traceId and spanId scheme as the preview URL, but with the playback session id.
        playerInfo.url = "$url?traceId=$playbackSessionId&spanId=${HikUtils.randomUUID()}"
        playerInfo.talkUrl = ""
        playerInfo.token = token
        playerInfo.secretKey = secretKey
        playerInfo.privateData = cameraPlayCondition.showPrivateData
        playerInfo.hardDecode = cameraPlayCondition.openHardDecode
        playerInfo.to = endTime
        playerInfo.from = seekTime
        playerInfo.waterConfig = buildWaterConfig(waterMarkSetting)
        player?.setPreviewTexture(surfaceTexture)
        addJob(launchOnUI(this@PlayWindowViewModel) { PlaybackStartBlock(this@PlayWindowViewModel)() })
    }

    // ── resetState ───────────────────────────────────────────

    fun resetState() {
        // Does nothing when already IDLE. Returns the camera fields to their initial values and
        // clears record and extra LiveData; the player, surfaceTexture, the three calendars,
        // pendingJobs, resourceName and capability are left as they are.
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
        _recordParamLive.value = null
        _recordQueryLive.value = null
        _extraData.value = null
        _deviceString.value = null
        recLocatons = arrayOf()
        _playbackStartTime = 0
        cameraResource = null
    }

    /**
     * Direct EZOpenSDK playback always uses position 1. Otherwise the first location wins, so
     * ["6", "1"] gives 6; an empty list or a non-numeric first entry keeps the current recordPos.
     */
    private fun updateRecordPos(isEzvizDirect: Boolean) {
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

    /**
     * Recomputes position and location list for the chosen route and reopens the one-time
     * alternate-location retry.
     */
    private fun updateRecordStateForPlayback(isEzvizDirect: Boolean) {
        updateRecordPos(isEzvizDirect)
        recordQueryCondition?.recordPos = recordPos
        recordQueryCondition?.recLocation =
            if (isEzvizDirect) DEFAULT_REC_LOCATIONS
            else recLocatons
        mayTryOtherLocation = true
    }

    /**
     * Clearing mayTryOtherLocation here means the alternate location is tried at most once until mayTryOtherLocation is set to
     * true again.
     */
    internal fun refreshRecordPos() {
        mayTryOtherLocation = false
        recordPos = findAlternateRecordPos()
        recordQueryCondition?.recordPos = recordPos
        // Republished so the window shows the position now being searched.
        _recordQueryLive.value = recordQueryCondition
    }

    /**
     * Picks the first location that differs from the current one: recordPos 1 with ["1", "6"]
     * gives 6; with ["1"], an empty list or a non-numeric entry the current value stays.
     */
    private fun findAlternateRecordPos(): Int {
        val currentPos = recordPos.toString()
        val otherLocations = recLocatons.filter { it != currentPos }
        return if (otherLocations.isEmpty()) recordPos
        else try { Integer.valueOf(otherLocations[0]) } catch (e: Exception) { recordPos }
    }

    /**
     * A null or empty string gives an empty array; "1_6_0" gives three entries.
     */
    private fun splitRecLocations(locations: String?): Array<String> =
        if (locations.isNullOrEmpty()) arrayOf() else locations.split("_").toTypedArray()

    // ── getDirectionLabel ────────────────────────────────────

    internal fun getDirectionLabel(direction: Int): String =
        when (direction) {
            // Codes 21 to 28 map to the eight direction labels; any other value gives an empty
            // label.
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

    internal fun handleError(e: Throwable, handler: (HttpError) -> Unit) {
        // Turns any failure into an HttpError before calling handler exactly once: timeouts become
        // "-2", connect failures "-3", TLS handshake failures "-4", an HttpError passes through,
        // an SDK BaseException keeps its own code and description, and anything else becomes "-1".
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

    // ── pieces of this class written apart ─────────────────────

    private suspend fun seekPlayback(seekTimeStr: String) {
        // Seeks on IO through SeekPlaybackEmitter in playMode 0 and SeekPlaybackSetter in playMode
        // 2; any other mode does nothing.
        when (playMode) {
                0 -> {
                    flow<Boolean> {
                        SeekPlaybackEmitter(this@PlayWindowViewModel, seekTimeStr).emit(this)
                    }.flowOn(Dispatchers.IO)
                        .catch {
                            SeekPlaybackErrorHandler().handle(it)
                        }
                        .collect()
                }
                2 -> {
                    flow<Boolean> {
                        SeekPlaybackSetter(this@PlayWindowViewModel, seekTimeStr).emit(this)
                    }.flowOn(Dispatchers.IO)
                        .catch {
                            SeekPlaybackErrorLogger().handle(it)
                        }
                        .collect()
                }
            }
    }

    private suspend fun closeVoiceTalk() {
        withContext(Dispatchers.IO) { player?.stopVoiceTalk() }
    }

    /**
     * Searches the camera by index code with the playback control type; a request error keeps the
     * server code in failureCode and fails with one code, and an empty result fails with another.
     */
    private suspend fun startPlayback(indexCode: String?, recordStyle: String?) {
        val cameraParam = SearchCameraParam(
            1,
            1,
            resourceIndexCodes = arrayOf(indexCode ?: ""),
            searchName = "",
            controlType = "playback"
        )
        vmsDataSource.searchCameras(cameraParam)
            .flowOn(Dispatchers.IO)
            .catch { throwable ->
                handleError(throwable) {
                    failureCode = it.code
                    onStatus(PlayCallback.Status.FAILED, "63963141")
                }
            }
            .collect { vmsResourcePage ->
                val resources: List<ResourceBean>? = vmsResourcePage.list
                if (resources.isNullOrEmpty()) {
                    onStatus(PlayCallback.Status.FAILED, "63963155")
                } else {
                    val recordCameraInfo = resources[0]
                    val style = recordStyle ?: ""
                    // Without a record style the resource keeps its own location list.
                    if (style.isEmpty()) {
                        applyResource(recordCameraInfo)
                    } else {
                        // 按回放类型设置录像存储位置
                        val isEzvizDirectPlayback = cameraPlayCondition.ezvizDirectPlayback
                        val directPlayback = if (isEzvizDirectPlayback) {
                            recordCameraInfo.decodeTag == "ezviz_net"
                        } else false
                        // The style sets a preferred position and a fallback: "0" gives "0_1", "6"
                        // gives "6_1", "1" gives "1_6" for a direct EZOpenSDK camera and "1_0"
                        // otherwise, and any other style keeps the resource's own value.
                        val recLoc = when (style) {
                            "0" -> "0_1"
                            "6" -> "6_1"
                            "1" -> if (directPlayback) "1_6" else "1_0"
                            else -> recordCameraInfo.recLocations
                        }
                        recordCameraInfo.recLocations = recLoc
                        applyResource(recordCameraInfo)
                    }
                }
            }
    }

    /**
     * Looks the camera up to learn its parent device code. An empty list, an empty parent code or
     * a request error falls back through fallbackToEzvizPlay, except that the error case does
     * nothing when playbackMode and isPlayback are both true; a found code goes to
     * startEzvizByUrl.
     */
    private suspend fun getEzCameraInfo(isPlayback: Boolean) {
        val cameraParam = SearchCameraParam(
            1,
            1,
            resourceIndexCodes = arrayOf(cameraIndexCode),
            searchName = "",
            controlType = "preview"
        )
        vmsDataSource.searchCameras(cameraParam)
            .flowOn(Dispatchers.IO)
            .catch { throwable ->
                handleError(throwable) {
                    // 回放模式下请求失败不再重试
                    if (playbackMode && isPlayback) {
                        return@handleError
                    }
                    fallbackToEzvizPlay(isPlayback)
                }
            }
            .collect { paged ->
                val cameraList = paged.list
                if (cameraList.isNullOrEmpty()) {
                    fallbackToEzvizPlay(isPlayback)
                    return@collect
                }
                val cameraInfo = cameraList[0]
                parentIndexCode = cameraInfo.parentIndexCode ?: ""
                if (parentIndexCode.isNullOrEmpty()) {
                    fallbackToEzvizPlay(isPlayback)
                } else {
                    startEzvizByUrl(parentIndexCode, isPlayback)
                }
            }
    }

  /**
   * 视频回放（Ez）
   */
  private suspend fun startPlaybackEz() {
      // updatePlayInfo runs before restart so the player restarts with the range and device
      // startDirectPlayback set; any throw on IO turns into a FAILED status.
      flow {
        player?.updatePlayInfo(playerInfo)
        player?.restart()
        emit(true)
      }
          .flowOn(Dispatchers.IO)
          .catch { e ->
            e.printStackTrace()
            onStatus(PlayCallback.Status.FAILED, "63963144")
          }
          .collect()
  }

  /**
   * 获取 Ez 设备详情
   */
  private fun getEzDeviceDetails(isPlayback: Boolean, deviceIndexCode: String) {
    // Runs in viewModelScope, tracked, with _seekLock held: privileges load first and update
    // permissions, then the device is searched by parent and camera code. A result without a
    // serial falls back; otherwise serial, channel and verification code are stored in playerInfo
    // so later starts skip this lookup.
    addJob(viewModelScope.launch {
      _seekLock.withLock {
        getPrivilegeFlow(isPlayback)
            .flatMapConcat {
              vmsDataSource.searchDevices(DeviceParam(deviceIndexCode, cameraIndexCode, 1, 1,
                  false, true))
            }
            .flowOn(Dispatchers.IO)
            .catch { cause ->
              handleError(cause) {
                failureCode = it.code
                onStatus(PlayCallback.Status.FAILED, "63963142")
              }
            }
            .collectLatest { deviceInfoList ->
              if (deviceInfoList.list.isNullOrEmpty() || deviceInfoList.list!![0].devSerialNum.isNullOrEmpty()) {
                fallbackToEzvizPlay(isPlayback)
              } else {
                playerInfo.deviceSerial = deviceInfoList.list!![0].devSerialNum
                playerInfo.channelNum = channelNo
                playerInfo.verifyCode = deviceInfoList.validateCode
                // When playbackMode is true and isPlayback is false this starts a live preview;
                // otherwise records are searched for playback.
                if (playbackMode && !isPlayback) {
                  startPreviewPlayer()
                } else {
                  startEzvizPlayer(isPlayback)
                }
              }
            }
      }
    })
  }

    /**
     * zip pairs the first search result with the first privilege result; the lambda stores the
     * privileges in privilegeList so the collect block can check preview permission before using
     * the camera. A missing permission fails and reloads privileges, an empty search fails with
     * another code, and otherwise the camera is applied.
     */
    private suspend fun startPreviewOfCamera(startWithRecord: Boolean) {
        // Privileges of the camera, filled in when the search and privilege results are combined
        var privilegeList: Array<String>? = null
            val lookupFlow = vmsDataSource.searchCameras(
                SearchCameraParam(1, 1, resourceIndexCodes = arrayOf(cameraIndexCode), searchName = "", controlType = "preview")
            )
            val privilegeFlow = vmsDataSource.cameraPrivilege(PrivilegeParam(cameraIndexCode, "camera"))
            lookupFlow.zip(privilegeFlow) { resources, privileges ->
                privilegeList = privileges.list
                resources
            }
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    handleError(e) { error -> onStatus(PlayCallback.Status.FAILED, error.code) }
                }
                .collectLatest { value ->
                    if (!hasControlPrivilege("preview", privilegeList)) {
                        onStatus(PlayCallback.Status.FAILED, "63963161")
                        loadCameraPrivileges()
                        return@collectLatest
                    }
                    val list = value.list
                    if (list.isNullOrEmpty()) {
                        onStatus(PlayCallback.Status.FAILED, "63963151")
                        return@collectLatest
                    }
                    val resource = list[0]
                    if (startWithRecord) applyResourceAndPlay(resource) else applyResourceAndPreview(resource)
                }
    }

    /**
     * Loads privileges, then searches EZOpenSDK records on IO: device storage when recordPos is 1,
     * the cloud otherwise. Each file's start and stop become formatted strings in a RecordSegment,
     * and no files yields a RecordParam with a null list.
     */
    private fun getEzRecordSegments(isPlayback: Boolean) {
        addJob(viewModelScope.launch {
            getPrivilegeFlow(isPlayback).flatMapConcat {
                flow {
                    // Record position 1 searches the device's storage, anything else the cloud
                    if (recordPos == 1) {
                        val segments = EZOpenSDK.getInstance().searchRecordFileFromDevice(
                            playerInfo.deviceSerial, playerInfo.channelNum, startTimeCalendar, endTimeCalendar
                        )
                        if (segments.isNullOrEmpty()) {
                            emit(RecordParam("", list = null))
                            return@flow
                        }
                        val list = LinkedList<RecordSegment>()
                        segments.forEach { seg: EZDeviceRecordFile ->
                            val start = TimeUtils.formatWithOffset(seg.startTime)
                            val stop = TimeUtils.formatWithOffset(seg.stopTime)
                            list.add(RecordSegment(start, stop))
                        }
                        emit(RecordParam("", list = list))
                        return@flow
                    }
                    val segments = EZOpenSDK.getInstance().searchRecordFileFromCloud(
                        playerInfo.deviceSerial, playerInfo.channelNum, startTimeCalendar, endTimeCalendar
                    )
                    if (segments.isNullOrEmpty()) {
                        emit(RecordParam("", list = null))
                        return@flow
                    }
                    val list = LinkedList<RecordSegment>()
                    segments.forEach { seg: EZCloudRecordFile ->
                        val start = TimeUtils.formatWithOffset(seg.startTime)
                        val stop = TimeUtils.formatWithOffset(seg.stopTime)
                        list.add(RecordSegment(start, stop))
                    }
                    emit(RecordParam("", list = list))
                }
            }
                .flowOn(Dispatchers.IO)
                .catch { throwable ->
                    if (mayTryOtherLocation) {
                        restartPlaybackIfNeeded()
                        fallbackToEzvizPlay(isPlayback)
                    } else {
                        // With no retry left, the failure becomes a FAILED status only when
                        // playbackMode is false, while the segments are cleared in every case.
                        handleError(throwable) { error ->
                            if (!playbackMode) {
                                failureCode = error.code
                                onStatus(PlayCallback.Status.FAILED, "63963144")
                            }
                            _recordParamLive.postValue(null)
                        }
                    }
                }
                .collectLatest { value ->
                    val list = value.list
                    // With no segments and the retry still open, the search moves to the other
                    // location and restarts once; refreshRecordPos closes the retry, so a second
                    // empty result fails. For example recordPos 1 with ["1", "6"] retries at 6.
                    if (list.isNullOrEmpty()) {
                        if (mayTryOtherLocation) {
                            refreshRecordPos()
                            restartPlaybackIfNeeded()
                        } else {
                            if (!playbackMode) {
                                onStatus(PlayCallback.Status.FAILED, "63963153")
                            }
                            _recordParamLive.postValue(null)
                        }
                        return@collectLatest
                    }
                    refreshRecordPos()
                    // The segments are published; when playbackMode is false playback then starts
                    // from them through startDirectPlayback.
                    _recordParamLive.postValue(value)
                    if (!playbackMode) startDirectPlayback()
                }
        })
    }

    /**
     * Requests talk parameters for the camera and its talk resource under controlSessionId; on
     * success startTalk takes them, on error seekLive gets a failure with failureCode.
     */
    class TalkParamsFetcher(private val model: PlayWindowViewModel) {
        suspend fun fetch() {
            model.mediaSourceApi.talk(
                TalkRequestParam(
                    model.cameraIndexCode,
                    model.camaraRelateTalk,
                    model.transType,
                    model.controlSessionId,
                    HikUtils.randomUUID()
                )
            ).catch { cause ->
                TalkErrorHandler(model).handle(cause)
            }.collect { param ->
                TalkParamConsumer(model).consume(param)
            }
        }

        class TalkErrorHandler(private val model: PlayWindowViewModel) {
            fun handle(cause: Throwable) {
                model.handleError(cause) {
                    model.failureCode = it.code
                    model._seekLive.postValue(
                        PlayResult(
                            PlayCallback.Status.FAILED,
                            "63963145",
                            model.failureCode
                        )
                    )
                }
            }
        }

        class TalkParamConsumer(private val model: PlayWindowViewModel) {
            fun consume(param: TalkParam) {
                model.startTalk(param)
            }
        }
    }

    /**
     * Carries the playback start arguments across the watermark request so that either outcome can
     * call startPlaybackWithWatermark with them; validateCode is passed on as the secret key.
     */
    class PlaybackWaterMarkLoader(
        val model: PlayWindowViewModel,
        val url: String,
        val token: String,
        val validateCode: String,
        val startTime: String,
        val endTime: String
    ) {
        suspend fun load() {
            model.vmsDataSource.getWaterMarkSetting()
                .flowOn(Dispatchers.IO)
                .catch { cause ->
                    PlaybackWaterMarkErrorHandler(this@PlaybackWaterMarkLoader).handle(cause)
                }.collect { setting ->
                    PlaybackWaterMarkConsumer(this@PlaybackWaterMarkLoader).consume(setting)
                }
        }

        // On failure the playback still starts, just without a watermark setting.
        class PlaybackWaterMarkErrorHandler(private val loader: PlaybackWaterMarkLoader) {
            /**
             * handleError always calls its lambda, so playback is started on every error, only
             * without a watermark.
             */
            fun handle(cause: Throwable) {
                loader.model.handleError(cause) {
                    loader.model.startPlaybackWithWatermark(
                        loader.url, loader.token, loader.validateCode,
                        loader.startTime, loader.endTime, null
                    )
                }
            }
        }

        class PlaybackWaterMarkConsumer(private val loader: PlaybackWaterMarkLoader) {
            fun consume(setting: WaterMarkSetting) {
                loader.model.startPlaybackWithWatermark(
                    loader.url, loader.token, loader.validateCode,
                    loader.startTime, loader.endTime, setting
                )
            }
        }
    }

    /**
     * Carries the preview start arguments across the watermark request; changeStream is passed on
     * as keepAoutoPlay and validateCode as the secret key.
     */
    class PreviewWaterMarkLoader(
        val model: PlayWindowViewModel,
        val previewUrl: String,
        val token: String,
        val validateCode: String,
        val changeStream: Boolean
    ) {
        suspend fun load() {
            model.vmsDataSource.getWaterMarkSetting()
                .flowOn(Dispatchers.IO)
                .catch { cause ->
                    PreviewWaterMarkErrorHandler(this@PreviewWaterMarkLoader).handle(cause)
                }.collect { setting ->
                    PreviewWaterMarkConsumer(this@PreviewWaterMarkLoader).consume(setting)
                }
        }

        // On failure the preview still starts, just without a watermark setting.
        class PreviewWaterMarkErrorHandler(private val loader: PreviewWaterMarkLoader) {
            /**
             * handleError always calls its lambda, so the preview is started on every error, only
             * without a watermark.
             */
            fun handle(cause: Throwable) {
                loader.model.handleError(cause) {
                    loader.model.startPreviewWithWatermark(
                        loader.previewUrl,
                        loader.token,
                        loader.validateCode,
                        loader.changeStream,
                        null
                    )
                }
            }
        }

        class PreviewWaterMarkConsumer(private val loader: PreviewWaterMarkLoader) {
            fun consume(setting: WaterMarkSetting) {
                loader.model.startPreviewWithWatermark(
                    loader.previewUrl,
                    loader.token,
                    loader.validateCode,
                    loader.changeStream,
                    setting
                )
            }
        }
    }

    /**
     * Holds the model and the isPlayback flag for its nested handler, which on any error passed to
     * it falls back through fallbackToEzvizPlay.
     */
    class InitEzopenSdk(
        val model: PlayWindowViewModel,
        val isPlayback: Boolean
    ) {
        class EzvizConfigHandler(private val init: InitEzopenSdk) {
            fun handle(cause: Throwable) {
                init.model.fallbackToEzvizPlay(init.isPlayback)
            }
        }
    }

    companion object {
        /**
         * Location list used for direct EZOpenSDK playback in place of the resource's own list:
         * position 1 first, then 6.
         */
        private val DEFAULT_REC_LOCATIONS = arrayOf("1", "6")
    }

    /**
     * Drops the job list without cancelling its jobs; coroutines launched in viewModelScope are
     * cancelled by the ViewModel itself when it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        pendingJobs?.clear()
        pendingJobs = null
    }
}
