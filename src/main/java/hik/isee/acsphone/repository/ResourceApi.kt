/*
 * Defines the repository contract the door screens rely on, in two halves. One half is local
 * storage: search history and saved doors split by a resource type such as favourites or recent.
 * The other half is remote: door details, status, privilege checks, regions, paged door lists and
 * door control. Every member suspends, and the network-backed queries, plus getResourcesFromLocal,
 * return a Flow.
 */
package hik.isee.acsphone.repository

import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.acsphone.model.LocalSearchKeyword
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import kotlinx.coroutines.flow.Flow

interface ResourceApi {

    /** 搜索关键字 **/
    suspend fun deleteResourceList(localResourceType: Int, doorIndexCodes: List<String>)

    suspend fun getSearchHistory(): List<LocalSearchKeyword>

    suspend fun clearKeywords()

    /**
     * Pairs with getSearchHistory and clearKeywords, which read back and remove the stored
     * keywords.
     */
    suspend fun saveSearchKeyword(keyword: String)

    /**
     * The code is nullable, so a door bean's code can be passed without checking it first;
     * isRecentSaved takes it the same way.
     */
    suspend fun isCollected(doorCode: String?): Boolean

    /** 门禁资源操作*/

    /** Whether the door is in the recent list */
    suspend fun isRecentSaved(doorCode: String?): Boolean

    /** Door details */
    suspend fun getDoorResourceDetails(doorCode: String): Flow<Array<DoorBean>>

    /** 查询门禁资源状态*/
    suspend fun queryDoorsStatus(doorCode: String): Flow<DoorBeanStatus?>

    /** 权限校验 */
    suspend fun getResourcePrivilege(resourceId: String): Flow<ResourcePrivilege?>

    /** Door control */
    suspend fun doControlOperation(controlType: Int, doorIndexCode: String): Flow<String>

    /** 查询门禁数据-搜索 */
    suspend fun getDoorsByRegion(regionId: String, pageNo: Int): Flow<DoorList>

    /** 查询全局门禁列表 **/
    suspend fun getDoorPage(pageNo: Int, keyword: String): Flow<DoorList>

    /** 查询区域列表，默认根区域列表全部显示 **/
    suspend fun getRegions(): Flow<RegionList>

    /** 查询根区域列表 **/
    suspend fun getRegionList(regionId: String, pageNo: Int): Flow<RegionList>

    /** Local doors of a type (favourites/recent), refreshed from the server when clearCached **/
    suspend fun getResourcesFromLocal(resourceType: Int, clearCached: Boolean): Flow<List<DoorBean>>

    /** 门禁收藏操作 **/
    suspend fun saveResource(resourceType: Int, bean: DoorBean, fromCollect: Boolean)

    /**
     * Single-door counterpart of deleteResourceList: it removes one door, identified by its index
     * code, from the given local resource type.
     */
    suspend fun deleteResource(localResourceType: Int, indexCode: String)
}
