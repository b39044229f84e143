/*
 * Points the month-record and playback queries at the sac service instead of vnsc, while preview
 * and talk are inherited unchanged and still use the vnsc base URL. It reuses the parent's
 * protected api client. Otherwise it follows the parent's request pattern: headers with the client
 * token and base URL, a body built from the param, a call on Dispatchers.IO and one unwrapped
 * emission per collection.
 */
package hik.isee.mediasource.remote

import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.MonthRecordRequestParam
import hik.isee.mediasource.RecordRequestParam
import hik.isee.mediasource.util.requireServiceUrl
import hik.isee.mediasource.util.unwrapResponse
import hik.isee.mediasource.vnsc.model.MonthRecordResult
import hik.isee.mediasource.vnsc.model.RecordParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class VnscRemoteDataSourceV190 : VnscRemoteDataSource() {

    /**
     * Unlike the other queries, the map goes to the API as is, without MelleraHttp.getRequestBody,
     * and no trace headers are sent.
     */
    override suspend fun queryMonthRecord(param: MonthRecordRequestParam): Flow<MonthRecordResult> = flow {
        // If sac service info is missing, buildSacBaseUrl throws HttpError "-1" here, when the
        // flow is collected.
        val headers = hashMapOf<String, Any>(
            "token" to ServiceAccountHelper.getClientToken(),
            "baseUrl" to buildSacBaseUrl()
        )
        val body = hashMapOf<String, Any>(
            "type" to param.type,
            "cameraIndexCode" to param.cameraIndexCode,
            "year" to param.year,
            "month" to param.month
        )
        // serviceIndexCode is optional and is added only when it has text.
        if (!param.serviceIndexCode.isNullOrEmpty()) {
            body["serviceIndexCode"] = param.serviceIndexCode
        }
        val bean = unwrapResponse(api.getMonthRecord(headers, body))
        // Unlike the playback query, no client token is set on the month result before it is
        // emitted.
        emit(bean)
    }.flowOn(Dispatchers.IO)

    /**
     * Identical to the parent's queryRecord except for the base URL, because the parent's
     * buildVnscBaseUrl is private and cannot be redirected by an override.
     */
    override suspend fun queryRecord(param: RecordRequestParam): Flow<RecordParam> {
        val traceId = param.traceId
        val indexCode = param.cameraIndexCode
        return flow {
            val headers = hashMapOf<String, Any>(
                "token" to ServiceAccountHelper.getClientToken(),
                "baseUrl" to buildSacBaseUrl(),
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
            if (!param.expand.isNullOrEmpty()) {
                body["expand"] = param.expand
            }
            val httpBody = MelleraHttp.getRequestBody(body)
            val bean = unwrapResponse(api.getPlaybackParam(headers, httpBody))
            bean.token = (ServiceAccountHelper.getClientToken())
            emit(bean)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Same lookup pattern as the parent's vnsc helper, but for the sac/sac service entry; it runs
     * again on every collection.
     */
    private fun buildSacBaseUrl(): String =
        (ServiceAccountHelper.getServiceInfo("sac", "sac")
            ?: throw HttpError("-1", "sac serviceInfo is null"))
            .requireServiceUrl()
}
