/*
 * Wraps the event service calls in cold Flows that run on Dispatchers.IO and emit a Result. Each
 * reply goes through result, which maps success data and turns a failed reply into Result.Error.
 * Anything thrown inside a flow, such as the HttpError raised when the service is not registered,
 * goes with the collector to that flow's own error handler. checkElsService stores the service
 * version and the licence flag in ElsGlobals. eventLogDetail asks for handling permissions only
 * when that flag is set, so the check must have run for permissions to appear. eventFilters and
 * realtimeEvent join several requests with combine, while the keyword methods go to the local
 * database without this wrapping.
 */
package hik.isee.elsphone.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.mellera.http.ApiResponse
import com.mellera.http.HttpError
import com.mellera.http.MelleraHttp
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.model.EventFilter
import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.model.EventRule
import hik.isee.elsphone.model.EventType
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.model.EventLogList
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.model.HandleMessage
import hik.isee.elsphone.model.HandleRecord
import hik.isee.elsphone.model.HandlingResult
import hik.isee.elsphone.model.ResponseList
import hik.isee.elsphone.model.User
import hik.isee.elsphone.repository.db.ElsDb
import hik.isee.elsphone.repository.db.ElsKeyword
import hik.isee.elsphone.ui.detail.record.mimeType
import hik.isee.elsphone.util.ElsUtils
import hik.isee.mediasource.asw.AswRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import okhttp3.RequestBody

/**
 * The event service's calls: each answer becomes a [Result]; failures thrown on the way are turned into
 * errors by the handler pieces of this package.
 */
class ElsRepository(private val api: ElsApi, val aswDataSource: AswRemoteDataSource, private val db: ElsDb) {

    /**
     * This is a getter, so the lookup repeats on each use. With no event service it throws, and
     * inside a flow that throw reaches the flow's catch.
     */
    private val baseUrl: String
        get() = ServiceAccountHelper.getServiceInfo(COMPONENT, SERVICE)?.url ?: throw HttpError("-1", "no event service")

    /**
     * Read at every use, so each request carries the token current at that moment.
     */
    private val token: String
        get() = ServiceAccountHelper.getClientToken()

    /**
     * The map runs only on success. Example: a failed reply with null code and null msg becomes
     * Error("-1", "").
     */
    private fun <T, R> ApiResponse<T>.result(map: (T) -> R): Result<R> =
        if (isSuccess) Result.Success(map(data)) else Result.Error(code ?: "-1", msg ?: "")

    /** Reads the event service's version and the operation-assistant licence; fails when there is no event service. */
    fun checkElsService(): Flow<Result<Boolean>> = flow<Result<Boolean>> {
        val service = ServiceAccountHelper.getServiceInfo(COMPONENT, SERVICE) ?: throw HttpError("-1", "no event service")
        ElsGlobals.version = service.version
        // A failed or thrown licence call only clears the flag; the flow still emits
        // Success(true).
        val licence = runCatching { api.checkLicense(token, baseUrl) }.getOrNull()
        // The flag is set only when the call succeeded and data is exactly true. Null data counts
        // as false.
        ElsGlobals.enabled = licence != null && licence.isSuccess && licence.data == true
        emit(Result.Success(true))
    }.catch { ElsServiceErrorFlow().create(this, it) }.flowOn(Dispatchers.IO)

    /**
     * Shared by eventFilters and realtimeEvent. It has no flowOn of its own, so it runs where the
     * combining flow is collected, which is Dispatchers.IO in both.
     */
    private fun levels(): Flow<Result<List<EventLevel>>> = flow<Result<List<EventLevel>>> {
        emit(api.getEventLevels(token, baseUrl).result { it.list })
    }.catch { EventLevelsErrorHandler().create(this, it) }

