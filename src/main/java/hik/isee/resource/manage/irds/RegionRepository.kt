package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList

import kotlinx.coroutines.b3.b

/**
 * Each method maps one param type to one result type. fetchRegions takes the same
 * SearchRegionParam that RegionApi.searchRegions sends. fetchDoorDetails and fetchDeviceDetails
 * share the result types of the two RegionApi detail calls on one path.
 */
interface RegionRepository {

    suspend fun fetchRootRegions(param: RootRegionParam): b<RegionList>

    /**
     * @param param 请求参数
     * @return 子区域列表
     */
    suspend fun fetchSubRegions(param: RegionParam): b<RegionList>

    /**
     * @param param 请求参数
     * @return 区域详情列表
     * */
    suspend fun fetchRegionDetails(param: RegionDetailsParam): b<Array<RegionBean>>

    suspend fun fetchDoorDetails(param: DoorsDetailsParam): b<Array<DoorBean>>

    suspend fun fetchDeviceDetails(param: DeviceDetailsParam): b<Array<DeviceBean>>

    suspend fun fetchRegionDoors(param: DoorsByRegionParam): b<DoorList>

    suspend fun fetchRegionDevices(param: RegionDevicesParam): b<DeviceList>

    suspend fun findDoors(param: SearchDoorParam): b<DoorList>

    suspend fun searchDevices(param: SearchDeviceParam): b<DeviceList>

    //搜索区域列表
    suspend fun fetchRegions(param: SearchRegionParam): b<RegionList>
}
