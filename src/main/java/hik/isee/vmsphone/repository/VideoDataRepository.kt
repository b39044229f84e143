/*
 * Per-account repository for the phone video module, built on four sources: on-device storage, the
 * media service, a VMS source picked by the VMS service version, and the region service. Remote
 * queries hand back Flows from those sources. Lookups of stored regions, views, collections and
 * recent items first read index codes from local storage and remove duplicates. They then ask the
 * VMS source for the matching cameras and pass the result to a wrapper flow that also holds this
 * repository. Most local operations are plain suspend calls forwarded to local storage. Instances
 * come only from getRepository, which keeps one per login address and account name.
 */
package hik.isee.vmsphone.repository

import com.gxlog.GLog
import hik.isee.core.ext.HikServiceInfo
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.MediaDataSource
import hik.isee.mediasource.MonthRecordRequestParam
import hik.isee.mediasource.vnsc.model.MonthRecordResult
import hik.isee.resource.manage.irds.IrdsRemoteDataSource
import hik.isee.resource.manage.irds.RegionDetailsParam
import hik.isee.resource.manage.irds.RegionRepository
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.vms.CaptureCameraParam
import hik.isee.resource.manage.vms.CapturePictureParam
import hik.isee.resource.manage.vms.RegionParam
import hik.isee.resource.manage.vms.RootRegionParam
import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.resource.manage.vms.VmsDataSource
import hik.isee.resource.manage.vms.VmsDataSourceFactory
import hik.isee.resource.manage.vms.model.CameraOnlineListBean
import hik.isee.resource.manage.vms.model.CapturePictureList
import hik.isee.resource.manage.vms.model.CaptureResourceList
import hik.isee.resource.manage.vms.model.CurrentPlatformTime
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.resource.manage.vms.model.VmsRegionList
import hik.isee.vmsphone.model.LocalAdvice
import hik.isee.vmsphone.model.LocalCollectPath
import hik.isee.vmsphone.model.LocalCollectResource
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.model.LocalRecentResource
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.LocalViewResource
import hik.isee.vmsphone.model.LocalViewType
import hik.isee.vmsphone.model.toLocal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

/**
 * The constructor is private, so every instance comes from getRepository in the companion, and
 * each one builds its own set of sources.
 */
class VideoDataRepository private constructor(): VmsPhoneRepository  {

    // 本地数据源的默认实现
    internal val localDataSource: LocalDataSource = VideoLocalDataSource.createInstance()
    // 媒体服务
    private val mediaSource = MediaDataSource()
    // vms数据源
    internal val vmsDataSource: VmsDataSource
    // 行政区域
    internal val regionDataSource: RegionRepository = IrdsRemoteDataSource()

    init {
        // The VMS source can be built only after the service version is known, so it is created in
        // init rather than where the field is declared.
        val serviceInfo: HikServiceInfo? = ServiceAccountHelper.getServiceInfo("vms", "vmsweb")
        // If the service info or its version is missing, the fixed string "1.3.0" is handed to the
        // factory.
        val version = serviceInfo?.version ?: "1.3.0"
        vmsDataSource = VmsDataSourceFactory.createDataSource(version)
    }

    /**
     * 获取行政区域
     */
    override suspend fun getVmsRegion(regionBean: VmsRegionBean): Flow<VmsRegionBean?> {
        val regionPath: String? = regionBean.regionPath
        // Used as a set: only the keys matter and the values are all empty strings. For a path
        // "r1,r2,,r2", the empty piece is skipped and the repeated r2 collapses, leaving the keys
        // r1 and r2. HashMap does not keep the order of the path. A null path gives an empty code
        // array.
        val indexMap = HashMap<String, String>()
        regionPath?.let {
            for (region in regionPath.split(",")) {
                if (region.isNotEmpty()) {
                    indexMap[region] = ""
                }
            }
        }
        val indexCodes = indexMap.keys.toTypedArray()
        val detailParam = RegionDetailsParam(
            regionIndexCodes = indexCodes
        )
        val regionFlow = regionDataSource.fetchRegionDetails(detailParam)
        // The wrapper gets the region-detail flow, the code map and the original bean. flowOn
        // moves every upstream stage onto the IO dispatcher.
        return VmsRegionFlow(regionFlow, this, indexMap, regionBean).flowOn(Dispatchers.IO)
    }

