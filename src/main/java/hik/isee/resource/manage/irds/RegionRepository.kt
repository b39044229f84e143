/*
 * Defines the suspend lookups for regions, doors and devices, each taking one param object and
 * returning a Flow. The result types match the payloads of RegionApi.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList

import kotlinx.coroutines.flow.Flow

interface RegionRepository {

    /**
     * Root regions take their own RootRegionParam rather than the RegionParam used for
     * sub-regions.
     */
    suspend fun fetchRootRegions(param: RootRegionParam): Flow<RegionList>

    /**
     * @param param 请求参数
     * @return 子区域列表
     */
    suspend fun fetchSubRegions(param: RegionParam): Flow<RegionList>

    /**
     * @param param 请求参数
     * @return 区域详情列表
     * */
    suspend fun fetchRegionDetails(param: RegionDetailsParam): Flow<Array<RegionBean>>

    /**
     * The door and device detail lookups both return arrays, matching the RegionApi detail
     * endpoints, rather than paged list wrappers.
     */
    suspend fun fetchDoorDetails(param: DoorsDetailsParam): Flow<Array<DoorBean>>

    suspend fun fetchDeviceDetails(param: DeviceDetailsParam): Flow<Array<DeviceBean>>

    suspend fun fetchRegionDoors(param: DoorsByRegionParam): Flow<DoorList>

    suspend fun fetchRegionDevices(param: RegionDevicesParam): Flow<DeviceList>

    /**
     * Searches by parameters, like searchDevices and fetchRegions below.
     */
    suspend fun findDoors(param: SearchDoorParam): Flow<DoorList>

    suspend fun searchDevices(param: SearchDeviceParam): Flow<DeviceList>

    //搜索区域列表
    suspend fun fetchRegions(param: SearchRegionParam): Flow<RegionList>
}
