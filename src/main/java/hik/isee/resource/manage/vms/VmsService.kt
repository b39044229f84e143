/*
 * Declares the Retrofit HTTP endpoints the VMS data sources call, each a suspend function taking
 * caller-built headers plus either query parameters or a prebuilt request body. Methods returning
 * a bare ApiResponse have Retrofit decode the body and throw HttpException on a non-2xx status.
 * Those wrapped in Response hand back status and headers, so the caller decides how to treat
 * failures. Endpoints with @Headers fix JSON content negotiation; the others take their content
 * type from the RequestBody passed in.
 */
package hik.isee.resource.manage.vms

import com.mellera.http.ApiResponse

import okhttp3.RequestBody

import hik.isee.resource.manage.vms.model.CameraOnlineListBean
import hik.isee.resource.manage.vms.model.CapturePictureList
import hik.isee.resource.manage.vms.model.CaptureResourceList
import hik.isee.resource.manage.vms.model.CruisesList
import hik.isee.resource.manage.vms.model.CurrentPlatformTime
import hik.isee.resource.manage.vms.model.EzvizConfig
import hik.isee.resource.manage.vms.model.EzvizValidateCode
import hik.isee.resource.manage.vms.model.NegotiateResult
import hik.isee.resource.manage.vms.model.PtzPresets
import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import hik.isee.resource.manage.vms.model.VmsDeviceInfoList
import hik.isee.resource.manage.vms.model.VmsRegionList
import hik.isee.resource.manage.vms.model.VmsSettings

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface VmsService {


    /**
     * 获取vms系统的权限
     */
    @GET("api/privilegeService/v1/resources/privilegecodes")
    suspend fun queryResourcePrivilege(
        @HeaderMap params: Map<String, Any?>,
        @QueryMap queries: Map<String, Any?>
    ): ApiResponse<ResourcePrivilege>

    /**
     * 获取云台预置点
     */
    @Headers("Content-Type:application/json", "Accept:application/json")
    @GET("api/v1/presetPoints")
    suspend fun searchPresetPoints(
        @HeaderMap params: Map<String, Any?>,
        @QueryMap queries: Map<String, Any?>
    ): ApiResponse<PtzPresets>

    /**
     * 更新所有预置点
     */
    @POST("api/v1/presetPoints/update")
    @Headers("Content-Type:application/json", "Accept:application/json")
    suspend fun updatePresetPoints(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<String>

    /**
     * 删除预置点
     */
    @POST("api/v1/presetPoints/delete")
    @Headers("Content-Type:application/json", "Accept:application/json")
    suspend fun deletePresetPoints(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<String>

    @POST("api/v1/pictureInfos")
    suspend fun queryPictureInfos(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<CapturePictureList>

    /**
     * 获取巡航计划列表
     */
    @GET("api/v1/cruises")
    suspend fun getCruises(
        @HeaderMap params: Map<String, Any?>,
        @QueryMap queries: Map<String, Any?>
    ): ApiResponse<CruisesList>

    /**
     * 各种设备列表获取接口
     */
    @POST("api/v1/devices/searches")
    suspend fun searchDevices(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): Response<ApiResponse<VmsDeviceInfoList>>

    /**
     * 通过/api/v3/ezvizConfigs获取配置
     */
    @POST("api/v3/ezvizConfigs")
    suspend fun fetchEzvizConfig(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): Response<ApiResponse<EzvizConfig>>


    /**
     * 获取子节点区域列表
     * /api/v1/regions/searches
     */
    @POST("api/v1/regions/searches")
    suspend fun searchRegionsByBody(
        @HeaderMap params: Map<String, Any?>,
        @Body queries: RequestBody
    ): ApiResponse<VmsRegionList>

    /**
     * 获取子节点区域列表
     * /api/v1/regions/searches
     */
    @GET("api/v1/regions/searches")
    suspend fun searchRegions(
        @HeaderMap params: Map<String, Any?>,
        @QueryMap queries: Map<String, Any?>
    ): ApiResponse<VmsRegionList>

    /**
     * 当前平台时间
     */
    @GET("api/v1/currentTime")
    suspend fun getCurrentTime(
        @HeaderMap params: Map<String, Any?>
    ): ApiResponse<CurrentPlatformTime>

    /**
     * 获取ezviz 视频验证
     */
    @POST("api/v1/cameras/ezvizSafeWatchKey")
    suspend fun fetchEzvizValidateCode(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): Response<ApiResponse<EzvizValidateCode>>

    /**
     * This is the version 2 search path. It shares ResourceList with searchRecLocations, so both
     * responses must fit that model.
     */
    @POST("api/v2/channelExtInfo/searches")
    suspend fun searchChannelExtInfos(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<ResourceList>

    /**
     * Yields CaptureResourceList, the type VmsDataSource.searchCaptureCamera emits.
     */
    @POST("api/v1/cameras/pictures/searches")
    suspend fun searchPictures(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<CaptureResourceList>

    /**
     * Wrapped in Response so a failed key negotiation can be examined by status code instead of
     * surfacing as an exception.
     */
    @POST("api/v1/security/dataKey")
    suspend fun negotiateDataKey(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): Response<ApiResponse<NegotiateResult>>

    /**
     * This is a POST even though it reads configuration; the filter travels in the body rather
     * than in query parameters.
     */
    @POST("api/v1/systemConfigs")
    suspend fun fetchVmsSettings(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<VmsSettings>

    /**
     * Same request and result shape as searchChannelExtInfos, on a separate path.
     */
    @POST("api/v1/cameras/recLocations/searches")
    suspend fun searchRecLocations(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<ResourceList>

    /**
     * The result type matches VmsDataSource.regionCameraOnlineInfo, though that method takes no
     * arguments while this one needs a body.
     */
    @POST("api/v1/regions/onlineCameras")
    suspend fun queryOnlineCameras(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody
    ): ApiResponse<CameraOnlineListBean>
}