    /**
     * 获取筛选后的资源列表
     */
    override suspend fun getResourceList(
        regionIndexCode: String?,
        resourceIndexCodes: Array<String>,
        pageNo: Int,
        controlType: String,
        isSubRegion: Int
    ): Flow<ResourceList> {
        // Fixed page size of 100; searchName is always empty.
        val searchCameraParam = SearchCameraParam(
            pageNo = pageNo,
            pageSize = 100,
            isSubRegion = isSubRegion,
            resourceIndexCodes = resourceIndexCodes,
            regionIndexCode = regionIndexCode,
            searchName = "",
            controlType = controlType
        )
        // Returned without a dispatcher change; the flow runs wherever the collector runs.
        return vmsDataSource.searchCameras(searchCameraParam)
    }

    /**
     * 获取月份录像数据源
     */
    override suspend fun getMonthRecord(type: Int,
                              cameraIndexCode: String?,
                              month: String,
                              beginIndex: Int,
                              pageSize: Int): Flow<MonthRecordResult> {
        // The arguments are positional, so their order must match the MonthRecordRequestParam
        // constructor.
        val requestParam = MonthRecordRequestParam(type, cameraIndexCode, month, beginIndex, pageSize)
        return mediaSource.monthRecord(requestParam)
    }

    /**
     * 删除保存的区域
     */
    override suspend fun deleteVmsRegion(bean: VmsRegionBean): Flow<Boolean> {
        // The flow is cold. The delete runs only when it is collected, and again on each
        // collection, emitting true each time. If deleteVmsRegion throws, the error reaches the
        // collector and no false is emitted.
        return flow {
            val localRegion = bean.toLocal()
            localDataSource.deleteVmsRegion(localRegion)
            emit(true)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 按名称搜索资源
     */
    override suspend fun searchResources(
        pageNo: Int,
        keyword: String,
        controlType: String
    ): Flow<ResourceList> {
        // Positional arguments are pageNo and a page size of 100.
        val searchCameraParam = SearchCameraParam(
            pageNo,
            100,
            resourceIndexCodes = arrayOf(),
            searchName = keyword,
            controlType = controlType
        )
        return vmsDataSource.searchCameras(searchCameraParam)
    }

    /**
     * 查询图片抓拍任务列表
     */
    override suspend fun getCaptureResourceList(
        regionIndexCode: String?,
        pageNo: Int,
        keyword: String
    ): Flow<CaptureResourceList> {
        // Only the page number, keyword and region are set; every other field keeps its
        // CaptureCameraParam default.
        val param = CaptureCameraParam(pageNo, searchName = keyword, regionIndexCode = regionIndexCode)
        return vmsDataSource.searchCaptureCamera(param).flowOn(Dispatchers.IO)
    }

    /**
     * 获取区域
     */
    override suspend fun getVmsRegionList(
        parentIndexCode: String,
        pageNo: Int,
        controlType: String
    ): Flow<VmsRegionList> {
        val regionParam = RegionParam(
            parentRegionCode = parentIndexCode,
            pageNo = pageNo,
            controlType = controlType)
        // Lists the regions directly under parentIndexCode, one page at a time, filtered by
        // controlType.
        return vmsDataSource.childRegions(regionParam)
    }

    override suspend fun getCameraOnlineList(): Flow<CameraOnlineListBean> {
        // Takes no arguments; the VMS source's flow is returned unchanged.
        return vmsDataSource.regionCameraOnlineInfo()
    }

    /**
     * 获取区域
     */
    override suspend fun getRootRegions(controlType: String): Flow<VmsRegionList> {
        return vmsDataSource.rootRegions(RootRegionParam(controlType))
    }


    /**
     * 获取行政区域列表
     */
    override suspend fun getAllVmsRegions(): Flow<List<VmsRegionBean>> {
        // The local region list is read only when the flow is collected.
        val localFlow = flow {
            emit(localDataSource.getVmsRegions())
        }
        // Each list read from storage goes to a new SaveRegionListLoader bound to this repository,
        // and that loader's flow becomes the result. flowOn covers both the local read and the
        // loader stage.
        return localFlow.flatMapConcat { SaveRegionListLoader(this)(it) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * A null or empty input gives a new empty list. Otherwise the output has one VmsRegionBean for
     * each RegionBean, in the same order.
     */
    internal fun convertRegions(list: List<RegionBean>?): List<VmsRegionBean> {
        if (list.isNullOrEmpty()) {
            return ArrayList()
        }
        val beans = ArrayList<VmsRegionBean>()
        for (bean in list) {
            // The destructuring takes components 2, 5, 7, 8, 9, 10 and 12 of RegionBean by
            // position. If RegionBean's properties are reordered, fields of the same type could be
            // copied into the wrong slots without any compile error.
            val (_, externalIndexCode, _, _, isCascade, _, name, order, parentIndexCode, regionIndexCode,
                _, regionPath) = bean
            val vmsRegionBean = VmsRegionBean()
            vmsRegionBean.name = name
            vmsRegionBean.isCascade = isCascade
            vmsRegionBean.externalIndexCode = externalIndexCode
            vmsRegionBean.parentIndexCode = parentIndexCode
            vmsRegionBean.regionIndexCode = regionIndexCode
            vmsRegionBean.regionPath = regionPath
            vmsRegionBean.order = order
            beans.add(vmsRegionBean)
        }
        return beans
    }

    override suspend fun saveSearchKeyword(keyword: String, controlType: String) {
        return localDataSource.saveSearchKeyword(keyword, controlType)
    }

    override suspend fun getFragmentTags(): List<LocalFragmentTag> {
        return localDataSource.getFragmentTags()
    }

    override suspend fun addCollectPath(path: String): Boolean {
        return localDataSource.addCollectPath(path)
    }

    override suspend fun getAdvice(adviceCode: String): LocalAdvice {
        return localDataSource.getAdvice(adviceCode)
    }

    override suspend fun deleteView(viewName: String) {
        localDataSource.deleteView(viewName)
    }

    override suspend fun clearSearchHistory(controlType: String) {
        localDataSource.clearSearchHistory(controlType)
    }

    override suspend fun getViews(): List<LocalView> {
        return localDataSource.getViews()
    }

    override suspend fun addRecentResources(beans: List<ResourceBean>) {
        localDataSource.saveRecentResourceBeans(beans)
    }

    override suspend fun getCollectResourcesByPath(path: String): List<LocalCollectResource> {
        return localDataSource.getCollectResourcesByPath(path)
    }

    override suspend fun addCollectResource(bean: ResourceBean, snapshotPath: String) {
        localDataSource.updateRecentResource(bean, snapshotPath)
    }

    override suspend fun removeCollectResources(collectResources: List<LocalCollectResource>): Boolean {
        return localDataSource.removeCollectResources(collectResources)
    }

    override suspend fun renameView(oldName: String, newName: String): Boolean {
        return localDataSource.renameView(oldName, newName)
    }

    override suspend fun renameCollectPath(oldPath: String, newPath: String): Boolean {
        return localDataSource.renameCollectPath(oldPath, newPath)
    }

    override suspend fun getCollectPaths(): List<LocalCollectPath> {
        return localDataSource.getCollectPaths()
    }

    override suspend fun addResourcesToCollectPath(path: String, beans: List<ResourceBean>): Boolean {
        return localDataSource.addResourcesToCollectPath(path, beans)
    }

    override suspend fun saveView(viewName: String, @LocalViewType type: Int, viewResources: List<LocalViewResource>): Boolean {
        return localDataSource.saveView(viewName, type, viewResources)
    }

    override suspend fun deleteCollectPath(path: String): Boolean= localDataSource.deleteCollectPath(path)

    override suspend fun getViewResourcesFlow(path: String): Flow<List<LocalViewResource>> {
        val localResources = localDataSource.getViewResources(path)
        // Null or empty local data gives one empty list without asking the server.
        if (localResources.isNullOrEmpty()) {
            return flow { emit(emptyList()) }
        }
        // A LinkedHashMap keeps the first position of each code but the last resource with that
        // code. For local codes A, B, A, the keys are [A, B] and A maps to the third resource.
        val indexMap = LinkedHashMap<String, LocalViewResource>()
        for (resource in localResources) {
            indexMap[resource.indexCode] = resource
        }
        val indexCodes = indexMap.keys.toTypedArray()
        // pageSize equals the number of distinct codes, so all of them fit on page 1. The codes
        // are passed through resourceIndexCodes.
        val searchParam = SearchCameraParam(
            pageNo = 1,
            pageSize = indexCodes.size,
            resourceIndexCodes = indexCodes,
            searchName = "",
            controlType = "preview"
        )
        val resourceFlow = vmsDataSource.searchCameras(searchParam)
        // LocalViewFlow gets the server result, the view path and the de-duplicated map.
        return LocalViewFlow(resourceFlow, this, path, indexMap)
    }

    override suspend fun getSearchKeywords(controlType: String): List<LocalSearchKeyword> {
        return localDataSource.getSearchKeywords(controlType)
    }

    override suspend fun saveFragmentTags(localFragmentTags: List<LocalFragmentTag>) {
        localDataSource.saveFragmentTags(localFragmentTags)
    }

    override suspend fun getCapturePictureList(
        beginTime: String,
        endTime: String,
        pageNo: Int,
        cameraIndexCode: String
    ): Flow<CapturePictureList> {
        // The values are positional: page size 50, an array holding only this one camera, the time
        // range, and a final argument of 1.
        val param = CapturePictureParam(pageNo, 50, arrayOf(cameraIndexCode), beginTime, endTime, 1)
        val result = vmsDataSource.queryPictureInfos(param)
        return result.flowOn(Dispatchers.IO)
    }

    override suspend fun getCollectResourcesFlow(): Flow<List<LocalCollectResource>> {

        val localResources = localDataSource.getCollectResources()
        // No stored collections: one empty list, without asking the server.
        if (localResources.isNullOrEmpty()) {
            return flow { emit(emptyList()) }
        }
        val indexMap = LinkedHashMap<String, LocalCollectResource>()
        for (resource in localResources) {
            indexMap[resource.indexCode] = resource
        }
        // Seeded with one empty list: each stage appends its chunk's cameras to what came before.
        var searchFlow: Flow<List<ResourceBean>?> = flow { emit(mutableListOf()) }
        val indexList = indexMap.keys.toList()
        // Each chunk holds at most 20 codes. For 45 codes the chunks are 20, 20 and 5, which gives
        // three chained stages, and each stage starts only after the one before it emits.
        for (beans in indexList.chunked(20)) {
            // The lambda captures searchFlow as it stood before this pass reassigns it, so each
            // stage links to the chain built so far.
            val lambda = AllCollectSearchLambda(beans, this@VideoDataRepository, searchFlow)
            // toMutableList gives each stage its own mutable copy of the list gathered so far; a
            // null list passes on as null.
            searchFlow = searchFlow.flatMapConcat { lambda.invoke(it?.toMutableList()) }
        }
        // The wrapper gets the whole chain and the original local list, duplicates included, not
        // the de-duplicated map.
        return LocalResourceFlow(searchFlow, this@VideoDataRepository, localResources)
    }

    /**
     * Nothing is short-circuited here. With an empty input there are no chunks, so CollectResFlow
     * receives only the seed flow, which emits one empty list.
     */
    override suspend fun getCollectResourceBeans(collectResources: List<LocalCollectResource>): Flow<List<ResourceBean>?>  {

        val indexMap = LinkedHashMap<String, LocalCollectResource>()
        for (resource in collectResources) {
            indexMap[resource.indexCode] = resource
        }

        var searchFlow: Flow<List<ResourceBean>?> = flow { emit(mutableListOf()) }
        val indexList = indexMap.keys.toList()
        // Same chunking as in getCollectResourcesFlow: 20 codes per request, chained one after
        // another with flatMapConcat.
        for (beans in indexList.chunked(20)) {
            val lambda = CollectSearchLambda(beans, this@VideoDataRepository, searchFlow)
            searchFlow = searchFlow.flatMapConcat { lambda.invoke(it?.toMutableList()) }
        }
        // The caller's list is passed on unchanged, including any repeated codes.
        return CollectResFlow(searchFlow, this@VideoDataRepository, collectResources)


    }

    override suspend fun getRecentResourcesFlow(): Flow<List<ResourceBean>> {
        val localResources = localDataSource.getRecentResources()
        // No recent resources: one empty list, without asking the server.
        if (localResources.isNullOrEmpty()) {
            return flow { emit(emptyList()) }

        }
        // The same de-duplication by indexCode as for views and collections.
        val indexMap = LinkedHashMap<String, LocalRecentResource>()
        for (resource in localResources) {
            indexMap[resource.indexCode] = resource
        }
        val indexCodes = indexMap.keys.toTypedArray()
        val searchParam = SearchCameraParam(
            pageNo = 1,
            pageSize = indexCodes.size,
            resourceIndexCodes = indexCodes,
            searchName = "",
            controlType = "preview"
        )
        val resourceFlow = vmsDataSource.searchCameras(searchParam)
        // Only the server flow and this repository go to RecentResFlow; the stored recent records
        // and the code map are not passed on.
        return RecentResFlow(resourceFlow, this)
    }

    override suspend fun clearSearchKeywords(viewNo: String) {
        // A search with page size 1 and fixed region and name values; viewNo goes in as the
        // controlType.
        val searchCameraParam = SearchCameraParam(
            pageNo = 1,
            pageSize = 1,
            resourceIndexCodes = arrayOf(),
            regionIndexCode = "root000000",
            searchName = "iSecureCenterAPP",
            controlType = viewNo
        )
        // The search result itself is discarded: an answer clears the licence-limit flag and an HTTP
        // error sets it to whether the code is the licence-limit one. The failure is never rethrown.
        vmsDataSource.searchCameras(searchCameraParam)
            .catch { CheckLicenceLimitErrorHandler().create(this, it) }
            .flowOn(Dispatchers.Main)
            .collect(LicenceLimitCollector())
    }

    override suspend fun getCurrentPlatformTime(): Flow<CurrentPlatformTime> {
        // The platform-time request runs on the IO dispatcher, whatever the collector's context.
        val currentPlatformTime = vmsDataSource.currentPlatformTime()
        return currentPlatformTime.flowOn(Dispatchers.IO)
    }

    companion object {
        /**
         * Holds at most one entry after getRepository returns, because a cache miss clears the map
         * before inserting.
         */
        private val repositoryCache = HashMap<String, VideoDataRepository>()

        private fun buildCacheKey(): String {
            // The key changes whenever either the login address or the account name changes.
            return ServiceAccountHelper.loginAddress() + ServiceAccountHelper.getAccountName()
        }

        fun getRepository() : VmsPhoneRepository {
            val cacheKey = buildCacheKey()
            var repository = repositoryCache[cacheKey]
            // On a miss, every cached instance is dropped and a new one is created. Switching back
            // to an earlier account therefore also builds a new repository and repeats the version
            // lookup in init.
            if (repository == null) {
                // 缓存中没有当前账号的实例时, 清空旧的缓存并重新创建
                repositoryCache.clear()
                repository = VideoDataRepository()
                repositoryCache[cacheKey] = repository
                GLog.v( "VideoDataRepository", "videoDataRepository get is from new VideoDataRepository ")
            } else {
                GLog.v( "VideoDataRepository", "videoDataRepository get is from hashMap ")
            }
            return repository
        }
    }
}
