package hik.isee.resource.manage.irds

import h.h0

import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.PrivilegeRegionIndex
import hik.isee.resource.manage.irds.model.PrivilegeRegionList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList

import k.a0.e_2
import k.a0.i_2
import k.a0.m
import k.a0.s

@JvmSuppressWildcards
interface RegionApi {

    /**
     * 此接口返回 PrivilegeRegionList 对象。
     * @return PrivilegeRegionList
     */
    @e_2("api/privilegeService/v1/regions/list")
    suspend fun getPrivilegeRegions(
        @i_2 headers: Map<String, Any>,
        @s query: Map<String, Any>
    ): com.mellera.http.a<PrivilegeRegionList>

    /**
     * 此接口应该被分组成 RegionList 对象
     * @return RegionList
     * */
    @m("service/rs/v2/regionCatalog/nodesByParams")
    suspend fun searchRegions(
            @i_2 headers: Map<String, Any>,
            @k.a0.a searchParam: SearchRegionParam
    ): com.mellera.http.a<RegionList>

    /**
     * 获取指定区域的物理门
     * @param param 参考 DoorsByRegionParam 文件
     * @return 该区域的物理门列表
     */
    @m("service/rs/v2/resource/subResources")
    suspend fun getSubDoors(@i_2 headers: Map<String, Any>, @k.a0.a param: h0): com.mellera.http.a<DoorList>

    /**
     * 获取多个物理门的明细。
     * @param param 参考 DoorsDetailsParam 文件
     * @return 多个物理门的明细
     */
    @m("service/rs/v2/resource/resource")
    suspend fun getDoorDetails(@i_2 headers: Map<String, Any>, @k.a0.a param: h0): com.mellera.http.a<Array<DoorBean>>

    /**
     * 分页获取子区域
     * @param param 分页参数
     * */
    @m("service/rs/v2/regionCatalog/subNodes")
    suspend fun getSubRegions(@i_2 headers: Map<String, Any>, @k.a0.a param: h0): com.mellera.http.a<RegionList>

    /**
     * 此接口用于获取多个区域节点的详细信息。
     * @return RegionBean 数组
     * @param param 参考 RegionDetailsParam 文件
     * */
    @m("service/rs/v2/regionCatalog/node")
    suspend fun getRegionDetails(@i_2 headers: Map<String, Any>, @k.a0.a param: h0): com.mellera.http.a<Array<RegionBean>>

    /**
     * 通过条件直接搜索物理门
     * @param param 参考 SearchDoorParam 文件
     * @return 搜索结果列表
     */
    @m("service/rs/v2/resource/resourcesByParams")
    suspend fun searchDoors(
            @i_2 headers: Map<String, Any>,
            @k.a0.a param: SearchDoorParam
    ): com.mellera.http.a<DoorList>

    /**
     * 通过条件直接搜索设备
     * @param param 参考 RegionDevicesParam 文件
     * @return 设备列表
     */
    @m("service/rs/v2/resource/resourcesByParams")
    suspend fun getRegionDevices(@i_2 headers: Map<String, Any>, @k.a0.a param: RegionDevicesParam): com.mellera.http.a<DeviceList>

    /**
     * @param regionIndexList 需要相应权限的存在区域的节点列表。
     */
    @m("api/privilegeService/v1/regions/multiverify")
    suspend fun verifyRegionPrivileges(
            @i_2 headers: Map<String, Any>,
            @s query: Map<String, Any>,
            @k.a0.a regionIndexList: Array<String>
    ): com.mellera.http.a<PrivilegeRegionIndex>


    /**
     * 获取多个设备的明细。
     * @param param 查询参数
     * */
    @m("service/rs/v2/resource/resource")
    suspend fun getDeviceDetails(@i_2 headers: Map<String, Any>, @k.a0.a param: h0): com.mellera.http.a<Array<DeviceBean>>
}