    /**
     * combine emits only after both of its sources have emitted. The filter therefore appears once
     * rules, levels and types have each produced a value, and again if any of them emits later.
     * Each source sends its failures to its own handler, which decides what that source emits.
     */
    fun eventFilters(): Flow<Result<EventFilter>> {
        val rules = flow<Result<List<EventRule>>> {
            emit(api.getEventRules(token, baseUrl, ServiceAccountHelper.getUserIndexCode()).result { it.list })
        }.catch { EventRulesErrorHandler().create(this, it) }
        val types = flow<Result<List<EventType>>> {
            // No filters are sent, and the list is taken from the abilitys field of the reply.
            emit(api.getEventTypes(token, baseUrl, emptyMap()).result { it.abilitys })
        }.catch { EventTypesErrorHandler().create(this, it) }
        return combine(rules, levels()) { r, l -> EventFiltersCombiner.combine(r, l) }
            .combine(types) { filter, t -> EventFilterCombiner().create(filter, t) }
            .flowOn(Dispatchers.IO)
    }

    /** One page of events, or of handling events when [FilterParam.eventHandle] is set. */
    fun eventLogs(param: FilterParam?, pageNo: Int, pageSize: Int): Flow<Result<EventLogList>> {
        // Built once when the flow is created, so later changes to param do not reach this
        // request.
        val body = listBody(param, pageNo, pageSize)
        // Only eventHandle == true picks the handling-event query. A null param or false uses the
        // event log query.
        return if (param?.eventHandle == true) {
            flow<Result<EventLogList>> { emit(api.queryHandleEvents(token, baseUrl, body).result { it }) }
                .catch { QueryHandleEventErrorFlow().create(this, it) }
        } else {
            flow<Result<EventLogList>> { emit(api.queryEventLogs(token, baseUrl, body).result { it }) }
                .catch { EventLogsErrorHandler().create(this, it) }
        }.flowOn(Dispatchers.IO)
    }

    private fun listBody(param: FilterParam?, pageNo: Int, pageSize: Int): RequestBody {
        // The paging keys are always sent; the filters below are added only when set.
        val body = hashMapOf<String, Any>("pageNo" to pageNo, "pageSize" to pageSize)
        param?.run {
            startTime?.let { body["startTime"] = ElsUtils.formatIsoTime(it) }
            endTime?.let { body["endTime"] = ElsUtils.formatIsoTime(it) }
            eventLevel?.let { body["eventLevel"] = it }
            // Null or empty strings are left out. Example: with resName "" and remark "gate", only
            // remark is sent.
            listOf("eventRuleId" to eventRuleId, "resName" to resName, "remark" to remark, "ability" to ability)
                .forEach { (key, value) -> if (!value.isNullOrEmpty()) body[key] = value }
            // -1 means no status filter; every other value, 0 included, is sent.
            if (handleStatus != -1) body["handleStatus"] = handleStatus
        }
        return MelleraHttp.getRequestBody(body)
    }

    /** The last events with the level list, for the Home card. */
    fun realtimeEvent(): Flow<Result<EventLogList>> {
        // Asks for page 1 with a page size of 3 and no filters.
        val events = flow<Result<EventLogList>> { emit(api.queryEventLogs(token, baseUrl, listBody(null, 1, 3)).result { it }) }
            .catch { EventLogsErrorHandler().create(this, it) }
        return combine(events, levels()) { e, l -> RealtimeEventCombiner.combine(e, l) }.flowOn(Dispatchers.IO)
    }

    fun eventLogDetail(eventId: String, startTime: String): Flow<Result<EventLogDetail>> = flow<Result<EventLogDetail>> {
        // Read once so both requests use the same address.
        val base = baseUrl
        val response = api.getEventLogDetail(token, base, eventId, mapOf("startTime" to startTime))
        // Unlike the other calls, this failure is thrown rather than emitted, so the retry
        // predicate sees it. If the predicate stops retrying, the error handler receives it.
        if (!response.isSuccess) throw HttpError(response.code, response.msg)
        val detail = response.data
        // The linkage-derived lists are filled in before emitting, so collectors receive a
        // complete detail.
        val linkages = detail.eventLogLinkageList
        detail.photoInfoList = extractCapturePhotos(linkages)
        detail.linkageHandlePlan = findHandlePlan(linkages)
        detail.linkageLiveList = findLiveViewPopUps(linkages)
        detail.linkageVideoList = findVideoRecords(linkages)
        // The permissions call is optional. If it fails or returns no data, the detail keeps its
        // own values and is still emitted.
        if (ElsGlobals.enabled) {
            // The event id is written into the query string by hand because getHandleEventAuth
            // takes a full @Url.
            val auth = runCatching { api.getHandleEventAuth(token, base, "api/v1/handleEvent/handleEventAuth?eventLogId=$eventId") }.getOrNull()
            if (auth != null && auth.isSuccess && auth.data != null) {
                detail.permitAuth = auth.data.permitAuth
                detail.approvalAuth = auth.data.approvalAuth
            }
        }
        emit(Result.Success(detail))
    }.retryWhen { cause, attempt -> EventLogDetailRetryPredicate().create(this, cause, attempt) }
        .catch { EventLogDetailErrorHandler().create(this, it) }.flowOn(Dispatchers.IO)

