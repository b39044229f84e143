/*
 * Serves access-control door data by combining remote region and door lookups, local "recent" and
 * "collect" door lists with search history in AcsDataBase, and door control and status requests
 * sent to an address looked up per door. Local queries and deletes filter by the account name and
 * the host of the saved "main_address" preference, and new rows are stamped with that account and
 * full address. Saving a door trims its list to 20 rows and posts to CollectRefreshLiveData or
 * RecentRefreshLiveData so screens reload. getResourcesFromLocal reads local doors first, fetches
 * their details remotely, writes the fresh values back and returns them in local order.
 */
package hik.isee.acsphone.repository

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.http.ApiResponse
import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.acsphone.model.LocalDoorBean
import hik.isee.acsphone.model.LocalResourceType
import hik.isee.acsphone.model.LocalSearchKeyword
import hik.isee.acsphone.repository.livedata.CollectRefreshLiveData
import hik.isee.acsphone.repository.livedata.RecentRefreshLiveData
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.das.PtzRemoteDataSource
import hik.isee.resource.manage.irds.DoorsByRegionParam
import hik.isee.resource.manage.irds.DoorsDetailsParam
import hik.isee.resource.manage.irds.RegionParam
import hik.isee.resource.manage.irds.IrdsRemoteDataSource
import hik.isee.resource.manage.irds.RootRegionParam
import hik.isee.resource.manage.irds.SearchDoorParam
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.VmsDataSourceFactory
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONObject

class AcsDataResourceRepository : ResourceApi {

    /**
     * Data sources are created lazily on first use and then reused by every call on this
     * repository.
     */
    private val resourceManageApi by lazy { IrdsRemoteDataSource() }
    private val mediaSourceApi by lazy { PtzRemoteDataSource() }
    private val vmsDataSource by lazy {
        // The version of the "vms"/"vmsweb" service picks the data source; when the service info
        // or its version is null, "1.2.0" is used.
        VmsDataSourceFactory.createDataSource(ServiceAccountHelper.getServiceInfo("vms", "vmsweb")?.version ?: "1.2.0")
    }

    /**
     * Returns one page of DEFAULT_PAGE_SIZE (50) child regions of the parent, limited to door
     * resources and without cascading.
     */
    override suspend fun getRegionList(parentRegionId: String, pageIndex: Int): Flow<RegionList> {
        val regionParam = RegionParam(
            parentRegionId,
            pageIndex,
            DEFAULT_PAGE_SIZE,
            CascadeType.NOT_CASCADE,
            ResourceType.DOOR
        )
        return resourceManageApi.fetchSubRegions(regionParam)
    }

    /**
     * An empty keyword is ignored. Otherwise the history is rewritten with the keyword moved to
     * the end. For example, history [a, b, c] plus b deletes every stored keyword, filters to [a,
     * c], appends b and inserts [a, c, b].
     */
    override suspend fun saveSearchKeyword(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        var keywords = getSearchHistory()

        //去重，新的keyword会插入到后面
        if (keywords.isNotEmpty()) {
            // Stored rows are deleted before the filtered list is re-inserted, so the keyword
            // never appears twice. When the history is empty, there is nothing to delete and only
            // the new keyword is inserted.
            clearKeywords()
            keywords = keywords.filter {
                return@filter it.keyword != keyword
            }
        }
        val list: MutableList<LocalSearchKeyword> = ArrayList()

        // 保存时将其他字段（地址、用户名）填充上
        val localSearchKeyword = LocalSearchKeyword(keyword)
        localSearchKeyword.userName = accountName()
        localSearchKeyword.address = loginAddress()
        list.addAll(keywords)
        list.add(localSearchKeyword)
        // Keeps the last SEARCH_HISTORY_MAX_SIZE entries, so with 21 entries the first one is
        // dropped and the new keyword always survives.
        keywords = list.takeLast(SEARCH_HISTORY_MAX_SIZE)
        AcsDataBase.getDatabase().searchKeywordDao().insertAll(keywords)
    }

    override suspend fun clearKeywords() {
        AcsDataBase.getDatabase().searchKeywordDao().deleteKeywords(accountName(), loginHost())
    }

