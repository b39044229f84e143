/*
 * Builds flows that combine door lists, door status, door control requests and a local door cache.
 * Local reads go through a DAO scoped by localServerKey, localTenantKey and a source type. Door
 * control takes a base URL from the "daf" service map flow and posts a DoDoorControl request
 * through acsApi. When the caller already holds doors, LocalDoorMergeFlow matches each cached
 * emission against them by indexCode, saving doors that are still present and deleting the rest.
 */
package hik.isee.acsphone.repository

import com.mellera.http.ApiResponse
import com.mellera.http.getRequestBody
import hik.isee.acsphone.model.DoorBeanStatus
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.das.PtzRemoteDataSource
import hik.isee.resource.manage.irds.IrdsRemoteDataSource
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.vms.VmsDataSourceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class AcsDataResourceRepository {

  /**
   * Each holder is a lambda, so every call builds a new data source and nothing is cached.
   */
  private val MediaSourceHolder = {
    PtzRemoteDataSource()
  }

  private val VmsDataSourceHolder = {
    val vmsService = "vms"
    val resourceName = "vmsweb"
    var version = ServiceAccountHelper.getServiceInfo(vmsService, resourceName)?.version
    if (version == null) {
      // Used when the service lookup returns null or has no version.
      version = "1.2.0"
    }
    VmsDataSourceFactory.createDataSource(version)
  }

  private val IrdsRepositoryHolder = {
    IrdsRemoteDataSource()
  }

  class DoorListFlow(
    private val source: Flow<Array<DoorBean>>,
    private val localDoors: MutableList<DoorBean>
  ) : Flow<List<DoorBean>> {
    override suspend fun collect(collector: FlowCollector<List<DoorBean>>) {
      source.collect {
        // localDoors keeps growing across emissions and the same list object is emitted each time,
        // so repeated doors pile up and collectors hold a list that later emissions change.
        localDoors.addAll(it.asList())
        collector.emit(localDoors)
    }
  }
}

  class DoorStatusMerger {
    suspend fun create(
      doorBeans: Array<DoorBean>,
      response: ApiResponse<DoorBeanStatus>
    ): Array<DoorBean> {
      // Only the first door gets the status, and only on success; an empty array is returned
      // unchanged.
      if (doorBeans.isNotEmpty()) {
        if (response.isSuccess) {
          doorBeans[0].doorStatus = response.data.value
        }
      }
      return doorBeans
    }
  }

  class LocalResourcesFlow(
    private val source: Flow<MutableList<DoorBean>>
  ) : Flow<List<DoorBean>> {
    override suspend fun collect(collector: FlowCollector<List<DoorBean>>) {
      source.collect {
        // The emitted list is reversed in place
        val localDoors = it
        localDoors.reverse()
        collector.emit(localDoors)
      }
    }
  }

  /**
   * Nothing is sent until the flow is collected, and then one request goes out for each base URL
   * the service map flow emits.
   */
  suspend fun doControlOperation(channelIndexCode: String, value: Int): Flow<Any?> =
    DoorControlFlow(ServiceAccountHelper.fetchServiceMapInfo("daf"), this, channelIndexCode, value)

  class DoorControlFlow(
    private val source: Flow<String>,
    private val repository: AcsDataResourceRepository,
    private val channelIndexCode: String,
    private val value: Int
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      source.collect { baseUrl ->
        val headers = HashMap<String, Any>()
        headers["token"] = ServiceAccountHelper.getClientToken()
        headers["baseUrl"] = baseUrl
        headers["Ability"] = "acs"
        headers["ChannelIndexCode"] = channelIndexCode
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["channelIndexCode"] = channelIndexCode
        params["value"] = value
        // The request map holds method "DoDoorControl" and a nested params object, e.g.
        // {channelIndexCode: "c1", value: 1}.
        map["params"] = JSONObject(params)
        map["method"] = "DoDoorControl"
        // Door control is sent through the daf transparent channel
        val response = repository.acsApi.post(headers, "daf/v2/transparentchannel", getRequestBody(map))
        collector.emit(repository.handleControlResponse(response))
      }
    }
  }

  suspend fun queryLocalDoorByType(sourceType: Int): Flow<MutableList<DoorBean>> =
    AcsDataBase.getInstance().localDoorDao().queryDoorsByType(localServerKey(), localTenantKey(), sourceType)

  suspend fun getResourcesFromLocal(sourceType: Int, doorBeanList: List<DoorBean>?): Flow<List<DoorBean>> {
    // With no caller doors, the cached list is just reversed, with no merge.
    if (doorBeanList.isNullOrEmpty()) {
      return LocalResourcesFlow(queryLocalDoorByType(sourceType))
    }
    val doorsByIndexCode = HashMap<String, DoorBean>()
    // Doors with a null indexCode are keyed as "", so several of them collapse into one entry and
    // the last one wins.
    doorBeanList.forEach { doorsByIndexCode[it.indexCode ?: ""] = it }
    return LocalDoorMergeFlow(queryLocalDoorByType(sourceType), this, sourceType, doorsByIndexCode,
      doorBeanList)
  }

  suspend fun saveLocalDoorBeanList(sourceType: Int, model: DoorBean) =
    AcsDataBase.getInstance().localDoorDao()
      .saveAcsDeviceInfo(sourceType, localServerKey(), localTenantKey(), model)

  class LocalDoorMergeFlow(
    private val source: Flow<List<DoorBean>>,
    private val repository: AcsDataResourceRepository,
    private val doorType: Int,
    private val doorsByIndexCode: MutableMap<String, DoorBean>,
    private val localDoors: List<DoorBean>
  ) : Flow<List<DoorBean>> {

    override suspend fun collect(collector: FlowCollector<List<DoorBean>>) {
      source.collect { doorBeans ->
        collector.emit(
          if (doorBeans.isNullOrEmpty()) {
            // An empty cache emission deletes every cached door of this type and emits an empty
            // list.
            repository.deleteLocalDoorsByType(doorType)
            ArrayList<DoorBean>()
          } else {
            val indexCodes = doorBeans.map { it.indexCode ?: "" }
            // The keys are copied first because the loop removes entries from the map.
            val oldIndexCodes = doorsByIndexCode.keys.toList()
            // Refresh the cached doors that are still present and drop the others
            oldIndexCodes.forEach { indexCode ->
              if (indexCodes.contains(indexCode)) {
                // If two doors share a code, indexOf picks the first one.
                indexCodes.indexOf(indexCode).let { index ->
                  val newBean = doorBeans[index]
                  doorsByIndexCode[indexCode] = newBean
                  repository.saveLocalDoorBeanList(doorType, newBean)
                }
              } else {
                doorsByIndexCode.remove(indexCode)
                AcsDataBase.getInstance().localDoorDao().deleteDoors(repository.localServerKey(),
                  repository.localTenantKey(),
                  doorType,
                  indexCode)
              }
            }

            // The result follows the caller's order and drops removed doors, and doors that are
            // only in the emission are never added. For example, caller [A,B,C] with emission
            // [A,C] gives [C,A].
            localDoors.mapNotNull {
              doorsByIndexCode[it.indexCode ?: ""]
            }.reversed()
          }
        )
      }
    }
  }
}
