/*
 * Declares the Retrofit service that reaches the region, door, device and privilege endpoints as
 * suspend calls, each returning its payload wrapped in ApiResponse. Every call takes a header map
 * that Retrofit adds to the request. The region-catalog and resource endpoints send a JSON body,
 * either a typed param object or a prebuilt RequestBody. The privilege endpoints also send a query
 * map. Two path pairs are shared: resourcesByParams serves both door search and region devices,
 * and resource serves both door and device details, so only the body and the result type tell them
 * apart.
 */
package hik.isee.resource.manage.irds

import okhttp3.RequestBody

import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.PrivilegeRegionIndex
import hik.isee.resource.manage.irds.model.PrivilegeRegionList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList

import com.mellera.http.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Stops Kotlin from turning Map<String, Any?> parameters into wildcard types in the generated
 * bytecode, because Retrofit rejects parameter types that contain wildcards.
 */
@JvmSuppressWildcards
interface RegionApi {

    /**
     * 此接口返回 PrivilegeRegionList 对象。
     * @return PrivilegeRegionList
     */
    @GET("api/privilegeService/v1/regions/list")
    suspend fun getPrivilegeRegions(
        @HeaderMap headers: Map<String, Any?>,
        @QueryMap query: Map<String, Any?>
    ): ApiResponse<PrivilegeRegionList>

    /**
     * 此接口应该被分组成 RegionList 对象
     * @return RegionList
     * */
    @POST("service/rs/v2/regionCatalog/nodesByParams")
    suspend fun searchRegions(
            @HeaderMap headers: Map<String, Any?>,
            @Body searchParam: SearchRegionParam
    ): ApiResponse<RegionList>

    /**
     * 获取指定区域的物理门
     * @param param 参考 DoorsByRegionParam 文件
     * @return 该区域的物理门列表
     */
    @POST("service/rs/v2/resource/subResources")
    suspend fun getSubDoors(@HeaderMap headers: Map<String, Any?>, @Body param: RequestBody): ApiResponse<DoorList>

    /**
     * 获取多个物理门的明细。
     * @param param 参考 DoorsDetailsParam 文件
     * @return 多个物理门的明细
     */
    @POST("service/rs/v2/resource/resource")
    suspend fun getDoorDetails(@HeaderMap headers: Map<String, Any?>, @Body param: RequestBody): ApiResponse<Array<DoorBean>>

    /**
     * 分页获取子区域
     * @param param 分页参数
     * */
    @POST("service/rs/v2/regionCatalog/subNodes")
    suspend fun getSubRegions(@HeaderMap headers: Map<String, Any?>, @Body param: RequestBody): ApiResponse<RegionList>

    /**
     * 此接口用于获取多个区域节点的详细信息。
     * @return RegionBean 数组
     * @param param 参考 RegionDetailsParam 文件
     * */
    @POST("service/rs/v2/regionCatalog/node")
    suspend fun getRegionDetails(@HeaderMap headers: Map<String, Any?>, @Body param: RequestBody): ApiResponse<Array<RegionBean>>

    /**
     * 通过条件直接搜索物理门
     * @param param 参考 SearchDoorParam 文件
     * @return 搜索结果列表
     */
    @POST("service/rs/v2/resource/resourcesByParams")
    suspend fun searchDoors(
            @HeaderMap headers: Map<String, Any?>,
            @Body param: SearchDoorParam
    ): ApiResponse<DoorList>

    /**
     * 通过条件直接搜索设备
     * @param param 参考 RegionDevicesParam 文件
     * @return 设备列表
     */
    @POST("service/rs/v2/resource/resourcesByParams")
    suspend fun getRegionDevices(@HeaderMap headers: Map<String, Any?>, @Body param: RegionDevicesParam): ApiResponse<DeviceList>

    /**
     * @param regionIndexList 需要相应权限的存在区域的节点列表。
     */
    @POST("api/privilegeService/v1/regions/multiverify")
    suspend fun verifyRegionPrivileges(
            @HeaderMap headers: Map<String, Any?>,
            @QueryMap query: Map<String, Any?>,
            @Body regionIndexList: Array<String>
    ): ApiResponse<PrivilegeRegionIndex>


    /**
     * 获取多个设备的明细。
     * @param param 查询参数
     * */
    @POST("service/rs/v2/resource/resource")
    suspend fun getDeviceDetails(@HeaderMap headers: Map<String, Any?>, @Body param: RequestBody): ApiResponse<Array<DeviceBean>>
}
