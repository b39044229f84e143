/*
 * Stores this app's local video data through the VmsDataBase DAOs: regions, recent resources with
 * thumbnail files, search keywords, fragment tags, favourite paths and their resources, and saved
 * views with their resources. Each row is stamped with the current account name and the saved
 * server address. Queries and deletes filter by account name and by the host parsed from that
 * address, so each account/server pair sees only its own rows. The recent list is capped at
 * maxRecentCount, and its thumbnail files are deleted as rows are replaced. Read-modify-rewrite of
 * the recent list runs under one mutex.
 */
package hik.isee.vmsphone.repository

import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalAdvice
import hik.isee.vmsphone.model.LocalCollectPath
import hik.isee.vmsphone.model.LocalCollectResource
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.model.LocalRecentResource
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.LocalTagType
import hik.isee.vmsphone.model.LocalView
import hik.isee.vmsphone.model.LocalViewResource
import hik.isee.vmsphone.model.LocalVmsRegion
import hik.isee.vmsphone.model.toLocalCollectResource
import hik.isee.vmsphone.model.toLocalRecentResource
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class VideoLocalDataSource private constructor() : LocalDataSource {

    // 在创建这个类时定义伴生对象工厂实例
    companion object Factory {
        /**
         * Each call builds a new instance because the constructor is private; the instances share
         * nothing, and each one has its own mutex.
         */
        fun createInstance(): LocalDataSource {
            return VideoLocalDataSource()
        }
    }

    //最近使用历史搜索记录
    private var maxSearchKeywords = 20

    /**
     * Caps the recent list on every read and rewrite: getRecentResources, the stored list in the
     * save and update paths, and the beans taken from incoming lists.
     */
    private var maxRecentCount = 20

    /**
     * saveRecentResourceBeans and updateRecentResource hold this lock because both read the recent
     * list, wipe it and write it back. addRecentResources and clearRecentResources do not take it.
     */
    private val mutex = Mutex()

    private fun getUserName(): String {
        return ServiceAccountHelper.getAccountName()
    }

    private fun getAddress(): String {
        // The address comes from SPStaticUtils under key "main_address", with an empty default.
        return SPStaticUtils.getString("main_address", "")
    }

    /**
     * Rows store the full address, but the DAO filters receive only its host. A parse that yields
     * no host gives an empty string instead of null.
     */
    private fun getHost(): String {
        val serverUri = Uri.parse(getAddress())
        return serverUri.host ?: ""
    }

    /**
     * Fetched on every call rather than held in a field, so each DAO call goes through
     * VmsDataBase.getInstance.
     */
    private fun getDatabase(): VmsDataBase {
        return VmsDataBase.getInstance()
    }

    /**
     * 保存区域列表
     * **/
    override suspend fun saveVmsRegions(list: List<LocalVmsRegion>) {
        getDatabase().vmsRegionDao().insertAll(list)
    }

    /**
     * Inserts only when no row with this regionIndexCode exists for the current account and host,
     * and returns true in that case. Otherwise it returns false and leaves the stored row
     * untouched.
     */
    override suspend fun addVmsRegion(data: LocalVmsRegion): Boolean {
        val result = getDatabase().vmsRegionDao().queryRegionsByIndexCode(data.regionIndexCode, getUserName(), getHost())
        if (result.isNullOrEmpty()) {
            getDatabase().vmsRegionDao().insert(data)
            return true
        }
        return false
    }

    /**
     * A null result from the DAO becomes an empty list, so callers never receive null.
     */
    override suspend fun getVmsRegions(): List<LocalVmsRegion> {
        return getDatabase().vmsRegionDao().queryRegions(getUserName(), getHost()) ?: emptyList()
    }

    /**
     * Appends up to maxRecentCount converted beans. Existing rows are not cleared, thumbnails are
     * not touched and the mutex is not taken, so the stored list can grow past the cap until a
     * save or update rewrites it.
     */
    override suspend fun addRecentResources(data: List<ResourceBean>) {
        val list = data.take(maxRecentCount).map { bean ->
            bean.toLocalRecentResource().apply { userName = getUserName(); address = getAddress(); }
        }.toMutableList()
        getDatabase().recentResourceDao().insertAll(list)
    }

    override suspend fun deleteVmsRegion(data: LocalVmsRegion) {
        getDatabase().vmsRegionDao().deleteRegionByIndexCode(data.regionIndexCode, getUserName(), getHost())
    }

    override suspend fun clearVmsRegions() {
        getDatabase().vmsRegionDao().deleteRegions(getUserName(), getHost())
    }

    override suspend fun clearRecentResources() {
        val thumbRecentResources = getRecentResources()
        if (thumbRecentResources.isEmpty()) {
            return
        }
        thumbRecentResources.filter { !it.recentThumbPath.isNullOrEmpty() }.forEach {
            val thumbPath = it.recentThumbPath
            if (!thumbPath.isNullOrEmpty() && FileUtils.isFileExists(thumbPath)) {
                FileUtils.delete(thumbPath)
            }
        }
        // This runs after the loop, so the rows are deleted only once their thumb paths have been
        // read. Only the first maxRecentCount rows have their paths passed to isFileExists/delete.
        deleteRecentResourceRows()
    }

    /**
     * Removes every fragment tag for the account and host. saveFragmentTags calls it before
     * reinserting.
     */
    suspend fun clearFragmentTags() {
        getDatabase().fragmentTagDao().deleteFragmentTags(getUserName(), getHost())
    }

    /**
     * Moves a repeated keyword to the end instead of duplicating it. For example, with 20 stored
     * keywords of one type where none matches, the reread gives 21 rows. The type is cleared and
     * takeLast keeps 20, dropping the first row the query returned.
     */
    override suspend fun saveSearchKeyword(searchTag: String, type: String) {
        val keyword = LocalSearchKeyword(type, searchTag).apply {
            address = getAddress()
            userName = getUserName()
        }
        val thisTypeSearchKeywords = getSearchKeywords(type)
        if (thisTypeSearchKeywords.isNotEmpty()) {
            thisTypeSearchKeywords.forEach {
                if (it.keyword == searchTag) {
                    getDatabase().searchKeywordDao().delete(it)
                }
            }
        }
        getDatabase().searchKeywordDao().insert(keyword)
        // The list is reread after the insert so that it contains the new keyword. It is then
        // trimmed and written back.
        val searchHistoryList = getSearchKeywords(type)
        clearSearchHistory(type)
        getDatabase().searchKeywordDao().insertAll(searchHistoryList.takeLast(maxSearchKeywords))
    }

    /**
     * An empty or null table is seeded with four tags in the order recent, collect, region, view,
     * and the seed is saved. The returned objects are not the stored ones: saveFragmentTags
     * inserts copies with ids 1 to 4.
     */
    override suspend fun getFragmentTags(): List<LocalFragmentTag> {
        val result = getDatabase().fragmentTagDao().queryFragmentTags(getUserName(), getHost())
        if (!result.isNullOrEmpty()) {
            return result
        }
        val list = mutableListOf<LocalFragmentTag>().apply {
            add(LocalFragmentTag(LocalTagType.TYPE_RECENT).apply {
                address = getAddress()
                userName = getUserName()
            })
            add(LocalFragmentTag(LocalTagType.TYPE_COLLECT).apply {
                address = getAddress()
                userName = getUserName()
            })
            add(LocalFragmentTag(LocalTagType.TYPE_REGION).apply {
                address = getAddress()
                userName = getUserName()
            })
            add(LocalFragmentTag(LocalTagType.TYPE_VIEW).apply {
                address = getAddress()
                userName = getUserName()
            })
        }
        saveFragmentTags(list)
        return list
    }

    /**
     * Returns false when the path already exists for this account and host, and true after
     * inserting a new path row.
     */
    override suspend fun addCollectPath(path: String): Boolean {

        val isExist = getDatabase().collectPathDao().queryCollectPath(path, getUserName(), getHost())
        if (isExist.isNullOrEmpty()) {
            val add = LocalCollectPath(path).apply {
                userName = getUserName()
                address = getAddress()
            }
            getDatabase().collectPathDao().insert(add)
            return true
        }
        return false
    }

    /**
     * Looks the advice up by id alone, without account or host. A missing row yields a LocalAdvice
     * that carries the id and four empty strings.
     */
    override suspend fun getAdvice(id: String): LocalAdvice {
        return getDatabase().adviceDao().queryAdvice(id)?.firstOrNull() ?: LocalAdvice(id, "", "", "", "")
    }

    /**
     * Deletes the view's resources before the view row, both filtered by the tag together with the
     * account and host.
     */
    override suspend fun deleteView(tag: String) {
        getDatabase().viewResourceDao().deleteViewResources(tag, getUserName(), getHost())
        getDatabase().viewDao().deleteView(tag, getUserName(), getHost())
    }

    /**
     * Removes only the keywords of one type. saveSearchKeyword also uses it to clear the type
     * before writing the trimmed list back.
     */
    override suspend fun clearSearchHistory(type: String) {
        getDatabase().searchKeywordDao().deleteSearchKeywords(type, getUserName(), getHost())
    }

    override suspend fun getViews(): List<LocalView> {
        return getDatabase().viewDao().queryViews(getUserName(), getHost()) ?: emptyList()
    }

    /**
     * 保存指定的最近使用的资源,保存的是资源信息，但是最大缩略图快照
     * 存储在文件中，数据库中只保存对应的文件路径
     * ResourceBean 信息和缓存的文件目录不一定一一对应
     */
    override suspend fun saveRecentResourceBeans(data: List<ResourceBean>) = mutex.withLock {
        val singleCacheMap = hashMapOf<String, LocalRecentResource>()
        // The cap applies before the map is filled, so beans past the first 20 are ignored. If two
        // beans share an indexCode, the map keeps the later one, while cacheRecentList holds both.
        val cacheRecentList = (data.take(maxRecentCount)).map {
            val localRecentResource = it.toLocalRecentResource()
            localRecentResource.userName = getUserName()
            localRecentResource.address = getAddress()
            singleCacheMap[it.indexCode] = localRecentResource
            localRecentResource
        }.toMutableList()
        //当前数据库中的最近使用列表
        val storedRecentList =
            getDatabase().recentResourceDao().queryRecentResources(getUserName(), getHost())?.take(maxRecentCount)
                ?.toMutableList() ?: mutableListOf()
        // With nothing stored, the new rows are inserted directly. No thumbnails need to be
        // reconciled and no rows need deleting.
        if (storedRecentList.isEmpty()) {
            getDatabase().recentResourceDao().insertAll(cacheRecentList)
            return@withLock
        }

        //优先处理已有资源，再处理新增资源
        val oldResourcesList = storedRecentList.toMutableList()
        // Every stored row that matches a new one is dropped from oldResourcesList. A new row
        // without a thumb inherits the old path. A differing old path is deleted, so a path
        // the new row still uses is never handed over.
        storedRecentList.forEach { oldResource ->
            val newCache = singleCacheMap[oldResource.indexCode]
            if (newCache != null) {
                if (oldResource.recentThumbPath.isNullOrEmpty()) {
                    oldResourcesList.remove(oldResource)
                } else {
                    if (newCache.recentThumbPath.isNullOrEmpty()) {
                        newCache.recentThumbPath = oldResource.recentThumbPath
                    } else {
                        if (oldResource.recentThumbPath != newCache.recentThumbPath) {
                            FileUtils.delete(oldResource.recentThumbPath!!)
                        }
                    }
                    oldResourcesList.remove(oldResource)
                }
            }
        }
        // Example with maxRecentCount 20: 5 new beans and 16 remaining old rows give
        // needRemovedSize 15. The last 15 old rows are kept, and the first one (index < 16 - 15)
        // has its thumb deleted. The result is 15 old rows followed by 5 new ones.
        if (cacheRecentList.size != maxRecentCount) {
            // The old rows left in oldResourcesList are the ones that match no new bean. If there
            // are fewer of them than needRemovedSize, takeLast returns them all and the filter
            // below selects none. For example, 3 old rows and 5 new ones keep all 3 and delete no
            // thumbnails.
            val oldListSize = oldResourcesList.size
            val needRemovedSize = maxRecentCount - cacheRecentList.size
            cacheRecentList.clear()
            cacheRecentList.addAll(oldResourcesList.takeLast(needRemovedSize))
            // The new rows are re-added from the map's values. Their order therefore follows
            // HashMap iteration rather than the input order, and a duplicate indexCode appears
            // only once here.
            cacheRecentList.addAll(singleCacheMap.values)
            val reMoveLocalRecents = oldResourcesList.filterIndexed { index, _ ->
                index < oldListSize - needRemovedSize
            }
            reMoveLocalRecents.forEach {
                it.recentThumbPath?.run {
                    if (isNotEmpty()) FileUtils.delete(it.recentThumbPath!!)
                }
            }
        } else {
            // A full batch of new beans replaces every non-matching old row, so all of their thumb
            // paths are deleted.
            oldResourcesList.forEach {
                it.recentThumbPath?.run {
                    if (isNotEmpty()) FileUtils.delete(it.recentThumbPath!!)
                }
            }
        }
        // Every recent row for the account and host is wiped before the combined list is inserted,
        // so the table ends up holding exactly cacheRecentList.
        deleteRecentResourceRows()
        getDatabase().recentResourceDao().insertAll(cacheRecentList)
    }

    /**
     * Returns the resources stored under one favourite path, or an empty list when the DAO gives
     * null.
     */
    override suspend fun getCollectResourcesByPath(path: String): List<LocalCollectResource> {
        return getDatabase().collectResourceDao().queryCollectResources(path, getUserName(), getHost())
            ?: emptyList()
    }

    override suspend fun updateRecentResource(
        bean: ResourceBean,
        snapshotPath: String
    ) = mutex.withLock {
        // A resource already in the list keeps its row position and only its thumbnail path
        // changes; no reordering or trimming happens on that path.
        val indexCode = bean.indexCode
        val result = getDatabase().recentResourceDao()
            .queryRecentResourcesByIndexCode(getUserName(), getHost(), indexCode)
        if (!result.isNullOrEmpty()) {
            val localRecentResource = result[0]
            val oldThumbPath = localRecentResource.recentThumbPath
            localRecentResource.recentThumbPath = snapshotPath
            // The row is updated before the old path is deleted, and only when the file exists at that
            // path.
            getDatabase().recentResourceDao().update(localRecentResource)

            if (!oldThumbPath
                    .isNullOrEmpty() && oldThumbPath != snapshotPath && FileUtils.isFileExists(oldThumbPath)
            ) FileUtils.delete(oldThumbPath)

            return@withLock
        }
        val localRecentResource = bean.toLocalRecentResource().apply {
            address = getAddress()
            userName = getUserName()
            recentThumbPath = snapshotPath
        }
        //当前数据库中的最近使用列表
        val storedRecentList =
            getDatabase().recentResourceDao().queryRecentResources(getUserName(), getHost())?.take(maxRecentCount)
                ?.toMutableList() ?: mutableListOf()
        // An empty stored list takes the new row with a single insert and skips the
        // wipe-and-rewrite below.
        if (storedRecentList.isEmpty()) {
            getDatabase().recentResourceDao().insert(localRecentResource)
            return@withLock
        }
        // The new row is appended after the stored rows, and takeLast(maxRecentCount) keeps the last
        // 20 of the combined list.
        storedRecentList.add(localRecentResource)
        // Example: 20 stored rows plus the new one give 21. The rewrite drops the first stored
        // row, and that row's thumbnail file is left on disk. With 5 stored rows, all 6 are
        // written back.
        deleteRecentResourceRows()
        getDatabase().recentResourceDao().insertAll(storedRecentList.takeLast(maxRecentCount))
    }

    /**
     * Deletes the rows one DAO call at a time and returns true whatever the DAO does.
     */
    override suspend fun removeCollectResources(list: List<LocalCollectResource>): Boolean {
        list.forEach {
            getDatabase().collectResourceDao().delete(it)
        }

        return true
    }

    /**
     * 重命名本地视图
     * @return 成功与否
     */
    override suspend fun renameView(oldPath: String, newPath: String): Boolean {
        //数据库路径中是否有旧的路径
        val isExitsOldPath = getDatabase().viewDao().queryView(oldPath, getUserName(), getHost())
        if (isExitsOldPath.isNullOrEmpty()) {
            return false
        }
        //数据库中是否有新的路径
        val isExitsNewPath = getDatabase().viewDao().queryView(newPath, getUserName(), getHost())
        if (!isExitsNewPath.isNullOrEmpty()) return false

        //修改
        isExitsOldPath[0].apply {
            viewName = newPath
        }.also { getDatabase().viewDao().update(it) }

        val oldResources = getViewResources(oldPath)
        if (oldResources.isEmpty()) {
            return true
        }
        oldResources.forEach {
            it.viewName = newPath
            getDatabase().viewResourceDao().update(it)
        }
        return true
    }

    /**
     * Follows the same rules as renameView but for favourite paths: it fails if the old path is
     * missing or the new one exists. The path row is updated before the resources that carry the
     * old path.
     */
    override suspend fun renameCollectPath(oldPath: String, newPath: String): Boolean {
        val isExitsOldPath = getDatabase().collectPathDao().queryCollectPath(oldPath, getUserName(), getHost())
        if (isExitsOldPath.isNullOrEmpty()) {
            return false
        }

        val isExitsNewPath = getDatabase().collectPathDao().queryCollectPath(newPath, getUserName(), getHost())
        if (!isExitsNewPath.isNullOrEmpty()) return false

        isExitsOldPath[0].apply {
            collectPath = newPath
        }.also { getDatabase().collectPathDao().update(it) }

        val oldResources = getCollectResourcesByPath(oldPath)
        if (oldResources.isEmpty()) {
            return true
        }
        oldResources.forEach {
            it.collectPath = newPath
            getDatabase().collectResourceDao().update(it)
        }
        return true
    }

    override suspend fun getCollectPaths(): List<LocalCollectPath> {
        return getDatabase().collectPathDao().queryCollectPaths(getUserName(), getHost()) ?: emptyList()
    }

    /**
     * Any stored resource under the path whose indexCode matches an incoming bean is deleted
     * first, so the insert replaces it rather than adding a second row. Resources that do not
     * match are kept. The method always returns true.
     */
    override suspend fun addResourcesToCollectPath(
        path: String,
        list: List<ResourceBean>
    ): Boolean {
        val oldCollectList = getCollectResourcesByPath(path)
        val collectList = list.map {
            it.toLocalCollectResource(path).apply {
                userName = getUserName()
                address = getAddress()
            }
        }.toMutableList()
        oldCollectList.forEach { old ->
            collectList.forEach {
                if (it.indexCode == old.indexCode) {
                    removeCollectResources(listOf(old))
                }
            }
        }
        getDatabase().collectResourceDao().insertAll(collectList)
        return true
    }

    /**
     * Returns false without writing when a view with this name exists for the account and host.
     * Otherwise it inserts the view and then its resources.
     */
    override suspend fun saveView(
        path: String,
        viewType: Int,
        list: List<LocalViewResource>
    ): Boolean {
        val isExitsPath = getDatabase().viewDao().queryView(path, getUserName(), getHost())
        if (!isExitsPath.isNullOrEmpty()) {

            return false
        }
        getDatabase().viewDao().insert(LocalView(path, viewType).apply {
            userName = getUserName()
            address = getAddress()
        })
        saveViewResources(list)
        return true
    }

    /**
     * Each matching path row is deleted together with every favourite resource stored under its
     * collectPath. It returns false only when no row matched.
     */
    override suspend fun deleteCollectPath(path: String): Boolean {
        val localCollectPaths = getDatabase().collectPathDao().queryCollectPath(path, getUserName(), getHost())
        if (localCollectPaths.isNullOrEmpty()) {
            return false
        }
        localCollectPaths.forEach {
            getDatabase().collectPathDao().delete(it)
            getDatabase().collectResourceDao()
                .deleteCollectResources(it.collectPath, getUserName(), getHost())
        }
        return true
    }

    override suspend fun getViewResources(tag: String): List<LocalViewResource> {
        return getDatabase().viewResourceDao().queryViewResources(tag, getUserName(), getHost())
            ?: emptyList()
    }

    override suspend fun getSearchKeywords(type: String): List<LocalSearchKeyword> {
        return getDatabase().searchKeywordDao().querySearchKeywords(type, getUserName(), getHost())
            ?: emptyList()
    }

    /**
     * Ids are rebuilt from list position, starting at 1; a 4-item list gets ids 1 to 4. The stored
     * tags are cleared first, so the saved order replaces the previous one entirely.
     */
    override suspend fun saveFragmentTags(data: List<LocalFragmentTag>) {
        val localFragmentTags = mutableListOf<LocalFragmentTag>()
        data.forEachIndexed { index, localFragmentTag ->
            localFragmentTags.add(LocalFragmentTag(localFragmentTag.tag).apply {
                address = getAddress()
                userName = getUserName()
                id = (index + 1L)
            })
        }
        clearFragmentTags()
        getDatabase().fragmentTagDao().insertAll(localFragmentTags)
    }

    override suspend fun deleteViewResources(tag: String) {
        getDatabase().viewResourceDao().deleteViewResources(tag, getUserName(), getHost())
    }

    /**
     * Returns at most maxRecentCount rows even if more are stored; later rows are never seen by
     * clearRecentResources either.
     */
    override suspend fun getRecentResources(): List<LocalRecentResource> {
        return getDatabase().recentResourceDao().queryRecentResources(getUserName(), getHost())
            ?.take(maxRecentCount) ?: emptyList()
    }

    override suspend fun getCollectResources(): List<LocalCollectResource> {
        return getDatabase().collectResourceDao().queryAllCollectResources(getUserName(), getHost())
            ?: emptyList()

    }

    /**
     * Writes the account name and address onto the caller's own objects before inserting them.
     */
    override suspend fun saveViewResources(list: List<LocalViewResource>) {
        list.forEach {
            it.userName = getUserName()
            it.address = getAddress()
        }
        getDatabase().viewResourceDao().insertAll(list)
    }

    /**
     * Deletes all recent rows for the account and host without touching thumbnail files. The
     * callers remove those files themselves beforehand.
     */
    override suspend fun deleteRecentResourceRows() {
        getDatabase().recentResourceDao().deleteRecentResources(getUserName(), getHost())
    }

    /**
     * Stamps the caller's objects with the account name and address, inserts them without checking
     * for duplicates, and always returns true.
     */
    override suspend fun saveCollectResources(list: List<LocalCollectResource>): Boolean {
        list.forEach { localCollectResource ->
            localCollectResource.userName = getUserName()
            localCollectResource.address = getAddress()
        }
        getDatabase().collectResourceDao().insertAll(list)
        return true
    }

}