    /**
     * With clearCached false, this only emits the local doors of the type. With true, it also
     * refreshes them from the server before emitting.
     */
    override suspend fun getResourcesFromLocal(
        resourceType: Int,
        clearCached: Boolean
    ): Flow<List<DoorBean>> {
        val tempDoorDevices = ArrayList<DoorBean>()
        if (!clearCached) {
            val localDoorCodeSouce = flow {
                tempDoorDevices.addAll(findAllResource(resourceType, ""))
                emit(tempDoorDevices)
            }
            return localDoorCodeSouce
                .map { doors -> doors.toList() }
                .flowOn(Dispatchers.IO)
        }
        val localDoorsMap = HashMap<String, DoorBean>()
        val localDoorCodeSouce = flow {
            val localDoorDevices = findAllResource(resourceType, "")
            tempDoorDevices.addAll(localDoorDevices)
            for (doorDevice in localDoorDevices.filterNotNull()) {
                // Doors with a null indexCode are keyed under the empty string, so several such
                // doors share one map entry.
                localDoorsMap[doorDevice.indexCode ?: ""] = doorDevice
            }
            // Emits the local codes in HashMap key order, so the remote request's order does not
            // follow the local list.
            emit(localDoorsMap.keys.toTypedArray())
        }
        // The remote details request starts only after the local read has emitted its codes.
        val remoteDoorsFlow = localDoorCodeSouce.flatMapConcat { doorCodes ->
            getDoorListIrds(doorCodes)
        }
        // 用服务端的门禁信息刷新本地记录，按本地顺序返回
        return remoteDoorsFlow
            .map { remoteDoors ->
                for (remoteDoor in remoteDoors) {
                    localDoorsMap[remoteDoor.indexCode ?: ""] = remoteDoor
                    updateResource(resourceType, remoteDoor)
                }
                // The result keeps the local order and length, with remote values replacing local
                // ones by code. For example, local [A, B] with only B' returned gives [A, B']. A
                // door the server did not return stays as stored.
                tempDoorDevices.map { localDoorsMap[it.indexCode ?: ""] ?: it }
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * An empty code is a no-op. For COLLECT and RECENT, false is posted to the matching refresh
     * LiveData after the delete. Other types are deleted without a notification.
     */
    override suspend fun deleteResource(localResourceType: Int, indexCode: String) {
        if (TextUtils.isEmpty(indexCode)) return
        AcsDataBase.getDatabase().doorDao()
            .deleteDoors(accountName(), loginHost(), localResourceType, indexCode)
        when (localResourceType) {
            // 收藏
            LocalResourceType.COLLECT -> {
                CollectRefreshLiveData.getInstance().postValue(false)
            }
            // 最近
            LocalResourceType.RECENT -> {
                RecentRefreshLiveData.getInstance().postValue(false)
            }
        }
    }

    @SuppressLint("CheckResult")
    override suspend fun getResourcePrivilege(indexCode: String): Flow<ResourcePrivilege> {
        // Queries privileges for the code with device type "door".
        return vmsDataSource.cameraPrivilege(PrivilegeParam(indexCode, DEVICE_TYPE))
    }

    /**
     * Searches doors by name, one page of 50 and without cascading.
     */
    override suspend fun getDoorPage(page: Int, name: String): Flow<DoorList> {
        val param = SearchDoorParam(
            CascadeType.NOT_CASCADE.value(),
            name,
            pageNo = page,
            pageSize = DEFAULT_PAGE_SIZE
        )
        return resourceManageApi.findDoors(param)
    }

    /**
     * For each address emitted for the door, this posts a DoDoorControl request. The body is
     * {"method":"DoDoorControl","params":{"channelIndexCode":code,"value":controlType}}, and the
     * headers carry the client token, the address as baseUrl, ability "acs" and the channel code.
     * A failed response throws HttpError through unwrap, so the flow ends with that error.
     */
    override suspend fun doControlOperation(controlType: Int, doorIndexCode: String): Flow<String> {
        return doorControlSource(doorIndexCode)
            .map { baseUrl ->
                val headers = HashMap<String, Any>()
                headers["token"] = ServiceAccountHelper.getClientToken()
                headers["baseUrl"] = baseUrl
                headers["Ability"] = "acs"
                headers["ChannelIndexCode"] = doorIndexCode
                val map = HashMap<String, Any>()
                val params = HashMap<String, Any>()
                params["channelIndexCode"] = doorIndexCode
                params["value"] = controlType
                map["params"] = JSONObject(params)
                map["method"] = "DoDoorControl"
                // Door control is sent through the daf transparent channel
                unwrap(doorApi().postDoorResult(headers, "daf/v2/transparentchannel", MelleraHttp.createJsonBody(map)))
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * The status query is combined only to make the result wait for it: its value is dropped.
     * combine emits once both flows have emitted, and it fails if either flow fails.
     */
    override suspend fun getDoorResourceDetails(doorCode: String): Flow<Array<DoorBean>> {
        val fetchDoors = resourceManageApi.fetchDoorDetails(
            DoorsDetailsParam(
                arrayOf(doorCode)
            )
        )
        val queryDoors = queryDoorsStatusResponse(doorCode)
        return fetchDoors.combine(queryDoors) { doors, _ -> doors }
            .flowOn(Dispatchers.IO)
    }

    override suspend fun queryDoorsStatus(doorCode: String): Flow<DoorBeanStatus> {
        // Hands DoorStatusFlow the door's address flow, this repository and the code.
        return DoorStatusFlow(doorControlSource(doorCode), this, doorCode)
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getRegions(): Flow<RegionList> {
        // Fetches the root regions for door resources.
        return resourceManageApi.fetchRootRegions(RootRegionParam(ResourceType.DOOR))
    }

    /**
     * RECENT deletes any row with the same code and inserts a fresh one, then trims. COLLECT
     * updates the first existing row in place or inserts a new one, then trims. Both post
     * fromCollect to their refresh LiveData. Any other type does nothing.
     */
    override suspend fun saveResource(resourceType: Int, bean: DoorBean, fromCollect: Boolean) {
        when (resourceType) {
            // 最近
            LocalResourceType.RECENT -> {
                AcsDataBase.getDatabase().doorDao().deleteDoors(
                    accountName(),
                    loginHost(), resourceType, bean.indexCode ?: ""
                )
                insertResource(bean, resourceType)
                // 发送最近的变更
                RecentRefreshLiveData.getInstance().postValue(fromCollect)
            }
            // 收藏
            LocalResourceType.COLLECT -> {
                val indexCode = bean.indexCode ?: ""
                val resources = findAllLocalResource(resourceType, indexCode)
                val localBean = toLocalDoor(bean, resourceType)
                if (resources.isEmpty()) {
                    if (localBean != null) {
                        AcsDataBase.getDatabase().doorDao().insert(localBean)
                    }
                } else {
                    // Only the first matching row is updated, and its address and userName are
                    // left unchanged.
                    val resource = resources[0]
                    resource.localResourceType = resourceType
                    resource.doorIndexCode = bean.indexCode
                    resource.doorName = bean.name
                    resource.doorStatus = bean.doorStatus
                    resource.regionId = bean.regionIndexCode
                    resource.regionName = bean.regionPathName
                    resource.updateTime = bean.updateTime
                    resource.installLocation = bean.installLocation
                    AcsDataBase.getDatabase().doorDao().update(resource)
                }
                val allDoors = findAllLocalResource(resourceType, "")
                // Deletes from the front of the list returned by findDoorsByType. For example,
                // with 22 rows, indices 0 and 1 are removed, leaving 20.
                if (allDoors.size > MAX_LOCAL_RESOURCE_SIZE) {
                    val deleteSize: Int = allDoors.size - MAX_LOCAL_RESOURCE_SIZE
                    for (i in 0 until deleteSize) {
                        AcsDataBase.getDatabase().doorDao().delete(allDoors[i])
                    }
                }
                // 发送收藏的变更
                CollectRefreshLiveData.getInstance().postValue(fromCollect)
            }
        }
    }

    /**
     * Deletes each code for the given type, then always posts false to CollectRefreshLiveData,
     * whatever the type and even for an empty list.
     */
    override suspend fun deleteResourceList(localResourceType: Int, doorIndexCodes: List<String>) {
        for (indexCode in doorIndexCodes.filterNotNull()) {
            AcsDataBase.getDatabase().doorDao().deleteDoors(
                accountName(),
                loginHost(), localResourceType, indexCode
            )
        }
        // 通知收藏刷新
        CollectRefreshLiveData.getInstance().postValue(false)
    }

    override suspend fun getDoorsByRegion(regionId: String, page: Int): Flow<DoorList> {
        // Returns one page of 50 doors in the region.
        val param = DoorsByRegionParam(regionId, page, DEFAULT_PAGE_SIZE)
        return resourceManageApi.fetchRegionDoors(param)
    }

    override suspend fun isCollected(doorCode: String?): Boolean {
        // A null or empty code returns false without a database query.
        if (doorCode.isNullOrEmpty()) return false
        return findAllResource(LocalResourceType.COLLECT, doorCode).isNotEmpty()
    }

    override suspend fun isRecentSaved(doorCode: String?): Boolean {
        if (doorCode.isNullOrEmpty()) return false
        // Same check as isCollected, against the RECENT list.
        return findAllResource(LocalResourceType.RECENT, doorCode).isNotEmpty()
    }

    /**
     * 获取搜索历史关键字
     *
     * @return 返回搜索历史的关键字
     */
    override suspend fun getSearchHistory(): List<LocalSearchKeyword> {
        // A null DAO result becomes an empty list.
        return (
                AcsDataBase.getDatabase().searchKeywordDao()
                    .findKeywords(accountName(), loginHost())) ?: emptyList()
    }

    private suspend fun deleteAllResource(localResourceType: Int) {
        AcsDataBase.getDatabase().doorDao()
            .deleteDoorsByType(accountName(), loginHost(), localResourceType)
    }

    private suspend fun findAllLocalResource(
        @LocalResourceType localResourceType: Int,
        indexCode: String?
    ): List<LocalDoorBean> {
        // A null or empty code returns every row of the type for this account and host. Otherwise
        // only rows with that code are returned.
        val localDoorBeans = if (indexCode.isNullOrEmpty()) {
            AcsDataBase.getDatabase().doorDao()
                .findDoorsByType(accountName(), loginHost(), localResourceType)
        } else {
            AcsDataBase.getDatabase().doorDao()
                .findDoors(accountName(), loginHost(), localResourceType, indexCode)
        }
        return localDoorBeans ?: emptyList()
    }

    private suspend fun findAllResource(@LocalResourceType localResourceType: Int, indexCode: String?): List<DoorBean> {
        // Rebuilds a DoorBean from only the locally stored fields. The third argument is the
        // literal "door", and the remaining arguments are filled with null, 0 or an empty string.
        return findAllLocalResource(localResourceType, indexCode).map { bean ->
            DoorBean(
                bean.doorIndexCode,
                bean.doorName,
                "door",
                null,
                null,
                null,
                bean.regionId,
                null,
                null,
                null,
                bean.installLocation,
                bean.updateTime,
                null,
                0,
                bean.regionName,
                "",
                bean.doorStatus
            )
        }
    }

    /**
     * Returns null for a null bean. Otherwise it builds a row stamped with the current full
     * address, account name and list type.
     */
    private fun toLocalDoor(bean: DoorBean?, @LocalResourceType resourceType: Int): LocalDoorBean? {
        if (bean == null) {
            return null
        }
        val localDoorBean = LocalDoorBean()
        localDoorBean.address = loginAddress()
        localDoorBean.userName = accountName()
        localDoorBean.localResourceType = resourceType
        localDoorBean.doorIndexCode = bean.indexCode
        localDoorBean.doorName = bean.name
        localDoorBean.doorStatus = bean.doorStatus
        localDoorBean.regionId = bean.regionIndexCode
        localDoorBean.regionName = bean.regionPathName
        localDoorBean.updateTime = bean.updateTime
        localDoorBean.installLocation = bean.installLocation
        return localDoorBean
    }

    private fun loginHost(): String {
        // A stored value with no parsable host, for example one without a scheme, yields an empty
        // host, so queries then match rows filtered by an empty host.
        val uri = Uri.parse(loginAddress())
        return uri.host ?: ""
    }

    private fun loginAddress(): String {
        // Returns the empty string when the preference is unset.
        return SPStaticUtils.getString("main_address", "")
    }

    private fun accountName(): String {
        return ServiceAccountHelper.getAccountName()
    }

    /**
     * Returns the data on success. Otherwise it throws HttpError carrying the response code and
     * message.
     */
    private fun <T> unwrap(response: ApiResponse<T>): T {
        if (response.isSuccess()) {
            return response.getData()
        }
        throw HttpError(response.getCode(), response.getMsg())
    }

    /**
     * Asks the MelleraHttp singleton for a new DoorApi proxy on each call.
     */
    internal fun doorApi(): DoorApi = MelleraHttp.getInstance().create(DoorApi::class.java)

    /**
     * Unwraps a status response with the same success check, throwing HttpError on failure.
     */
    internal fun ApiResponse<DoorBeanStatus>.toDoorBeanStatus(): DoorBeanStatus = unwrap(this)

    /**
     * Each emission of the details flow adds to the same list and re-emits it, so several
     * emissions accumulate rather than replace.
     */
    private suspend fun getDoorListIrds(doorCodes: Array<String>): Flow<List<DoorBean>> {
        val doorBeans: MutableList<DoorBean> = ArrayList()
        val doorListFlow = resourceManageApi.fetchDoorDetails(DoorsDetailsParam(doorCodes, true))
        return doorListFlow.map { doors ->
            doorBeans.addAll(doors)
            doorBeans
        }
    }

    /**
     * Builds the raw status response flow from the door's address flow, without unwrapping, for
     * use in getDoorResourceDetails.
     */
    private suspend fun queryDoorsStatusResponse(doorCode: String): Flow<ApiResponse<DoorBeanStatus>> {
        return ResultStatusFlow(doorControlSource(doorCode), this, doorCode)
            .flowOn(Dispatchers.IO)
    }

    /**
     * Inserts the converted row when the bean is not null, then trims the type's list to
     * MAX_LOCAL_RESOURCE_SIZE from the front. It returns true in every path.
     */
    private suspend fun insertResource(bean: DoorBean?, @LocalResourceType resourceType: Int): Boolean {
        val localBean = toLocalDoor(bean, resourceType)
        if (localBean != null) {
            AcsDataBase.getDatabase().doorDao().insert(localBean)
        }

        // 如果最近或者收藏存储过多直接删除部分
        val localDoors = findAllLocalResource(resourceType, "")
        if (localDoors.size <= MAX_LOCAL_RESOURCE_SIZE) {
            return true
        }
        val deleteSize: Int = localDoors.size - MAX_LOCAL_RESOURCE_SIZE
        for (i in 0 until deleteSize) {
            AcsDataBase.getDatabase().doorDao().delete(localDoors[i])
        }
        return true
    }

    /**
     * Only refreshes rows that already exist, so remote doors never add entries to the recent or
     * collect lists.
     */
    private suspend fun updateResource(
        @LocalResourceType localResourceType: Int,
        bean: DoorBean
    ) {
        val indexCode = bean.indexCode ?: ""
        val resources = findAllLocalResource(localResourceType, indexCode)
        // 如果传过来的键值但是没查询到，直接忽略 update
        if (resources.isEmpty()) {
            return
        }
        val resource = resources[0]
        resource.localResourceType = localResourceType
        resource.doorIndexCode = bean.indexCode
        resource.doorName = bean.name
        resource.doorStatus = bean.doorStatus
        resource.regionId = bean.regionIndexCode
        resource.regionName = bean.regionPathName
        resource.updateTime = bean.updateTime
        resource.installLocation = bean.installLocation
        AcsDataBase.getDatabase().doorDao().update(resource)
    }

    private suspend fun doorControlSource(doorIndexCode: String): Flow<String> {
        // The emitted string is the address that doControlOperation sends as the baseUrl header.
        return mediaSourceApi.getDasAddress(doorIndexCode)
    }

    companion object {
        private const val DEVICE_TYPE = "door"
        /**
         * Page size for region, search and region-door requests.
         */
        private const val DEFAULT_PAGE_SIZE = 50
        private const val SEARCH_HISTORY_MAX_SIZE = 20
        /**
         * Cap for the recent and collect lists, applied separately to each list type.
         */
        private const val MAX_LOCAL_RESOURCE_SIZE = 20
    }
}
