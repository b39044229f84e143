/*
 * Implements RegionRepository by turning each query into a cold Flow that calls RegionApi only
 * when it is collected, with the request work moved onto Dispatchers.IO. Every request carries a
 * map holding the resolved service base URL and the client token. Privilege lookups go to UPM, and
 * the other region, door and device calls go to IRDS. Some calls add a second stage with
 * flatMapConcat: region searches gain per-level privilege flags, and device searches first load
 * the regions the user may view. Detail lookups with permission filtering split codes into batches
 * of 20 sent one after another and fold the results into one array. A missing service address
 * throws HttpError inside the flow, so the failure reaches the collector, not the caller of the
 * fetch method.
 */
package hik.isee.resource.manage.irds

import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.PrivilegeRegionBean
import hik.isee.resource.manage.irds.model.PrivilegeRegionIndex
import hik.isee.resource.manage.irds.model.PrivilegeRegionList
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import okhttp3.RequestBody

class IrdsRemoteDataSource : RegionRepository {
  /**
   * Created on first use, so MelleraHttp is not touched until a request is actually built.
   */
  private val api: RegionApi by lazy { MelleraHttp.getInstance().create(RegionApi::class.java) }

  /**
   * 根据服务名获取 IRDS 服务地址
   */
  private fun resolveIrdsUrl(): String {
    // Looked up again for every request built here, at collection time, so a null service entry or
    // null url fails only that collection.
    return ServiceAccountHelper.getServiceInfo("irds", "irds")?.url
      ?: throw HttpError("-1", "irds service info is null")
  }

  /**
   * 获取 UPM 服务地址
   */
  private fun resolveUpmUrl(): String {
    return ServiceAccountHelper.getUpmServiceInfo()?.url
      ?: throw HttpError("-1", "upm service info is null")
  }

