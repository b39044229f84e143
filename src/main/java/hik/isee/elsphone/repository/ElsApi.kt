/*
 * Declares the event service's endpoints for Retrofit as suspend functions, one request each.
 * Every call carries the client token and a baseUrl header beside a relative path, so the caller
 * chooses the server address per call rather than having it fixed here. Most calls return the
 * ApiResponse wrapper that the repository turns into its Result. downloadFacePhoto alone returns
 * the raw Response so its body can be read as image bytes, and it fills its token, tagId and
 * domainId headers from defaults. @JvmSuppressWildcards keeps the Map<String, Any> parameters free
 * of Java wildcards, which Retrofit rejects in parameter types. Some resources have more than one
 * path version: event logs are read through v3 and queried through v5.
 */
package hik.isee.elsphone.repository

import com.mellera.http.ApiResponse
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.elsphone.model.EventLevelList
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.model.EventLogList
import hik.isee.elsphone.model.EventRuleList
import hik.isee.elsphone.model.EventTypeList
import hik.isee.elsphone.model.HandleEventAuth
import hik.isee.elsphone.model.HandleMessage
import hik.isee.elsphone.model.HandleRecord
import hik.isee.elsphone.model.HandlingResult
import hik.isee.elsphone.model.ResponseList
import hik.isee.elsphone.model.User
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 应急终端 API
 */
@JvmSuppressWildcards
interface ElsApi {

    /**
     * 获取人员列表
     */
    @POST("api/userService/v1/users")
    suspend fun queryUsers(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body body: RequestBody
    ): ApiResponse<ResponseList<User>>

    @GET
    suspend fun downloadFile(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Url url: String
    ): ApiResponse<String>

    /**
     * 事件指定人员处理
     */
    @POST("api/v1/handleEvent/appointUserHandleEvent")
    suspend fun appointUser(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body body: AppointUser
    ): ApiResponse<Boolean>

    /**
     * 应急事件详情
     */
    @GET("api/v3/eventLogs/{eventId}")
    suspend fun getEventLogDetail(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Path("eventId") eventId: String,
        @QueryMap params: Map<String, Any>
    ): ApiResponse<EventLogDetail>

    /**
     * 应急事件处置记录
     */
    @GET("api/v1/eventLogs/{eventLogId}/record")
    suspend fun getHandleRecords(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Path("eventLogId") eventId: String
    ): ApiResponse<List<HandleRecord>>

    /**
     * 获取图片URL
     */
    @GET("api/v2/resource/imageUrl")
    suspend fun getImageUrl(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @QueryMap params: Map<String, Any>
    ): ApiResponse<String>


    @GET
    suspend fun getHandleEventAuth(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Url url: String
    ): ApiResponse<HandleEventAuth>

    /**
     * 获取处置意见
     */
    @GET("api/v1/systemConfigs/fuzzy")
    suspend fun fetchHandlingOpinions(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Query("configKey") configKey: String = "handlingOpinion",
        @Query("userIndexCode") userIndexCode: String
    ): ApiResponse<List<HandlingResult>>

    /**
     * 发送处置意见
     */
    @POST("api/v3/eventLogs/{eventLogId}/handleMessage")
    suspend fun sendHandleMessage(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Path("eventLogId") eventLogId: String,
        @Body body: HandleMessageRequest
    ): ApiResponse<HandleMessage>

    /**
     * 查询事件
     */
    @POST("api/v1/handleEvent/queryHandleEvent")
    suspend fun queryHandleEvents(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body body: RequestBody
    ): ApiResponse<EventLogList>

    /**
     * check license
     */
    @GET("api/v1/systemConfigs/license")
    suspend fun checkLicense(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String
    ): ApiResponse<Boolean>

    /**
     * 获取事件级别列表
     */
    @GET("api/v2/eventLevels")
    suspend fun getEventLevels(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String
    ): ApiResponse<EventLevelList>

     /**
     * 获取事件类型
     */
    @GET("api/v1/eventTypes")
    suspend fun getEventTypes(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @QueryMap params: Map<String, Any>
    ): ApiResponse<EventTypeList>

    /**
     * 查询事件日志，获取事件列表
     */
    @POST("api/v5/eventLogs")
    suspend fun queryEventLogs(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body body: RequestBody
    ): ApiResponse<EventLogList>

    /**
     * 下载人脸图
     */
    @POST("service/v1/face/picture/download")
    suspend fun downloadFacePhoto(
        @Header("token") token: String = ServiceAccountHelper.getClientToken(),
        @Header("baseUrl") baseUrl: String,
        @Header("tagId") tagId: String = "elsphone",
        @Header("domainId") domainId: Int? = ServiceAccountHelper.getMultiRouteId().toIntOrNull(),
        @Body body: RequestBody
    ): Response<ResponseBody>


    /**
     * 获取告警联动规则简要信息列表
     */
    @GET("api/v1/eventRules/breviary")
    suspend fun getEventRules(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Query("userIndexCode") userIndexCode: String
    ): ApiResponse<EventRuleList>

    /**
     * Unlike sendHandleMessage, no event log id goes in the path, so the BatchMessageRequest body
     * must identify every target itself. The result comes back as a String.
     */
    @POST("api/v1/eventLogs/batchHandleMessage")
    suspend fun batchHandleMessage(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body body: BatchMessageRequest
    ): ApiResponse<String>

    /**
     * Records are posted together in one EventHandleRecordVOList. Since the path carries no
     * eventLogId, unlike getHandleRecords, each entry must name its own event.
     */
    @POST("api/v1/eventLogs/record")
    suspend fun submitHandleRecords(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body body: EventHandleRecordVOList
    ): ApiResponse<String>

    /**
     * Filters go in the query string here, whereas queryEventLogs posts them as a RequestBody to
     * the v5 path. Both return EventLogList, so callers can switch without changing result
     * handling.
     */
    @GET("api/v3/eventLogs")
    suspend fun getEventLogs(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @QueryMap params: Map<String, Any>
    ): ApiResponse<EventLogList>

    /**
     * The body holds both oldStatus and newStatus for one event log; the Boolean result reports
     * the outcome.
     */
    @POST("api/v1/handleEvent/updateHandleEventStatus")
    suspend fun updateHandleEventStatus(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body body: UpdateStatus
    ): ApiResponse<Boolean>

}
