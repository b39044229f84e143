package hik.isee.acsphone.repository

import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.acsphone.model.LocalSearchKeyword
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import kotlinx.coroutines.flow.Flow

/**
 * Keyword and saved-door operations return their result directly. Queries return a Flow, and
 * values arrive only by collecting it. A nullable element type means null may be emitted, which
 * callers must handle.
 */
interface ResourceApi {

    /** 搜索关键字 **/
    suspend fun addKeywords(type: Int, resources: List<String>)

    suspend fun getKeywords(): List<LocalSearchKeyword>

    suspend fun clearKeywords()

    suspend fun deleteKeyword(keyword: String)

    suspend fun isKeywordSaved(keyword: String): Boolean

    /** 门禁资源操作*/

    /** 判断当前资源是否收藏 */
    suspend fun isDoorSaved(resourceId: String): Boolean

    /** 查询门禁列表资源 */
    suspend fun getDoors(regionId: String): Flow<Array<DoorBean>>

    /** 查询门禁资源状态*/
    suspend fun getDoorStatus(resourceId: String): Flow<DoorBeanStatus>

    /** 权限校验 */
    suspend fun getResourcePrivilege(resourceId: String): Flow<ResourcePrivilege?>

    /** 查询门禁临时二维码 */
    suspend fun getDoorCode(doorId: Int, resources: String): Flow<String?>

    /** 查询门禁数据-搜索 */
    suspend fun getDoorsByRegion(keyword: String, pageNo: Int): Flow<DoorList?>

    /** 查询全局门禁列表 **/
    suspend fun getDoorPage(pageNo: Int, keyword: String): Flow<DoorList?>

    /** 查询区域列表，默认根区域列表全部显示 **/
    suspend fun getRegions(): Flow<RegionList?>

    /** 查询根区域列表 **/
    suspend fun getRegionList(regionId: String, pageNo: Int): Flow<RegionList?>

    /** 区域门禁列表 **/
    suspend fun getDoorList(regionId: Int, recursive: Boolean): Flow<MutableList<DoorBean>>

    /** 门禁收藏操作 **/
    suspend fun saveDoor(type: Int, door: DoorBean, isSave: Boolean)

    /**
     * Unlike isDoorSaved, the id here is an Int, and a nullable uuid is passed with it.
     */
    suspend fun removeDoor(resourceId: Int, uuid: String?)
}
