/*
 * Loads a region tree for preview one level at a time and tags each region with its camera and
 * online counts. The public entry points first fetch the camera-online list into cameraOnlineMap,
 * keyed by region index code. Then, whether that fetch succeeded or failed, they request either
 * the root regions or one page of a parent's child regions. Resources of a region are paged
 * separately through requestResByRegion. Results go to the SingleRegionResListView at a
 * caller-given position in regionViews, which must already hold that view; loadingState and the
 * shared LicenceLimitLiveData report progress and errors.
 */
package hik.isee.vmsphone.ui.resource.region.single

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.launch
import hik.isee.resource.manage.vms.model.CameraOnlineBean
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class SingleRegionViewModel(private val dataResource: VmsPhoneRepository) :
    ViewModel() {

    val loadingState = MutableLiveData<Boolean>()
    /**
     * Counts from the last non-empty online list. An empty response leaves the old entries in
     * place, so stale counts keep being applied.
     */
    private val cameraOnlineMap = mutableMapOf<String, CameraOnlineBean>()

    /**
     * One list view per tree level, addressed by requestPos. Root regions always go to index 0.
     */
    val regionViews = mutableListOf<SingleRegionResListView>()
    val regionCodes = mutableListOf<String>()

    /**
     * On a failed online fetch the catch still calls requestRootRegions, so the roots load with
     * whatever counts the map already held.
     */
    fun getRegionCameraOnlineInfo() {
        launch {
            dataResource.getCameraOnlineList()
                .catch { error ->
                    ErrorMapper.handle(error) { ex ->
                        LicenceLimitLiveData.getInstance().value = ex.code == "0x00072203"
                        requestRootRegions()
                    }
                }.collect {
                    // Entries sharing a regionIndexCode overwrite each other, so the last one in
                    // the list wins.
                    if (it.onlineCameraList.isNotEmpty()){
                        cameraOnlineMap.clear()
                        it.onlineCameraList.forEach { entry ->
                            cameraOnlineMap[entry.regionIndexCode] = entry
                        }
                    }
                    requestRootRegions()
                }
        }
    }

    /**
     * Same flow as getRegionCameraOnlineInfo, but it ends by loading one page of the children of
     * parentOrgIndexCode.
     */
    fun getRegionsByParent(parentOrgIndexCode: String, curPage: Int, isRefresh: Boolean, requestPos: Int) {
        launch {
            dataResource.getCameraOnlineList()
                .catch { error ->
                    ErrorMapper.handle(error) { ex ->
                        LicenceLimitLiveData.getInstance().value = ex.code == "0x00072203"
                        requestRegionsByParent(parentOrgIndexCode, curPage, isRefresh, requestPos)
                    }
                }.collect {
                    if (it.onlineCameraList.isNotEmpty()){
                        cameraOnlineMap.clear()
                        it.onlineCameraList.forEach { entry ->
                            cameraOnlineMap[entry.regionIndexCode] = entry
                        }
                    }
                    requestRegionsByParent(parentOrgIndexCode, curPage, isRefresh, requestPos)
                }
        }
    }

    private fun requestRegionsByParent(parentOrgIndexCode: String, curPage: Int, isRefresh: Boolean, requestPos: Int) {
        launch {
            dataResource.getVmsRegionList(parentOrgIndexCode, curPage, "preview")
                .catch { error ->
                    ErrorMapper.handle(error) { ex ->
                        val view = regionViews[requestPos]
                        // A failed page steps the view's region page index back by one.
                        view.pageIndexOfRegion--
                        regionViews[requestPos].showLoadError()
                        loadingState.value = false
                        LicenceLimitLiveData.getInstance().value = ex.code == "0x00072203"
                    }
                }.collect {
                    val view = regionViews[requestPos]
                    val list = it.list
                    if (list.isNullOrEmpty()) {
                        view.pageIndexOfRegion--
                        loadingState.value = false
                    } else {
                        list.forEach { entry ->
                            val cameraOnline = if (cameraOnlineMap.isNotEmpty()) cameraOnlineMap[entry.regionIndexCode] else null
                            if (cameraOnline != null) {
                                entry.cameraNumber = cameraOnline.cameraNumber
                                entry.onlineNumber = cameraOnline.onlineNumber
                            } else {
                                entry.cameraNumber = -1
                                entry.onlineNumber = -1
                            }
                        }
                        // Stays true only for a refresh that returned data. Loading further pages
                        // sets it to false.
                        loadingState.value = isRefresh
                    }
                    // Appends only while the view still shows the requested parent, so a late page
                    // for a region no longer shown is dropped. This also runs for an empty or null
                    // list, passing it on with the total.
                    val regionParent = view.getParentRegion()
                    if (regionParent != null && regionParent.regionIndexCode == parentOrgIndexCode) {
                        view.appendRegions(list, it.total)
                    }

                }
        }
    }

    /**
     * Requests one page of the resources of the given region for the list at [requestPos].
     */
    fun requestResByRegion(regionCode: String, curPage: Int, requestPos: Int) {
        launch {
            dataResource.getResourceList(regionCode, arrayOf(), curPage, "preview")
                .catch { error ->
                    ErrorMapper.handle(error) { ex ->
                        regionViews[requestPos].showLoadError()
                        val view = regionViews[requestPos]
                        view.pageIndexOfResource--
                        LicenceLimitLiveData.getInstance().value = ex.code == "0x00072203"
                    }
                }.collect {
                    // The view is read by index when the response arrives, not when the request is
                    // made.
                    val view = regionViews[requestPos]
                    val list = it.list
                    val regionParent = view.getParentRegion()
                    // Uses the same check on the current parent as region paging, and appends
                    // before the empty check below.
                    if (regionParent != null && regionParent.regionIndexCode == regionCode) {
                        view.appendResources(list, it.total)
                    }
                    // An empty page steps the resource page index back, so that page index is
                    // reused by the next request.
                    if (list.isNullOrEmpty()) {
                        view.pageIndexOfResource--
                    }
                }
        }
    }

    private fun requestRootRegions() {
        launch {
            dataResource.getRootRegions("preview")
                .catch { error ->
                    ErrorMapper.handle(error) { ex ->
                        loadingState.value = false
                        regionViews[0].showLoadError()
                        LicenceLimitLiveData.getInstance().value = ex.code == "0x00072203"
                    }
                }.collect {
                    // A null list becomes empty, so setRegions always receives a list.
                    val list = it.list ?: emptyList()
                    val view = regionViews[0]
                    if (list.isNotEmpty()) {
                        list.forEach { entry ->
                            val cameraOnline = if (cameraOnlineMap.isNotEmpty()) cameraOnlineMap[entry.regionIndexCode] else null
                            if (cameraOnline != null) {
                                entry.cameraNumber = cameraOnline.cameraNumber
                                entry.onlineNumber = cameraOnline.onlineNumber
                            } else {
                                entry.cameraNumber = -1
                                entry.onlineNumber = -1
                            }
                        }
                        // Roots were found, so loading is reported as true; an empty result
                        // reports false.
                        loadingState.value = true
                    } else {
                        loadingState.value = false
                    }
                    // Called even for an empty list, so view 0 is updated either way.
                    view.setRegions(list)
                }
        }
    }
}