  /**
   * The search result is emitted once and then replaced by the list from
   * searchRegionDetailsWithPrivilege, so collectors see only the enriched RegionList; an empty
   * search result passes through unchanged.
   */
  override suspend fun fetchRegions(param: SearchRegionParam): Flow<RegionList> {
    return flow {
      val params = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "token" to ServiceAccountHelper.getClientToken()
      )
      val regionList = ResponseUnwrapper.unwrap(api.searchRegions(params, param))
      emit(regionList)
    }.flatMapConcat { list ->
      searchRegionDetailsWithPrivilege(list)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * A single request that passes the RegionDevicesParam to the API as given.
   */
  override suspend fun fetchRegionDevices(param: RegionDevicesParam): Flow<DeviceList> {
    return flow {
      val params = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "Token" to ServiceAccountHelper.getClientToken()
      )
      val deviceList = ResponseUnwrapper.unwrap(api.getRegionDevices(params, param))
      emit(deviceList)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * The page number and size in param page the privileged regions from UPM, not the devices; the
   * device query in searchDevicesByKeywordOnly always asks for page 1 of 100. If that region page
   * is empty, the returned flow completes without emitting anything.
   */
  override suspend fun searchDevices(param: SearchDeviceParam): Flow<DeviceList> {
    return flow {
      val baseUrlMap = hashMapOf<String, Any?>(
        "baseUrl" to resolveUpmUrl(),
        "token" to ServiceAccountHelper.getClientToken()
      )
      // Asks UPM for the regions on which the current user holds the view privilege.
      val args = hashMapOf<String, Any?>(
        "userId" to ServiceAccountHelper.getUserIndexCode(),
        "resourceType" to ResourceType.REGION.value(),
        "privilegeCode" to "view",
        "pageNo" to param.pageNo,
        "pageSize" to param.pageSize
      )
      val regionPrivilegeList = ResponseUnwrapper.unwrap(api.getPrivilegeRegions(baseUrlMap, args))
      emit(regionPrivilegeList)
    }.flatMapConcat { regionPrivilegeList ->
      searchDevicesByKeywordOnly(regionPrivilegeList, param.name, param.resourceType)
    }.flowOn(Dispatchers.IO)
  }

  override suspend fun findDoors(param: SearchDoorParam): Flow<DoorList> {
    return flow {
      val baseUrlMap = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "token" to ServiceAccountHelper.getClientToken()
      )
      val response = ResponseUnwrapper.unwrap(api.searchDoors(baseUrlMap, param))
      emit(response)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * With filterPermission, codes are sent in batches of 20, and each stage appends its result to
   * the array it receives, so one array is emitted after all batches finish; 45 codes make three
   * requests of 20, 20 and 5. With no codes, the seed's empty array is emitted and no request is
   * made. Without filterPermission, all codes go in one request.
   */
  override suspend fun fetchRegionDetails(param: RegionDetailsParam): Flow<Array<RegionBean>> {
    // Seed of the chain: it emits the empty array that the first batch appends to.
    var flow = flow<Array<RegionBean>> { emit(arrayOf()) }
    if (param.filterPermission) {
      // 分批查询，每批 20 个
      param.regionIndexCodes.toList().chunked(20).forEach { regions ->
        flow = flow.flatMapConcat { previous ->
          flow {
            val baseUrlMap = hashMapOf<String, Any?>(
              "baseUrl" to resolveIrdsUrl(),
              "token" to ServiceAccountHelper.getClientToken()
            )
            val args = hashMapOf<String, Any?>()
            args["indexCodes"] = regions
            val emptyBody = MelleraHttp.getRequestBody(args)
            val regionBeans = ResponseUnwrapper.unwrap(api.getRegionDetails(baseUrlMap, emptyBody))
            emit(previous + regionBeans)
          }
        }
      }
    } else {
      // Here the seed flow is replaced, not chained onto.
      flow = flow {
        val baseUrlMap = hashMapOf<String, Any?>(
          "baseUrl" to resolveIrdsUrl(),
          "token" to ServiceAccountHelper.getClientToken()
        )
        val args = hashMapOf<String, Any?>()
        args["indexCodes"] = param.regionIndexCodes
        val emptyBody: RequestBody = MelleraHttp.getRequestBody(args)
        val regionBeans = ResponseUnwrapper.unwrap(api.getRegionDetails(baseUrlMap, emptyBody))
        emit(regionBeans)
      }
    }
    return flow.flowOn(Dispatchers.IO)
  }

  /**
   * One request for a page of the children of param.parentRegionCode, scoped to the current user
   * and filtered by the given resource and cascade types.
   */
  override suspend fun fetchSubRegions(param: RegionParam): Flow<RegionList> {
    return flow {
      val regionParams = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "token" to ServiceAccountHelper.getClientToken()
      )
      val args = hashMapOf<String, Any?>()
      args["userId"] = ServiceAccountHelper.getUserIndexCode()
      args["parentIndexCode"] = param.parentRegionCode
      args["pageNo"] = param.pageNo
      args["pageSize"] = param.pageSize
      args["resourceType"] = param.resourceType.value()
      args["cascadeFlag"] = param.cascadeType.value()
      val emptyBody: RequestBody = MelleraHttp.getRequestBody(args)
      val result = ResponseUnwrapper.unwrap(api.getSubRegions(regionParams, emptyBody))
      emit(result)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * Mirrors fetchRegionDetails for doors. Without filterPermission, every code goes in one request
   * and the method returns early. Otherwise codes are batched by 20 and accumulated in order, and
   * an empty code list emits an empty array without a request.
   */
  override suspend fun fetchDoorDetails(param: DoorsDetailsParam): Flow<Array<DoorBean>> {
    if (!param.filterPermission) {
      return flow {
        val doorsParams = hashMapOf<String, Any?>(
          "baseUrl" to resolveIrdsUrl(),
          "Token" to ServiceAccountHelper.getClientToken()
        )
        val args = hashMapOf<String, Any?>()
        args["resourceType"] = ResourceType.DOOR.value()
        args["resourceIndexCodes"] = param.resourceIndexCodes
        val emptyBody: RequestBody = MelleraHttp.getRequestBody(args)
        val result = ResponseUnwrapper.unwrap(api.getDoorDetails(doorsParams, emptyBody))
        emit(result)
      }.flowOn(Dispatchers.IO)
    }
    var flow = flow<Array<DoorBean>> { emit(arrayOf()) }
    // 分批查询，每批 20 个
    param.resourceIndexCodes.toList()
      .chunked(20)
      .forEach { codes ->
        flow = flow.flatMapConcat { previous ->
          flow {
            val doorsParams = hashMapOf<String, Any?>(
              "baseUrl" to resolveIrdsUrl(),
              "Token" to ServiceAccountHelper.getClientToken()
            )
            val args = hashMapOf<String, Any?>()
            args["resourceType"] = ResourceType.DOOR.value()
            args["resourceIndexCodes"] = codes
            val emptyBody: RequestBody = MelleraHttp.getRequestBody(args)
            val result = ResponseUnwrapper.unwrap(api.getDoorDetails(doorsParams, emptyBody))
            emit(previous + result)
          }
        }
      }
    return flow.flowOn(Dispatchers.IO)
  }

  /**
   * Pages the doors under one region that the current user can view; authCodes is sent as a
   * one-element array.
   */
  override suspend fun fetchRegionDoors(param: DoorsByRegionParam): Flow<DoorList> {
    return flow {
      val doorsParams = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "token" to ServiceAccountHelper.getClientToken()
      )
      val args = hashMapOf<String, Any?>()
      args["regionIndexCode"] = param.regionIndexCode
      args["userId"] = ServiceAccountHelper.getUserIndexCode()
      args["authCodes"] = arrayOf("view")
      args["resourceType"] = ResourceType.DOOR.value()
      args["pageSize"] = param.pageSize
      args["pageNo"] = param.pageNo
      val emptyBody: RequestBody = MelleraHttp.getRequestBody(args)
      val result = ResponseUnwrapper.unwrap(api.getSubDoors(doorsParams, emptyBody))
      emit(result)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * Page, size and cascade are fixed at 1, 50 and ALL, so only the first 50 entries under parent
   * code "-1" are returned, whatever the caller needs.
   */
  override suspend fun fetchRootRegions(param: RootRegionParam): Flow<RegionList> {
    return flow {
      val regionParams = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "token" to ServiceAccountHelper.getClientToken()
      )
      val args = hashMapOf<String, Any?>()
      args["userId"] = ServiceAccountHelper.getUserIndexCode()
      args["parentIndexCode"] = "-1"
      args["resourceType"] = param.resourceType.value()
      args["cascadeFlag"] = CascadeType.ALL.value()
      args["pageNo"] = 1
      args["pageSize"] = 50
      val emptyBody: RequestBody = MelleraHttp.getRequestBody(args)
      val regionList = ResponseUnwrapper.unwrap(api.getSubRegions(regionParams, emptyBody))
      emit(regionList)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * Device details are requested with the ENCODE_DEVICE resource type in a single request, with no
   * batching.
   */
  override suspend fun fetchDeviceDetails(param: DeviceDetailsParam): Flow<Array<DeviceBean>> {
    return flow {
      val params = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "Token" to ServiceAccountHelper.getClientToken()
      )
      val args = hashMapOf<String, Any?>()
      args["resourceType"] = ResourceType.ENCODE_DEVICE.value()
      args["resourceIndexCodes"] = param.resourceIndexCodes
      val emptyBody: RequestBody = MelleraHttp.getRequestBody(args)
      val deviceList = ResponseUnwrapper.unwrap(api.getDeviceDetails(params, emptyBody))
      emit(deviceList)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * Sends the codes to UPM and emits the subset the user may view. It has no flowOn of its own and
   * runs in its collector's context, which is IO when it is reached through fetchRegions.
   */
  private suspend fun checkRegionPrivilege(indexCodes: Array<String>): Flow<PrivilegeRegionIndex> {
    return flow {
      val params = hashMapOf<String, Any?>(
        "baseUrl" to resolveUpmUrl(),
        "token" to ServiceAccountHelper.getClientToken()
      )
      val queryParam = hashMapOf<String, Any?>(
        "userId" to ServiceAccountHelper.getUserIndexCode(),
        "resourceType" to ResourceType.REGION.value(),
        "privilegeCode" to "view"
      )
      val result = ResponseUnwrapper.unwrap(api.verifyRegionPrivileges(params, queryParam, indexCodes))
      emit(result)
    }
  }

  private suspend fun searchRegionDetailsWithPrivilege(it: RegionList): Flow<RegionList> {
    val regions = it.list
    if (it.total == 0 || regions.isNullOrEmpty()) {
      return flow {
        emit(it)
      }
    }
    // A map used as a deduplicated set of every path code. Values start empty, and the privilege
    // step sets each granted code to itself, so a non-empty value means viewable.
    val indexCodes = HashMap<String, String>()
    for (bean in regions) {
      bean.regionPath?.split("@")?.filter { str -> str.isNotEmpty() }
        ?.forEach { code -> indexCodes[code] = "" }
    }
    val keys = indexCodes.keys.toTypedArray()
    // 获取目录详情
    val flowRegionDetails = fetchRegionDetails(RegionDetailsParam(keys))
    // 获取所有目录可用性
    val flowPrivilege = checkRegionPrivilege(keys)
    // combine emits once both inner flows have emitted; each of them emits once, so a single
    // RegionList results.
    return combine(flowRegionDetails, flowPrivilege) { beans, indexCodeList ->
      // 更新可用性列表
      indexCodeList.list.forEach { indexCode ->
        indexCodes[indexCode] = indexCode
      }
      // Beans are changed in place, so the list passed in is updated as well.
      regions.forEach { bean ->
        val stringBuilder = StringBuilder()
        bean.regionPath?.split("@")?.filter { item -> item.isNotEmpty() }
          ?.forEach { indexStr ->
            stringBuilder.append(if (indexCodes[indexStr].isNullOrEmpty()) 0 else 1)
            stringBuilder.append("/")
          }
        bean.regionPathAvailableList = stringBuilder.toString()
        var pathName = bean.regionPathName
        if (pathName != null) {
          // Only one leading and one trailing slash are removed; a null name becomes an empty
          // string.
          if (pathName.startsWith("/")) {
            pathName = pathName.substring(1)
          }
          if (pathName.endsWith("/")) {
            pathName = pathName.substring(0, pathName.length - 1)
          }
        }
        bean.regionPathName = pathName ?: ""
      }
      RegionList(regions, it.total)
    }
  }

  /**
   * Returns a flow that emits nothing when there are no privileged regions, so callers must not
   * count on receiving a value.
   */
  suspend fun searchDevicesByKeywordOnly(
    list: PrivilegeRegionList,
    name: String?,
    type: ResourceType
  ): Flow<DeviceList> {
    if (list.total == 0 || list.list.isNullOrEmpty()) {
      return flow {}
    }
    val indexCodes = HashSet<String>()
    val regions = ArrayList<PrivilegeRegionBean>()
    // 找出所有可用的目录
    for (region in list.list!!) {
      // Keeps only regions with cascadeCode 0 and regionStatus 1. Their codes form the set used
      // both as the device query scope and as the availability check.
      if (region.cascadeCode == 0 && region.regionStatus == 1) {
        regions.add(region)
      }
    }
    // 构建目录编码集合，用于后续过滤可用性
    for (region in regions) {
      // A null code is stored as an empty string; empty path segments are filtered out below, so
      // it never matches a path.
      indexCodes.add(region.regionIndexCode ?: "")
    }
    return flow {
      val params = hashMapOf<String, Any?>(
        "baseUrl" to resolveIrdsUrl(),
        "Token" to ServiceAccountHelper.getClientToken()
      )
      // Fixed to the first 100 devices that match the name and type within the kept regions.
      val deviceList: DeviceList =
        ResponseUnwrapper.unwrap(
          api.getRegionDevices(
            params,
            RegionDevicesParam(
              name,
              indexCodes.toTypedArray(),
              type.value(),
              1,
              100
            )
          )
        )
      val devices = deviceList.list
      if (deviceList.total != 0 && !devices.isNullOrEmpty()) {
        val stringBuilder = StringBuilder()
        devices.forEach { device ->
          // 去掉路径首尾的 "/"
          var pathName = device.regionPathName
          if (pathName != null) {
            if (pathName.startsWith("/")) {
              pathName = pathName.substring(1)
            }
            if (pathName.endsWith("/")) {
              pathName = pathName.substring(0, pathName.length - 1)
            }
          }
          device.regionPathName = pathName ?: ""
          // The builder is shared across devices, so it is cleared for each one to keep every path
          // string separate.
          stringBuilder.clear()
          val regionPath = device.regionPath
          if (regionPath != null) {
            regionPath.split("@").filter { str -> str.isNotEmpty() }
              .forEach { indexStr ->
                stringBuilder.append(if (indexCodes.contains(indexStr)) 1 else 0)
                stringBuilder.append("/")
              }
            // Devices with a null regionPath keep whatever regionPathAvailableList they already
            // had.
            device.regionPathAvailableList = stringBuilder.toString()
          }
        }
        deviceList.list = devices
      }
      emit(deviceList)
    }
  }

}
