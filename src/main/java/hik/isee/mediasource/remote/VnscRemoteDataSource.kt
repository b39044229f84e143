/*
 * Fetches playback, preview and talk parameters for a camera from the vnsc service over HTTP. Each
 * query returns a cold Flow that emits one result. Each of these queries builds a header map
 * (client token, service base URL, trace and span ids) and a body map from the request param. It
 * sends them through the lazily created VnscApi on Dispatchers.IO, unwraps the response and sets
 * the current client token on it. Nothing runs until the flow is collected, so a failed service
 * lookup surfaces to the collector, not at the call.
 */
package hik.isee.mediasource.remote

import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.MonthRecordRequestParam
import hik.isee.mediasource.PreviewRequestParam
import hik.isee.mediasource.RecordRequestParam
import hik.isee.mediasource.TalkRequestParam
import hik.isee.mediasource.util.requireServiceUrl
import hik.isee.mediasource.util.unwrapResponse
import hik.isee.mediasource.vnsc.VnscApi
import hik.isee.mediasource.vnsc.VnscRepository
import hik.isee.mediasource.vnsc.model.MonthRecordResult
import hik.isee.mediasource.vnsc.model.PreviewParam
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.mediasource.vnsc.model.TalkParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Open so a subclass can change which service a query targets; api is protected for that reuse,
 * while buildVnscBaseUrl stays private to this class.
 */
open class VnscRemoteDataSource : VnscRepository {

    /**
     * Built on first access and then shared by every query on this instance, including those
     * overridden in subclasses; Kotlin's default lazy is synchronized, so concurrent first
     * collections create one instance.
     */
    protected val api: VnscApi by lazy {
        MelleraHttp.getInstance().create(VnscApi::class.java)
    }

    /**
     * Looked up again on every collection, not cached; when no service info is found it throws
     * HttpError with code "-1", which reaches whoever collects the flow.
     */
    private fun buildVnscBaseUrl(): String =
        (ServiceAccountHelper.getServiceInfo("vnsc", "mls")
            ?: throw HttpError("-1", "vnsc serviceInfo is null"))
            .requireServiceUrl()

    /**
     * VnscRemoteDataSourceV190 overrides this with a real request to the sac service.
     */
    override suspend fun queryMonthRecord(param: MonthRecordRequestParam): Flow<MonthRecordResult> = flow {
        // No request is made here; an empty result is emitted.
        emit(MonthRecordResult(""))
    }

    override suspend fun queryRecord(param: RecordRequestParam): Flow<RecordParam> {
        // traceId and cameraIndexCode are read when queryRecord is called, while spanId and the
        // other fields are read only when the flow is collected, so changes to param in between
        // affect only the latter.
        val traceId = param.traceId
        val indexCode = param.cameraIndexCode
        // flowOn(Dispatchers.IO) moves header building, the HTTP call and unwrapping off the
        // collector's dispatcher.
        return flow {
            // baseUrl is sent as a header; resolving it inside the flow means a missing vnsc
            // service fails the flow, not the call.
            val headers = hashMapOf<String, Any>(
                "token" to ServiceAccountHelper.getClientToken(),
                "baseUrl" to buildVnscBaseUrl(),
                "trace_id" to traceId,
                "span_id" to param.spanId
            )
            val body = hashMapOf<String, Any>(
                "indexCode" to indexCode,
                "netZoneCode" to ServiceAccountHelper.getMultiRouteId(),
                "recordStyle" to param.recordStyle,
                "dataType" to 0,
                "startTime" to param.startTime,
                "endTime" to param.endTime,
                "transmode" to param.transmode,
            )
            // expand is sent only when it has text; null or an empty string leaves the key out.
            if (!param.expand.isNullOrEmpty()) {
                body["expand"] = param.expand
            }
            val httpBody = MelleraHttp.getRequestBody(body)
            val bean = unwrapResponse(api.getPlaybackParam(headers, httpBody))
            // The token is read again after the response and set on the result, so callers receive
            // the client token current at that moment.
            bean.token = (ServiceAccountHelper.getClientToken())
            emit(bean)
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun queryPreview(param: PreviewRequestParam): Flow<PreviewParam> {
        val traceId = param.traceId
        val indexCode = param.cameraIndexCode
        return flow {
            val headers = hashMapOf<String, Any>(
                "token" to ServiceAccountHelper.getClientToken(),
                "baseUrl" to buildVnscBaseUrl(),
                "trace_id" to traceId,
                "span_id" to param.spanId
            )
            // Same shape as the playback body, but with a stream type in place of recordStyle,
            // dataType and the time range.
            val body = hashMapOf<String, Any>(
                "indexCode" to indexCode,
                "netZoneCode" to ServiceAccountHelper.getMultiRouteId(),
                "streamType" to param.steamType,
                "transmode" to param.transmode,
            )
            if (!param.expand.isNullOrEmpty()) {
                body["expand"] = param.expand
            }
            val httpBody = MelleraHttp.getRequestBody(body)
            val bean = unwrapResponse(api.getPreviewParam(headers, httpBody))
            bean.token = (ServiceAccountHelper.getClientToken())
            emit(bean)
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun queryTalk(param: TalkRequestParam): Flow<TalkParam> {
        val traceId = param.traceId
        val indexCode = param.cameraIndexCode
        return flow {
            val headers = hashMapOf<String, Any>(
                "token" to ServiceAccountHelper.getClientToken(),
                "baseUrl" to buildVnscBaseUrl(),
                "trace_id" to traceId,
                "span_id" to param.spanId
            )
            // Talk keys the camera as cameraIndexCode instead of indexCode, adds talkIndexCode,
            // fixes streamType to 0 and never sends expand.
            val body = hashMapOf<String, Any>(
                "cameraIndexCode" to indexCode,
                "talkIndexCode" to param.talkIndexCode,
                "streamType" to 0,
                "netZoneCode" to ServiceAccountHelper.getMultiRouteId(),
                "transmode" to param.transmode
            )
            val httpBody = MelleraHttp.getRequestBody(body)
            val bean = unwrapResponse(api.getTalkParam(headers, httpBody))
            bean.token = (ServiceAccountHelper.getClientToken())
            emit(bean)
        }.flowOn(Dispatchers.IO)
    }
}