    fun fetchHandleRecords(eventId: String): Flow<Result<List<HandleRecord>>> = flow<Result<List<HandleRecord>>> {
        emit(api.getHandleRecords(token, baseUrl, eventId).result { it })
    }.catch { FetchHandleRecordsErrorHandler().create(this, it) }.flowOn(Dispatchers.IO)

    /** Confirms one event with a remark (servers before 1.6.0). */
    fun handleMessage(eventId: String, startTime: String, msg: String?): Flow<Result<HandleMessage>> = flow<Result<HandleMessage>> {
        // A null remark is sent as an empty string.
        emit(api.sendHandleMessage(token, baseUrl, eventId, HandleMessageRequest(startTime, msg ?: "", 1)).result { it })
    }.catch { HandleMessageErrorFlow().create(this, it) }.flowOn(Dispatchers.IO)

    /**
     * Sends a single record in the list, stamped with the account name and the current time;
     * contents is null for text-only records. The raw ApiResponse is returned so callers can check
     * it before their next step.
     */
    private suspend fun submitRecord(eventId: String, startTime: String, handleStatus: Int, msg: String, contents: List<hik.isee.mediasource.asw.model.RecordContent>?) =
        api.submitHandleRecords(token, baseUrl, EventHandleRecordVOList(listOf(RecordProcessingRequest(startTime, eventId,
            ServiceAccountHelper.getAccountName(), msg, ElsUtils.formatIsoTime(System.currentTimeMillis()), handleStatus, contents))))

    /** Moves a handling event from [oldStatus] to [newStatus], leaving [msg] as a handling record first. */
    fun updateHandleEventStatus(eventId: String, startTime: String, handleStatus: Int, msg: String, oldStatus: Int, newStatus: Int): Flow<Result<Boolean?>> = flow<Result<Boolean?>> {
        // If the record is refused, its error is emitted and the status is left unchanged.
        val record = submitRecord(eventId, startTime, handleStatus, msg, null)
        if (!record.isSuccess) emit(Result.Error(record.code, record.msg))
        else emit(api.updateHandleEventStatus(token, baseUrl, UpdateStatus(eventId, oldStatus, newStatus)).result { it })
    }.catch { UpdateHandleEventStatusErrorHandler().create(this, it) }.flowOn(Dispatchers.IO)

    /** Uploads the pictures and the video to the storage, then sends the handling report. */
    fun recordHandling(eventId: String, startTime: String, handleStatus: Int, msg: String, uris: List<Uri>): Flow<Result<String>> = flow<Result<String>> {
        // Each uri whose MIME type contains "video" goes through parseRecordContent, and every
        // other one through readRecordContent, in the order of uris. All of them finish before the
        // report is sent. A throw from any of them stops the report and goes to the error handler.
        val contents = uris.map { if (it.mimeType.contains("video")) aswDataSource.parseRecordContent(it) else aswDataSource.readRecordContent(it) }
        emit(submitRecord(eventId, startTime, handleStatus, msg, contents).result { it })
    }.catch { RecordHandlingErrorFlow().create(this, it) }.flowOn(Dispatchers.IO)

    fun observeKeywords(): Flow<List<ElsKeyword>> = db.getKeywordDao().loadAll()

    suspend fun saveKeyword(keyword: String) = db.getKeywordDao().insert(ElsKeyword(keyword))

