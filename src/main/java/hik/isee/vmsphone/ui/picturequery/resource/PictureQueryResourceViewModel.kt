/*
 * Backs a picture-query screen where the user browses a region tree, lists capture resources under
 * a region, searches resources by keyword and picks up to five cameras. Each load sets a LOADING
 * state and nulls its data LiveData, then a flow from the repository is collected on the UI scope.
 * Success writes the data before the LOADED state, and failures go through ErrorMapper into that
 * state. Tree and region-resource loads share regionState, while keyword search uses searchState.
 * The selection list is edited in place in selectedResourceData; on the first add after a reset
 * the prior selection is copied into selectedResources, so clearSelectedResources(false) can
 * restore it.
 */
package hik.isee.vmsphone.ui.picturequery.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.launch
import hik.isee.basic.base.launchOnIO
import hik.isee.basic.base.launchOnIOTryCatch
import hik.isee.basic.base.launchOnUI
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.resource.manage.vms.model.CaptureResourceList
import hik.isee.resource.manage.vms.model.VmsRegionList
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.model.NetworkState
import hik.isee.vmsphone.model.TargetNetworkState
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * 图片查询-选择资源和组织
 */
internal class PictureQueryResourceViewModel(private val dataRepository: VmsPhoneRepository) :
    ViewModel() {

    /**
     * 区域树数据
     */
    val regionData = MutableLiveData<VmsRegionList>()

    /**
     * 区域树状态
     */
    val regionState = MutableLiveData<TargetNetworkState>()

    /**
     * 搜索后列表状态
     */
    val searchState = MutableLiveData<TargetNetworkState>()

    /**
     * 点击树视图后的资源列表数据
     */
    val resourceData = MutableLiveData<CaptureResourceList>()

    /**
     * 搜索后列表数据
     */
    val searchResultData = MutableLiveData<CaptureResourceList>()

    /**
     * 选中的资源
     */
    val selectedResourceData = MutableLiveData<ArrayList<CaptureResourceBean>>()

    /**
     * 操作过程中保存选中的资源
     */
    private val selectedResources = ArrayList<CaptureResourceBean>()

    /**
     * 搜索历史记录
     */
    val searchHistoryData = MutableLiveData<List<LocalSearchKeyword>>()

    /**
     * Region last requested through selectRegion or selectOrganization; an empty string stands for
     * the root level.
     */
    private var regionIndexCode: String = ""

    /**
     * Stays true until the first addSelectedResource after a reset, which snapshots the current
     * selection; clearSelectedResources sets it back to true.
     */
    private var initialSelection = true

    /**
     * 根据indexCode查询区域下一级
     */
    private fun getRegionByParent(regionIndex: String, page: Int) {
        //加载中
        regionState.value = TargetNetworkState(NetworkState.LOADING, regionIndex)
        // Nulling the data first means observers never show the previous level's page as if it
        // belonged to regionIndex while the request runs.
        regionData.value = null
        // 加编码至列表
        launchOnUI {
            dataRepository.getVmsRegionList(regionIndex, page, "")
                .catch {
                    ErrorMapper.handle(it) { error ->
                        regionState.value =
                            TargetNetworkState(
                                NetworkState.error(error.msg, error.code),
                                regionIndex
                            )
                    }
                }.collect {
                    // Tags the page with the code this request was made for, not the code selected
                    // when results arrive.
                    it.setParentRegionIndexCode(regionIndex)
                    // Data is written before the LOADED state, so an observer reacting to LOADED
                    // already finds this page in regionData.
                    regionData.value = it
                    regionState.value = TargetNetworkState(NetworkState.LOADED, regionIndex)
                }
        }
    }

    /**
     * 或者根节点列表（首页加载）
     */
    private fun getRootRegion() {
        //加载中
        regionState.value = TargetNetworkState(NetworkState.LOADING)
        // Same ordering as the child-level load: clear data, request, then publish data before the
        // LOADED state.
        regionData.value = null
        launchOnUI {
            dataRepository.getRootRegions("")
                .catch {
                    ErrorMapper.handle(it) { error ->
                        regionState.value =
                            TargetNetworkState(NetworkState.error(error.msg, error.code))
                    }
                }.collect {
                    // Root pages are tagged with an empty parent code, matching selectRegion's use
                    // of an empty code for the root.
                    it.setParentRegionIndexCode("")
                    regionData.value = it
                    regionState.value = TargetNetworkState(NetworkState.LOADED)
                }
        }
    }

    fun checkLicenceLimit() {
        // Clears keywords stored under the "preview" key, not the "picQuery" key used by this
        // screen's history methods.
        launch {
            dataRepository.clearSearchKeywords("preview")
        }
    }

    fun clearSearchHistory() {
        launchOnUI {
            launchOnIO {
                dataRepository.clearSearchHistory("picQuery")
                // postValue is used because this runs inside the IO launch; observers receive the
                // empty list once the clear has returned.
                searchHistoryData.postValue(emptyList())
            }
        }
    }

    fun selectRegion(regionIndex: String, page: Int) {
        regionIndexCode = regionIndex
        // An empty code loads the root level, and the page argument is not used on that path.
        if (regionIndex.isEmpty())
            getRootRegion()
        else
            getRegionByParent(regionIndex, page)
    }


    /**
     * 根据区域查询资源列表
     */
    fun getResourceByRegion(regionIndex: String, page: Int) {
        //加载中
        regionState.value = TargetNetworkState(NetworkState.LOADING, regionIndex)
        // Resource lists also report through regionState, so tree and resource loads for the same
        // region share one state stream.
        resourceData.value = null
        launchOnUI {
            // Queries with the regionIndex argument, and the result and state are tagged with it
            // too.
            dataRepository.getCaptureResourceList(regionIndex, page, "")
                .catch {
                    ErrorMapper.handle(it) { error ->
                        regionState.value =
                            TargetNetworkState(NetworkState.error(error.msg, error.code), regionIndex)
                    }
                }.collect {
                    // Tagging the result with the requested code lets observers match a page to
                    // the region it was loaded for.
                    it.setRegionIndexCode(regionIndex)
                    resourceData.value = it
                    regionState.value = TargetNetworkState(NetworkState.LOADED, regionIndex)
                }
        }
    }

    fun getSearchHistoryList() {
        launchOnUI {
            launchOnIOTryCatch({
                searchHistoryData.postValue(dataRepository.getSearchKeywords("picQuery"))
            }, {
                // Any failure while reading history is shown as an empty history rather than an
                // error state.
                searchHistoryData.postValue(emptyList())
            })
        }
    }

    /**
     * 选择组织
     */
    fun selectOrganization(parentOrgIndexCode: String) {
        if (regionIndexCode != parentOrgIndexCode) {
            regionIndexCode = parentOrgIndexCode
        }
        // Always reloads the organization from page 1, even when the code equals the current one.
        selectRegion(parentOrgIndexCode, 1)
    }

    /**
     * 添加资源到整体候选数据池中
     */
    fun addSelectedResource(resourceBean: CaptureResourceBean) {
        // The snapshot is taken before the first toggle, so it holds the selection as it was when
        // editing began.
        if (initialSelection) {
            val history = selectedResourceData.value ?: ArrayList()
            selectedResources.addAll(history)
            initialSelection = false
        }
        toggleSelectedResource(resourceBean)
    }

    /**
     * 切换选择相机资源状态
     */
    fun toggleSelectedResource(resourceBean: CaptureResourceBean) {
        // When a list is present it is the same object held by the LiveData and is modified in
        // place before being posted again.
        val tempList = selectedResourceData.value ?: ArrayList()
        if (tempList.isEmpty()) {
            //为空，再添加
            tempList.add(resourceBean)
            selectedResourceData.postValue(tempList)
        } else {
            var isRepeat = false
            //存在相同则进行删除
            val iterator = tempList.iterator()
            while (iterator.hasNext()) {
                val existItem = iterator.next()
                // Matching is by cameraIndexCode, and every entry with that code is removed. For
                // example, toggling a camera already in a 5-item list leaves 4 items.
                if (existItem.cameraIndexCode == resourceBean.cameraIndexCode) {
                    iterator.remove()
                    isRepeat = true
                }
            }
            //列表5个以内，并且没有重复的，新增
            if (tempList.size < 5 && !isRepeat) {
                tempList.add(resourceBean)
            }
            selectedResourceData.postValue(tempList)
        }
    }

    /**
     * 保存搜索历史记录
     */
    fun saveSearchHistory(keyWord: String) {
        launchOnUI {
            launchOnIO {
                dataRepository.saveSearchKeyword(keyWord, "picQuery")
            }
        }
    }

    /**
     * 关键字查询
     */
    fun searchResources(currentPage: Int, keyWord: String?) {
        //加载中
        searchState.value = TargetNetworkState(NetworkState.LOADING)
        searchResultData.value = null
        launchOnUI {
            // A null region searches across all regions, and a null keyword is sent as an empty
            // string.
            dataRepository.getCaptureResourceList(null, currentPage, keyWord.orEmpty())
                .catch {
                    ErrorMapper.handle(it) { error ->
                        searchState.value =
                            TargetNetworkState(NetworkState.error(error.msg, error.code))
                    }
                }.collect {
                    // Search results are not tagged with a region code, unlike region-based
                    // resource lists.
                    searchResultData.value = it
                    searchState.value = TargetNetworkState(NetworkState.LOADED)
                }
        }
    }

    /**
     * keepSelected false：重置选中资源
     */
    fun clearSelectedResources(keepSelected: Boolean) {
        // The snapshot is restored only when edits were made since the last reset and the caller
        // is not keeping them.
        if (!keepSelected && !initialSelection) {
            val temp = ArrayList<CaptureResourceBean>()
            // The copy is needed because selectedResources is cleared below; posting the field
            // itself would publish a list that is then emptied.
            temp.addAll(selectedResources)
            selectedResourceData.postValue(temp)
        }
        // Resetting here makes the next addSelectedResource take a fresh snapshot of whatever
        // selection is current then.
        initialSelection = true
        selectedResources.clear()
    }
}
