/*
 * Serves the DM screens through one DmDataSource by routing each call: keyword and domain-net
 * storage go to DMLocalDataSource, region and device browsing and search go to
 * IrdsRemoteDataSource, and domain-net lists and adding or deleting devices go to the sdmc data
 * source. Instances are obtained only through getRepository, which keeps one per login address and
 * account. Remote calls return Flows built by the underlying sources, while local calls return
 * lists or nothing once the database work is done.
 */
package hik.isee.dmphone.repository

import com.gxlog.GLog

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.dmphone.model.LocalDMSearchKeyword
import hik.isee.dmphone.model.LocalDomainNet
import hik.isee.resource.manage.datasource.SdmcDataSource
import hik.isee.resource.manage.datasource.SdmcRemoteDataSourceFactory
import hik.isee.resource.manage.irds.IrdsRemoteDataSource
import hik.isee.resource.manage.irds.RegionDetailsParam
import hik.isee.resource.manage.irds.RegionDevicesParam
import hik.isee.resource.manage.irds.RegionParam
import hik.isee.resource.manage.irds.RegionRepository
import hik.isee.resource.manage.irds.RootRegionParam
import hik.isee.resource.manage.irds.SearchDeviceParam
import hik.isee.resource.manage.irds.SearchRegionParam
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import hik.isee.resource.manage.sdmc.model.DeviceAddParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteResult
import hik.isee.resource.manage.sdmc.model.DeviceType
import hik.isee.resource.manage.sdmc.model.DomainNetListBean

import com.mellera.http.HttpError

import kotlinx.coroutines.flow.Flow

class DmDataRepository private constructor() : DmDataSource {
    companion object{
        /**
         * Holds at most one entry, because getRepository clears it before storing a new instance.
         */
        val cache: HashMap<String, DmDataRepository> = hashMapOf()

        private fun buildCacheKey(): String {
            // Login address and account name concatenated, so a change of either makes
            // getRepository build a fresh repository.
            return ServiceAccountHelper.loginAddress() + ServiceAccountHelper.getAccountName()
        }

        fun getRepository(): DmDataSource {
            val key = buildCacheKey()
            // On a miss the old instance is dropped, so switching accounts and then back rebuilds
            // a repository instead of reusing the earlier one.
            return cache[key]
                ?.also { GLog.v("DmDataRepository", "DmDataRepository get is from hashMap ") }
                ?: DmDataRepository()
                    .also {
                        cache.clear()
                        cache[key] = it
                        GLog.v("DmDataRepository","dmDataRepository get is from new DmDataRepository ")
                    }
        }
    }

    private val localDataSource = DMLocalDataSource()
    private val irdsDataSource: RegionRepository = IrdsRemoteDataSource()
    /**
     * Runs during construction, so getRepository throws HttpError with code -1 when no
     * sdmc/sdmcweb service info is available; otherwise the service's version is passed to the
     * factory.
     */
    private val sdmcDataSource: SdmcDataSource = let {
        val info = ServiceAccountHelper.getServiceInfo("sdmc", "sdmcweb")
        if (info != null) {
            SdmcRemoteDataSourceFactory.createDataSource(version = info.version)
        } else throw HttpError("-1", "sdmc info is null")
    }

    override suspend fun getDomainNetList(): Flow<DomainNetListBean> {
        return sdmcDataSource.getDomainNetList()
    }

    override suspend fun getRegionList(indexCode: String, pageNo: Int): Flow<RegionList> {
        // Fetches one page of direct child regions only (NOT_CASCADE), 50 per page, with resource
        // type REGION.
        return irdsDataSource.fetchSubRegions(
            RegionParam(
                parentRegionCode = indexCode,
                pageNo = pageNo,
                pageSize = 50,
                cascadeType = CascadeType.NOT_CASCADE,
                resourceType = ResourceType.REGION
            )
        )
    }

    override suspend fun saveSearchKeyword(text: String) {
        localDataSource.saveSearchKeyword(text = text)
    }

    override suspend fun deleteSearchKeywords() {
        localDataSource.deleteSearchKeywords()
    }

    override suspend fun addDevice(param: DeviceAddParam): Flow<Boolean> {
        return sdmcDataSource.addDevice(param)
    }

    /**
     * Makes the same sdmc addDevice call as addDevice and addDeviceRecord; the three differ only
     * in name here.
     */
    override suspend fun addDeviceAndSync(param: DeviceAddParam): Flow<Boolean> {
        return sdmcDataSource.addDevice(param)
    }

    /**
     * The single code is wrapped in an array because the details request takes a list of region
     * codes.
     */
    override suspend fun getRegionDetails(indexCode: String): Flow<Array<RegionBean>> {
        return irdsDataSource
            .fetchRegionDetails(
                param = RegionDetailsParam(regionIndexCodes = arrayOf(indexCode))
            )
    }

    override suspend fun getSearchKeywords(): List<LocalDMSearchKeyword> {
        return localDataSource.getSearchKeywords()
    }

    override suspend fun getRootRegions(): Flow<RegionList> {
        return irdsDataSource.fetchRootRegions(
            param = RootRegionParam(resourceType = ResourceType.REGION)
        )
    }

    override suspend fun getRegionDevices(
        indexCode: String,
        pageNo: Int,
        type: ResourceType
    ): Flow<DeviceList> {
        // The resource type is passed as its value() here, whereas searchDevices passes the
        // ResourceType itself; page size is left to RegionDevicesParam.
        return irdsDataSource.fetchRegionDevices(
            param = RegionDevicesParam(
                regionIndexCodes = arrayOf(indexCode),
                resourceType = type.value(),
                pageNo = pageNo
            )
        )
    }

    override suspend fun addDeviceRecord(param: DeviceAddParam): Flow<Boolean> {
        return sdmcDataSource.addDevice(param = param)
    }

    override suspend fun deleteVmsDevices(list: List<String>): Flow<DeviceDeleteResult> {
        // Each delete wraps the given ids with a fixed device type: VMS here, VIS and ACS in the
        // two methods below.
        return sdmcDataSource.deleteDevices(DeviceDeleteParam(list, DeviceType.VMS))
    }

    override suspend fun saveDomainNet(id: Int, name: String) {
        localDataSource.saveLocalDomainNet(domainNetId = id, domainNetName = name)
    }

    override suspend fun deleteVisDevices(list: List<String>): Flow<DeviceDeleteResult> {
        return sdmcDataSource.deleteDevices(DeviceDeleteParam(list, DeviceType.VIS))
    }

    override suspend fun deleteAcsDevices(list: List<String>): Flow<DeviceDeleteResult> {
        return sdmcDataSource.deleteDevices(DeviceDeleteParam(list, DeviceType.ACS))
    }

    override suspend fun getLocalDomainNet(): List<LocalDomainNet> {
        return localDataSource.getLocalDomainNet()
    }

    override suspend fun searchRegions(text: String): Flow<RegionList> {
        return irdsDataSource
            .fetchRegions(param = SearchRegionParam(regionName = text))
    }

    override suspend fun searchDevices(text: String, type: ResourceType): Flow<DeviceList> {
        return irdsDataSource
            .searchDevices(param = SearchDeviceParam(name = text, resourceType = type))
    }
}
