/*
 * Loads a region tree and the devices under a region, and deletes selected devices, publishing
 * every result through LiveData for the UI to observe. Each request sets a loading state, launches
 * a coroutine that collects a repository flow, then stores the result and marks it loaded;
 * failures go through ExceptionHandler, which sets an error state and logs. Region and device
 * loads report on targetNetworkState, tagged with the parent code when there is one, while deletes
 * report on networkState. resourceType should be set before device loads or deletes, since it
 * chooses the device kind queried and which delete call runs.
 */
package hik.isee.dmphone.ui.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import hik.isee.basic.base.launch
import hik.isee.dmphone.error.ExceptionHandler
import hik.isee.dmphone.model.NetworkState
import hik.isee.dmphone.model.TargetNetworkState
import hik.isee.dmphone.repository.DmDataRepository
import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import hik.isee.resource.manage.sdmc.model.DeleteResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class ResourceViewModel : ViewModel() {

    /**
     * Compared against "acsDevice", "visDevice" and "encodeDevice"; any other value queries encode
     * devices but makes deleteDevices start nothing.
     */
    var resourceType = ""

    val deviceListResult = MutableLiveData<DeviceList>()

    val networkState = MutableLiveData<NetworkState>()

    val targetNetworkState = MutableLiveData<TargetNetworkState>()

    val regionList = MutableLiveData<RegionList>()

    private val repository = DmDataRepository.getRepository()

    val devices = MutableLiveData<MutableList<DeviceBean>>()

    /**
     * Parent code of the most recent region request, stored by both refreshRegion and loadRegion.
     */
    private var currentParentCode: String = ""

    /**
     * Unrecognized strings fall back to ENCODE_DEVICE, so the device query always has a type.
     */
    private fun toResourceType(resourceType: String): ResourceType {
        return when(resourceType) {
            "acsDevice" -> ResourceType.ACS_DEVICE
            "visDevice" -> ResourceType.VIS_DEVICE
            "encodeDevice" -> ResourceType.ENCODE_DEVICE
            else -> ResourceType.ENCODE_DEVICE
        }
    }

    /**
     * Reloads page 1 of the given parent even when the code is unchanged; loadRegion repeats the
     * assignment anyway.
     */
    fun refreshRegion(parentRegionIndexCode: String) {
        if (currentParentCode != parentRegionIndexCode) {
            currentParentCode = parentRegionIndexCode
        }
        loadRegion(parentRegionIndexCode, 1)
    }

    /**
     * An empty code loads the root regions and ignores page, so loadRegion("", 3) still fetches
     * the roots; any other code loads that page of its children.
     */
    fun loadRegion(regionIndex: String, page: Int) {
        currentParentCode = regionIndex
        if (regionIndex.isEmpty()) {
            getRootRegion()
        } else {
            getRegionByParent(regionIndex, page)
        }
    }

    private fun getRootRegion() {
        targetNetworkState.value = TargetNetworkState(NetworkState.LOADING)
        // The previous list is cleared before the request, so observers see null while loading and
        // must tolerate it.
        regionList.value = null

        launch {
            repository.getRootRegions().catch {
                ExceptionHandler.handleException(it) { httpError ->
                    targetNetworkState.value = TargetNetworkState(NetworkState.error(httpError.msg, httpError.code.toInt()))
                    GLog.e("ResourceViewModel", "getRootRegion failed ,errorCode is :${httpError.code}," +
                            "${httpError.msg}")
                }
            }.collect {
                // Root results carry an empty parent code, matching the untagged loading and error
                // states above.
                it.parentIndexCode = ""
                regionList.value = it
                targetNetworkState.value = TargetNetworkState(NetworkState.LOADED)
            }
        }
    }

    private fun getRegionByParent(parentRegionIndex: String, page: Int) {
        // Tagging the state with the parent code lets observers tell which subtree a loading,
        // loaded or error state belongs to.
        targetNetworkState.value = TargetNetworkState(NetworkState.LOADING, parentRegionIndex)
        regionList.value = null

        launch {
            repository.getRegionList(parentRegionIndex, page).catch {
                ExceptionHandler.handleException(it) { httpError ->
                    targetNetworkState.value = TargetNetworkState(NetworkState.error(httpError.msg, httpError.code.toInt()), parentRegionIndex)
                    GLog.e("ResourceViewModel", "getRegionByParent failed ,errorCode is :${httpError.code}," +
                            "${httpError.msg}")
                }
            }.collect {
                it.parentIndexCode = parentRegionIndex
                regionList.value = it
                targetNetworkState.value = TargetNetworkState(NetworkState.LOADED, parentRegionIndex)
            }
        }
    }

    /**
     * Devices are fetched one page at a time under the parent, filtered by the type mapped from
     * resourceType, and the result is stamped with the parent code like region lists.
     */
    fun getDeviceByParent(parentRegionIndex: String, page: Int) {
        targetNetworkState.value = TargetNetworkState(NetworkState.LOADING, parentRegionIndex)
        deviceListResult.value = null

        launch {
            repository.getRegionDevices(parentRegionIndex, page, toResourceType(resourceType)).catch {
                ExceptionHandler.handleException(it) { httpError ->
                    targetNetworkState.value = TargetNetworkState(NetworkState.error(httpError.msg, httpError.code.toInt()), parentRegionIndex)
                    GLog.e("ResourceViewModel", "getDeviceByParent failed ,errorCode is :${httpError.code}," +
                            "${httpError.msg}")
                }
            }.collect {
                it.parentIndexCode = parentRegionIndex
                deviceListResult.value = it
                targetNetworkState.value = TargetNetworkState(NetworkState.LOADED, parentRegionIndex)
            }
        }
    }

    /**
     * Holds the codes of the pending delete; the delete helpers read it instead of taking
     * parameters, so deleteDevices must store it before dispatching.
     */
    private val selectedCodes = MutableLiveData<List<String>>()

    var deleteResult = MutableLiveData<DeleteResult>()

    /**
     * An empty list returns with no state change; an unrecognized resourceType stores the codes
     * but starts no request.
     */
    fun deleteDevices(selectedCodes: List<String>) {
        if (selectedCodes.isEmpty()) {
            return
        }
        this.selectedCodes.value = selectedCodes

        when(resourceType) {
            "visDevice" -> deleteVISDevice()
            "encodeDevice" -> deleteVMSDevice()
            "acsDevice" -> deleteACSDevice()
        }
    }

    private fun deleteVMSDevice() {
        val codes = selectedCodes.value
        // Returns quietly if no codes were stored, for example when called before deleteDevices.
        if (codes.isNullOrEmpty()) {
            return
        }
        // Deletes report on networkState rather than targetNetworkState, so region loading states
        // stay untouched.
        networkState.value = NetworkState.LOADING
        launch {
            repository.deleteVmsDevices(codes).catch {
                ExceptionHandler.handleException(it) { httpError ->
                    networkState.value = NetworkState.error(httpError.msg, httpError.code.toInt())
                    GLog.e("ResourceViewModel", "deleteACSDevices failed ,errorCode is :${httpError.code}," +
                            "${httpError.msg}")
                }
            }.collect {
                // Only counts are kept; a missing list counts as zero, so three successes with a
                // null failList give DeleteResult(3, 0).
                deleteResult.value = DeleteResult(it.successList?.size ?: 0, it.failList?.size ?: 0)
                networkState.value = NetworkState.LOADED
            }
        }
    }

    /**
     * Same flow as deleteVMSDevice, sending the codes to the VIS delete call.
     */
    private fun deleteVISDevice() {
        val codes = selectedCodes.value
        if (codes.isNullOrEmpty()) {
            return
        }
        networkState.value = NetworkState.LOADING
        launch {
            repository.deleteVisDevices(codes).catch {
                ExceptionHandler.handleException(it) { httpError ->
                    networkState.value = NetworkState.error(httpError.msg, httpError.code.toInt())
                    GLog.e("ResourceViewModel", "deleteACSDevices failed ,errorCode is :${httpError.code}," +
                            "${httpError.msg}")
                }
            }.collect {
                deleteResult.value = DeleteResult(it.successList?.size ?: 0, it.failList?.size ?: 0)
                networkState.value = NetworkState.LOADED
            }
        }
    }

    /**
     * Same flow as deleteVMSDevice, sending the codes to the ACS delete call.
     */
    private fun deleteACSDevice() {
        val codes = selectedCodes.value
        if (codes.isNullOrEmpty()) {
            return
        }
        networkState.value = NetworkState.LOADING
        launch {
            repository.deleteAcsDevices(codes).catch {
                ExceptionHandler.handleException(it) { httpError ->
                    networkState.value = NetworkState.error(httpError.msg, httpError.code.toInt())
                    GLog.e("ResourceViewModel", "deleteACSDevices failed ,errorCode is :${httpError.code}," +
                            "${httpError.msg}")
                }
            }.collect {
                deleteResult.value = DeleteResult(it.successList?.size ?: 0, it.failList?.size ?: 0)
                networkState.value = NetworkState.LOADED
            }
        }
    }
}
