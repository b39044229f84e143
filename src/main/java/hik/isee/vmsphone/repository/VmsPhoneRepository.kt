/*
 * Declares the data calls for the phone video screens, combining remote queries that return Flows
 * of platform models with local calls that mirror LocalDataSource. The remote side covers platform
 * time, regions, paged resource lists, month records, capture resources, capture pictures and
 * online cameras. Remote list queries page by pageNo, and several also filter by controlType.
 * Where LocalDataSource returns plain lists for views, collected and recent resources, this
 * interface exposes them as Flows, and getCollectResourceBeans converts collected rows into
 * ResourceBean lists.
 */
package hik.isee.vmsphone.repository

import hik.isee.mediasource.vnsc.model.MonthRecordResult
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
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.LocalViewResource
import hik.isee.vmsphone.model.LocalViewType
import kotlinx.coroutines.flow.Flow

/**
 * Every call is suspend, even when it returns a Flow, so getting the flow itself needs a
 * coroutine.
 */
interface VmsPhoneRepository {
    /**
     * 获取平台当前时间
     */
    suspend fun getCurrentPlatformTime(): Flow<CurrentPlatformTime>

    /**
     * 查询vms信息
     *
     */
    suspend fun getVmsRegion(query: VmsRegionBean): Flow<VmsRegionBean?>

    /**
     * 获取资源列表
     *
     * @param regionIndexCode 区域编号
     * @param resourceIndexCodes 资源编号
     * @param pageNo 分页查询起始索引
     * @param controlType 控制类型
     * @param isSubRegion 是否包含子区域
     */
    suspend fun getResourceList(
        regionIndexCode: String?,
        resourceIndexCodes: Array<String>,
        pageNo: Int,
        controlType: String,
        isSubRegion: Int = 0
    ): Flow<ResourceList>

    /**
     * 根据类型，资源编号和月份查询月录像
     * @param type                 查询类型
     * @param resourceCode         资源编号
     * @param month                查询月份
     * @param pageNo     分页查询起始索引
     * @param pageSize  每页查询的大小
     */
    suspend fun getMonthRecord(
        type: Int,
        resourceCode: String?,
        month: String,
        pageNo: Int,
        pageSize: Int
    ): Flow<MonthRecordResult>

    /**
     * 删除保存的区域
     *
     */
    suspend fun deleteVmsRegion(region: VmsRegionBean): Flow<Boolean>


    /**
     * 按名称搜索资源
     *
     * @param pageNo 分页查询起始索引
     * @param keyword 搜索关键字
     * @param controlType 控制类型
     *
     */
    suspend fun searchResources(pageNo: Int, keyword: String, controlType: String):Flow<ResourceList>

    /**
     * 获取抓图资源列表
     * @param regionIndexCode 区域编号
     * @param pageNo 分页查询起始索引
     * @param keyword 搜索关键字
     *
     */
    suspend fun getCaptureResourceList(regionIndexCode: String?, pageNo:Int, keyword:String):Flow<CaptureResourceList>

    /**
     * 获取资源树列表
     *
     */
    suspend fun getVmsRegionList(parentIndexCode: String, pageNo: Int, controlType:String):Flow<VmsRegionList>

    /**
     * Takes no region, paging or controlType arguments, unlike the other remote list queries here.
     */
    suspend fun getCameraOnlineList(): Flow<CameraOnlineListBean>

    /**
     * 获取资源树
     *
     * @param controlType 控制类型
     *
     */
    suspend fun getRootRegions(controlType: String): Flow<VmsRegionList>

    /**
     * 获取全部区域
     */
    suspend fun getAllVmsRegions(): Flow<List<VmsRegionBean>>

    /**
     * Keyword history is grouped by controlType, so getSearchKeywords and clearSearchHistory must
     * be given the same string.
     */
    suspend fun saveSearchKeyword(keyword: String, controlType: String)

    /**
     * Fragment tags are read and written as a whole list, together with saveFragmentTags.
     */
    suspend fun getFragmentTags(): List<LocalFragmentTag>

    suspend fun addCollectPath(path: String): Boolean

    suspend fun getAdvice(adviceCode: String): LocalAdvice

    suspend fun deleteView(viewName: String)

    suspend fun clearSearchHistory(controlType: String)

    suspend fun getViews(): List<LocalView>

    /**
     * LocalDataSource offers both addRecentResources and saveRecentResourceBeans with this list
     * type; this interface exposes only this name.
     */
    suspend fun addRecentResources(result: List<ResourceBean>)

    suspend fun getCollectResourcesByPath(path: String): List<LocalCollectResource>

    /**
     * The only call here that pairs a resource with a snapshot path, matching the parameters of
     * LocalDataSource.updateRecentResource.
     */
    suspend fun addCollectResource(resourceBean: ResourceBean, snapshotPath: String)

    /**
     * Takes Local rows as returned by getCollectResourcesByPath or emitted by
     * getCollectResourcesFlow; the Boolean reports the outcome.
     */
    suspend fun removeCollectResources(resources: List<LocalCollectResource>): Boolean

    /**
     * The Boolean result reports whether the rename took effect.
     */
    suspend fun renameView(oldName: String, newName: String): Boolean

    /**
     * Moves the folder's resources along; false when oldPath is missing or newPath exists already.
     */
    suspend fun renameCollectPath(oldPath: String, newPath: String): Boolean

    suspend fun getCollectPaths(): List<LocalCollectPath>

    suspend fun addResourcesToCollectPath(key: String, resources: List<ResourceBean>): Boolean

    /**
     * viewType is limited to LocalViewType values, and the view's resources are passed in the same
     * call.
     */
    suspend fun saveView(viewName: String, @LocalViewType viewType: Int, resources: List<LocalViewResource>): Boolean

    /**
     * The Boolean result reports whether the folder was deleted.
     */
    suspend fun deleteCollectPath(path: String): Boolean

    /**
     * Flow counterpart of LocalDataSource.getViewResources for the view named by viewName.
     */
    suspend fun getViewResourcesFlow(viewName: String): Flow<List<LocalViewResource>>

    suspend fun getSearchKeywords(controlType: String): List<LocalSearchKeyword>

    suspend fun saveFragmentTags(fragmentTags: List<LocalFragmentTag>)

    /**
     * 获取抓图列表
     */
    suspend fun getCapturePictureList(beginTime: String, endTime: String, pageNo: Int, cameraIndexCode: String):Flow<CapturePictureList>

    suspend fun getCollectResourcesFlow(): Flow<List<LocalCollectResource>>

    /**
     * Maps collected Local rows, such as those emitted by getCollectResourcesFlow, to ResourceBean
     * lists; the emitted list is nullable, so collectors must handle null.
     */
    suspend fun getCollectResourceBeans(value: List<LocalCollectResource>): Flow<List<ResourceBean>?>

    /**
     * Emits ResourceBean lists rather than LocalRecentResource rows, unlike
     * LocalDataSource.getRecentResources.
     */
    suspend fun getRecentResourcesFlow(): Flow<List<ResourceBean>>

    /**
     * Keyed by vmsCode, while clearSearchHistory takes a controlType.
     */
    suspend fun clearSearchKeywords(vmsCode: String)
}
