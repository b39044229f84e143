/*
 * Retrofit interface for the device service: suspend endpoints that add or delete devices for each
 * business type, list network domains, and negotiate security keys. Every call takes its headers
 * as a @HeaderMap, so each caller picks the header names and values per request; the data sources
 * use this to send a "baseUrl" entry and a Token. Add endpoints take typed model bodies, while
 * delete endpoints take a raw RequestBody that the caller builds from a map. The key endpoints
 * return a Retrofit Response around the ApiResponse, so callers can read the HTTP status and
 * response headers as well as the body.
 */
package hik.isee.resource.manage.datasource

import com.mellera.http.ApiResponse
import hik.isee.resource.manage.sdmc.model.AcsEzvizDevice
import hik.isee.resource.manage.sdmc.model.DeviceDeleteResult
import hik.isee.resource.manage.sdmc.model.DomainNetListBean
import hik.isee.resource.manage.sdmc.model.NegotiateReq
import hik.isee.resource.manage.sdmc.model.NegotiateResult
import hik.isee.resource.manage.sdmc.model.SDMCEzvizAddRequest
import hik.isee.resource.manage.sdmc.model.VMSDeviceAddResult
import hik.isee.resource.manage.sdmc.model.VisEzvizDevice
import hik.isee.resource.manage.sdmc.model.VmsEzvizDevice
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Without this, Kotlin would write the Map value types as wildcards in the Java signatures, and
 * Retrofit rejects wildcard parameter types when it parses the method.
 */
@JvmSuppressWildcards
interface SdmcRemoteApi {

    /**
     * 添加vms萤石操作
     * */
    @POST("api/v1/ezvizEncoder/add")
    suspend fun addVmsEzvizEncoder(
        @HeaderMap headers: Map<String, Any?>,
        @Body param: VmsEzvizDevice,
    ): ApiResponse<VMSDeviceAddResult>

    /**
     * 删除vms萤石
     * */
    @POST("api/v1/ezvizEncoder/delete")
    suspend fun deleteEzvizEncoder(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody,
    ): ApiResponse<DeviceDeleteResult>

    /**
     * 请求安全数据密钥
     * @param body 请求参数
     * */
    @POST("api/v2/iscApp/security/dataKey")
    suspend fun requestSecurityDataKeyV2(
        @HeaderMap params: Map<String, Any?>,
        @Body data: NegotiateReq,
    ): Response<ApiResponse<NegotiateResult>>

    /**
     * 获取服务的域公网列表
     */
    @GET("svrService/v1/netdomains")
    suspend fun getNetDomains(@HeaderMap params: Map<String, Any?>,): ApiResponse<DomainNetListBean>

    /**
     * 删除设备萤石
     */
    @POST("api/v1/device/ezviz/deletion")
    suspend fun deleteDeviceEzviz(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody,
    ): ApiResponse<DeviceDeleteResult>

    /***
     * 删除萤石设备
     */
    @POST("api/v1/ezviz/device/deletion")
    suspend fun deleteEzvizDevice(
        @HeaderMap header: Map<String, Any?>,
        @Body body: RequestBody,
    ): ApiResponse<DeviceDeleteResult>

    /**
     * 添加门禁设备萤石
     */
    @POST("api/v1/device/ezviz/addition")
    suspend fun addAcsEzvizDevice(
        @HeaderMap header: Map<String, Any?>,
        @Body body: AcsEzvizDevice,
    ): ApiResponse<String>

    /**
     * SdmcRemoteDataSourceV130 uses this one endpoint to add devices of every business type, with
     * the type carried inside the body. The caller checks only the success flag and ignores the
     * returned result.
     */
    @POST("api/v1/ezviz/device/addition")
    suspend fun  addSdmcEzvizDevice(
        @HeaderMap header: Map<String, Any?>,
        @Body body: SDMCEzvizAddRequest,
    ): ApiResponse<VMSDeviceAddResult>

    /**
     * Returns the raw Response, so the HTTP status and response headers stay available alongside
     * the wrapped body.
     */
    @POST("api/v1/security/dataKey")
    suspend fun requestSecurityDataKey( @HeaderMap params: Map<String, Any?>,
                                        @Body data: NegotiateReq,): Response<ApiResponse<NegotiateResult>>

    /**
     * Used by the key negotiation in SdmcRemoteDataSourceV130, which reads the "SecuSID" response
     * header as well as the public key in the body.
     */
    @POST("api/v1/security/exchangeDHKey")
    suspend fun exchangeDhKey( @HeaderMap header: Map<String, Any?>,
                                        @Body body: NegotiateReq,): Response<ApiResponse<NegotiateResult>>

    /**
     * 添加可视对讲萤石设备
     */
    @POST("api/v2/iscApp/device/ezviz/addition")
    suspend fun addVisEzvizDevice(
        @HeaderMap header: Map<String, Any?>,
        @Body body: VisEzvizDevice,
    ): ApiResponse<String>

    /**
     * 删除可视对讲萤石设备
     */
    @POST("api/v2/iscApp/device/ezviz/deletion")
    suspend fun deleteVisEzvizDevice(
        @HeaderMap params: Map<String, Any?>,
        @Body body: RequestBody,
    ): ApiResponse<DeviceDeleteResult>

}
