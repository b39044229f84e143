/*
 * Declares the operations the DM module needs for regions, devices, domain nets and local search
 * history; DmDataRepository implements it and is reached through DmDataRepository.getRepository.
 */
package hik.isee.dmphone.repository

import hik.isee.dmphone.model.LocalDMSearchKeyword
import hik.isee.dmphone.model.LocalDomainNet
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import hik.isee.resource.manage.sdmc.model.DeviceAddParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteResult
import hik.isee.resource.manage.sdmc.model.DomainNetListBean

import kotlinx.coroutines.flow.Flow

/**
 * Remote operations are suspend functions returning a Flow that callers collect, while
 * local-history ones return plain lists or Unit once the storage work ends.
 */
interface DmDataSource {

    suspend fun getDomainNetList(): Flow<DomainNetListBean>

    suspend fun getRegionList(indexCode: String, pageNo: Int): Flow<RegionList>

    suspend fun saveSearchKeyword(text: String)

    suspend fun deleteSearchKeywords()

    suspend fun addDevice(param: DeviceAddParam): Flow<Boolean>

    suspend fun addDeviceAndSync(param: DeviceAddParam): Flow<Boolean>

    suspend fun getRegionDetails(indexCode: String): Flow<Array<RegionBean>>

    suspend fun getSearchKeywords(): List<LocalDMSearchKeyword>

    suspend fun getRootRegions(): Flow<RegionList>

    /**
     * type selects which kind of device resources the region listing returns, and pageNo selects
     * the page.
     */
    suspend fun getRegionDevices(indexCode: String, pageNo: Int, type: ResourceType): Flow<DeviceList>

    suspend fun addDeviceRecord(param: DeviceAddParam): Flow<Boolean>

    suspend fun deleteVmsDevices(list: List<String>): Flow<DeviceDeleteResult>

    /**
     * Replaces any stored domain net for the current user and host with this id and name.
     */
    suspend fun saveDomainNet(id: Int, name: String)

    suspend fun deleteVisDevices(list: List<String>): Flow<DeviceDeleteResult>

    suspend fun deleteAcsDevices(list: List<String>): Flow<DeviceDeleteResult>

    suspend fun getLocalDomainNet(): List<LocalDomainNet>

    suspend fun searchRegions(text: String): Flow<RegionList>

    suspend fun searchDevices(text: String, type: ResourceType): Flow<DeviceList>
}