    suspend fun clearKeywords() = db.getKeywordDao().deleteAll()

    fun searchUsers(name: String): Flow<Result<ResponseList<User>>> = flow<Result<ResponseList<User>>> {
        // Fetches one page of at most 100 users; further matches are not fetched.
        val body = MelleraHttp.getRequestBody(hashMapOf<String, Any>("pageNo" to 1, "pageSize" to 100, "userName" to name))
        emit(api.queryUsers(token, baseUrl, body).result { it })
    }.catch { SearchUserErrorHandler().create(this, it) }.flowOn(Dispatchers.IO)

    /** Appoints handlers; a rejection note, when given, is left as a handling record first. */
    fun appointUser(eventId: String, startTime: String, handleStatus: Int, msg: String?, userIds: List<String>): Flow<Result<Boolean>> = flow<Result<Boolean>> {
        // A null or empty msg skips the record and appoints the users directly.
        val record = if (msg.isNullOrEmpty()) null else submitRecord(eventId, startTime, handleStatus, msg, null)
        if (record != null && !record.isSuccess) emit(Result.Error(record.code, record.msg))
        else emit(api.appointUser(token, baseUrl, AppointUser(eventId, userIds)).result { it })
    }.catch { AppointUserErrorFlow().create(this, it) }.flowOn(Dispatchers.IO)

    fun fetchHandlingOpinions(): Flow<Result<List<HandlingResult>>> = flow<Result<List<HandlingResult>>> {
        emit(api.fetchHandlingOpinions(token, baseUrl, userIndexCode = ServiceAccountHelper.getUserIndexCode()).result { it })
    }.catch { FetchHandlingOpinionsErrorHandler().create(this, it) }.flowOn(Dispatchers.IO)

    fun batchHandleMessage(list: Array<EventParams>, handleResult: String, handleOpinion: String, msg: String): Flow<Result<Any>> = flow<Result<Any>> {
        // Start times and event ids go as two lists in the same order, so index i of each names
        // the same event.
        val body = BatchMessageRequest(list.map { it.startTime }, list.map { it.eventId }, ServiceAccountHelper.getAccountName(), 1,
            ElsUtils.formatIsoTime(System.currentTimeMillis()), handleResult, handleOpinion, msg)
        // Null data becomes an empty string, so a success never holds null.
        emit(api.batchHandleMessage(token, baseUrl, body).result { it ?: "" })
    }.catch { BatchHandleMessageErrorFlow().create(this, it) }.flowOn(Dispatchers.IO)

    fun downloadFacePhoto(url: String): Flow<Result<Bitmap>> = flow<Result<Bitmap>> {
        // token, tagId and domainId take the API's defaults. domainId is null when the multi-route
        // id is not a number, and Retrofit then leaves that header out.
        val response = api.downloadFacePhoto(baseUrl = baseUrl, body = MelleraHttp.getRequestBody(hashMapOf<String, Any>("url" to url)))
        // use closes the stream, and decodeStream gives null when the bytes are not an image.
        val bitmap = response.body()?.byteStream()?.use { BitmapFactory.decodeStream(it) }
        // An HTTP failure and an undecodable body end the same way.
        if (!response.isSuccessful || bitmap == null) throw HttpError("-1", "face picture not loaded")
        emit(Result.Success(bitmap))
    }.catch { DownloadFacePhotoErrorFlow().create(this, it) }.flowOn(Dispatchers.IO)

    fun linkageImageUrl(picUrl: String, svrIndexCode: String): Flow<Result<String>> = flow<Result<String>> {
        emit(api.getImageUrl(token, baseUrl, mapOf("picUrl" to picUrl, "svrIndexCode" to svrIndexCode)).result { it })
    }.catch { LinkageImageUrlErrorFlow().create(this, it) }.flowOn(Dispatchers.IO)

    /**
     * COMPONENT and SERVICE together name the entry that baseUrl and checkElsService look up.
     */
    companion object {
        /** The event service in the platform's service list. */
        const val COMPONENT = "els"
        const val SERVICE = "els"
    }
}
