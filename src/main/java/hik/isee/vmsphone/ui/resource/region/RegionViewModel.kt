/*
 * Loads the region tree shown for preview one level and one page at a time and pushes each result
 * into the RegionResListView stored at the caller's position in regionList. When the stored
 * camera_online_status flag is true, camera online counts are fetched first and copied onto every
 * region; otherwise regions keep -1 counts. Every failure and every empty page undoes the caller's
 * page counter so the same page can be asked for again, and every error updates the shared
 * licence-limit flag. regionList must already hold an entry at each requested position (index 0
 * for the root level) before any load runs.
 */
package hik.isee.vmsphone.ui.resource.region

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.basic.base.launch
import hik.isee.resource.manage.vms.model.CameraOnlineBean
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class RegionViewModel(private val dataResource: VmsPhoneRepository) : ViewModel() {
    /**
     * One entry per displayed level, addressed by requestPos; an index with no entry throws as
     * soon as a response or error arrives.
     */
    val regionList = mutableListOf<RegionResListView>()
    val regionIndexCodes = mutableListOf<String>()
    /**
     * Maps region index code to its online counts. It is cleared and refilled only when a
     * non-empty online list arrives, so an empty reply keeps the earlier counts.
     */
    private val cameraOnlineMap = mutableMapOf<String, CameraOnlineBean>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val resourceListLiveData = MutableLiveData<MutableList<ResourceBean>>()
    val emptyStateLiveData = MutableLiveData(false)
    val loadFailedLiveData = MutableLiveData<Boolean>()

    /**
     * 获取层级的区域
     */
    private fun requestRegionsByParent(
        parentOrgIndexCode: String,
        curPage: Int,
        isRefresh: Boolean,
        requestPos: Int
    ) {
        launch {
            dataResource.getVmsRegionList(parentOrgIndexCode, curPage, "preview")
                .catch { e ->
                    ErrorMapper.handle(e) { error ->
                        regionList[requestPos].pageIndexOfRegion--
                        regionList[requestPos].showLoadError()
                        loadingLiveData.value = false
                        // Sets the flag to true only for this one error code and to false for any
                        // other error.
                        LicenceLimitLiveData.getInstance().value = error.code == "0x00072203"
                    }
                }.collect {
                    // The entry is looked up when the response arrives, so it is whatever occupies
                    // requestPos at that moment.
                    val regionListByRequest = regionList[requestPos]
                    val regionResList = it.list
                    //如果获取的regions集合为空，就恢复页码
                    if (regionResList.isNullOrEmpty()) {
                        // Rolls back the page index on an empty page, e.g. from 3 to 2, so the
                        // next load asks for page 3 again. This also happens for a reply that is
                        // ignored below.
                        regionListByRequest.pageIndexOfRegion--
                        loadingLiveData.value = false
                    } else {
                        //获取在线信息之后更新显示
                        regionResList.onEach { region ->
                            if (cameraOnlineMap.isEmpty() || cameraOnlineMap[region.regionIndexCode] == null) {
                                // -1 marks counts as unknown when no online data exists for this
                                // region.
                                region.apply {
                                    cameraNumber = -1
                                    onlineNumber = -1
                                }
                            } else {
                                region.apply {
                                    cameraNumber = cameraOnlineMap[region.regionIndexCode]!!.cameraNumber
                                    onlineNumber = cameraOnlineMap[region.regionIndexCode]!!.onlineNumber
                                }
                            }
                        }

                        // A non-empty page leaves loading set only when this was a refresh.
                        loadingLiveData.value = isRefresh
                    }
                    //如果是这个请求的Fragment则更新List,否则忽略
                    if (regionListByRequest.parentRegion?.regionIndexCode == parentOrgIndexCode) {
                        // A reply whose parent no longer matches the entry's parent region is
                        // dropped, so a slow reply cannot overwrite a level that has since
                        // changed.
                        regionListByRequest.setRegions(regionResList, it.total)
                    }
                }
        }
    }

    /**
     * 获取根节点区域
     */
    fun loadRootRegions() {
        launch {
            dataResource.getRootRegions("preview").catch { e ->
                ErrorMapper.handle(e) { error ->
                    loadingLiveData.value = false
                    regionList[0].showLoadError()
                    LicenceLimitLiveData.getInstance().value = error.code == "0x00072203"
                }
            }.collect {
                // A null list is treated as empty.
                val regionResList: List<VmsRegionBean> = it.list.orEmpty()
                val item = regionList[0]
                if (regionResList.isNotEmpty()) {
                    regionResList.onEach { region ->
                        if (cameraOnlineMap.isEmpty() || cameraOnlineMap[region.regionIndexCode] == null) {
                            region.cameraNumber = -1
                            region.onlineNumber = -1
                        } else {
                            region.cameraNumber = cameraOnlineMap[region.regionIndexCode]!!.cameraNumber
                            region.onlineNumber = cameraOnlineMap[region.regionIndexCode]!!.onlineNumber
                        }
                    }
                    // Root loading stays true only when at least one root region came back.
                    loadingLiveData.value = true
                } else {
                    loadingLiveData.value = false
                }
                // Called even with an empty list, so the root entry always receives a result.
                item.setRegionResults(regionResList)
            }
        }
    }

    /**
     * 获取摄像头在线信息后请求根节点区域
     */
    fun getRegionCameraOnlineInfo() {
        // A missing preference reads as false, which skips the online lookup.
        if (SPStaticUtils.getBoolean("camera_online_status")) {
            launch {
                dataResource.getCameraOnlineList().catch { e ->
                    ErrorMapper.handle(e) { error ->
                        LicenceLimitLiveData.getInstance().value = error.code == "0x00072203"
                        // Root regions still load after an online-count error, using whatever
                        // counts the map already holds.
                        loadRootRegions()
                    }
                }.collect {
                    if (it.onlineCameraList.isNotEmpty()) {
                        cameraOnlineMap.clear()
                        for (cameraOnline in it.onlineCameraList) {
                            cameraOnlineMap.put(cameraOnline.regionIndexCode, cameraOnline)
                        }
                    }
                    // Root regions load only after the map is filled, so the counts are ready when
                    // the regions arrive.
                    loadRootRegions()
                }
            }
        } else {
            loadRootRegions()
        }

    }

    /**
     * 用于请求某个层级下面区域的分页信息
     *
     * @param parentOrgIndexCode 父节点code
     * @param curPage            页码
     */
    fun getRegionsByParent(parentOrgIndexCode: String, curPage: Int, isRefresh: Boolean, requestPos: Int) {
        if (SPStaticUtils.getBoolean("camera_online_status")) {
            launch {
                dataResource.getCameraOnlineList().catch { e ->
                    ErrorMapper.handle(e) { error ->
                        LicenceLimitLiveData.getInstance().value = error.code == "0x00072203"
                        // An error in the online-count request still loads the page, using
                        // whatever counts the map already holds.
                        requestRegionsByParent(parentOrgIndexCode, curPage, isRefresh, requestPos)
                    }
                }.collect {
                    if (it.onlineCameraList.isNotEmpty()) {
                        cameraOnlineMap.clear()
                        for (cameraOnline in it.onlineCameraList) {
                            cameraOnlineMap.put(cameraOnline.regionIndexCode, cameraOnline)
                        }
                    }
                    requestRegionsByParent(parentOrgIndexCode, curPage, isRefresh, requestPos)
                }
            }
        } else {
            requestRegionsByParent(parentOrgIndexCode, curPage, isRefresh, requestPos)
        }
    }

    /**
     * Loads one page of resources directly under a region, with an empty filter array. Online
     * counts are not used here.
     */
    fun requestResByRegion(regionCode: String, curPage: Int, requestPos: Int) {
        launch {
            dataResource.getResourceList(regionCode, arrayOf(), curPage, "preview").catch { e ->
                ErrorMapper.handle(e) { error ->
                    regionList[requestPos].showLoadError()
                    regionList[requestPos].pageIndexOfResource--
                    LicenceLimitLiveData.getInstance().value = error.code == "0x00072203"
                }
            }.collect {
                val resList: List<ResourceBean>? = it.list
                val regionListItem = regionList[requestPos]
                //如果是这个请求的Fragment则更新List,否则忽略
                if (regionListItem.parentRegion?.regionIndexCode == regionCode) {
                    // Resources reach the entry only if its parent region is still regionCode.
                    regionListItem.setResources(resList, it.total)
                }
                // The page index is rolled back on a null or empty page even when the reply was
                // ignored above.
                if (resList == null || resList.isEmpty()) {
                    regionListItem.pageIndexOfResource--
                }
            }
        }
    }
}
