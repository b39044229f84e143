/*
 * Drives a camera select-and-preview screen: it publishes which fragment to show as a tag string
 * and remembers the previous one, and it holds what the preview should play. Each play method
 * fills playResources keyed by pane position, or records a single replacement, sets splitCount and
 * the mode flags, saves the cameras as recent in the background, then switches to the preview tag.
 * For collected regions, checkCameraOnline checks the irds version, may fetch per-region camera
 * counts into cameraOnlineMap, and then getSaveVmsRegions merges those counts into regionResources
 * and signals hasRegions. Collecting or deleting a region edits regionResources and notifies
 * ChangeRegionCollectLiveData.
 */
package hik.isee.vmsphone.ui.select

import android.util.SparseArray
import androidx.annotation.ColorRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.utils.StringUtils
import hik.isee.basic.base.launch
import hik.isee.basic.widget.LoadingUtil
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.vms.model.CameraOnlineBean
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.model.LocalTagType
import hik.isee.vmsphone.model.LocalViewType
import hik.isee.vmsphone.model.PlayViewResource
import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.model.toRegionResourceBean
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.widget.livedata.ChangeRegionCollectLiveData
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import hik.isee.vmsphone.widget.page.PlayResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

private const val SUPPORTED_VERSION = "1.2.0" //irds 支持该功能最低版本

/**
 * Tag values passed to switchFragment and published through tagLiveData; the preview tag is also
 * the starting lastTag.
 */
private const val TAG_FRAGMENT_PREVIEW = "PreviewFragment"
private const val TAG_FRAGMENT_SEARCH = "SearchFragment"
private const val TAG_FRAGMENT_COLLECT_SELECT = "CollectSelectFragment"

/**
 * Context string passed to repository calls and to toRegionResourceBean, so stored keywords and
 * regions are scoped to the preview.
 */
private const val CTX_PREVIEW = "preview"

/**
 * Boolean keys read and written through SPStaticUtils; an unset key reads as false.
 */
private const val KEY_COLLECTED_REGION = "collected_region"
private const val KEY_CAMERA_ONLINE_STATUS = "camera_online_status"

/**
 * 预览界面ViewModel
 */
class SelectPreviewViewModel(private val dataResource: VmsPhoneRepository) :
    ViewModel() {
    /**
     * Current fragment tag, written only by switchFragment so lastTag stays in step.
     */
    private val mutableTag = MutableLiveData<String>()
    val tagLiveData: LiveData<String>
        get() = mutableTag

    /**
     * Colour resource id set through setColorRes and observed through colorRes.
     */
    private val mutableColorRes = MutableLiveData<Int>()
    val colorRes: LiveData<Int>
        get() = mutableColorRes

    /**
     * Pane index to resource. Every play method except playResourceAtPosition clears and refills
     * it; that one leaves it unchanged and stores viewPosition and selectedResource instead.
     */
    val playResources = SparseArray<PlayResource>()
    /**
     * Pane count: 1 for a single camera, the list size for a list, 4, 8 or 16 for a local view.
     */
    var splitCount = 1
        private set
    /**
     * Stays -1 until playResourceAtPosition sets the pane to replace.
     */
    var viewPosition = -1
        private set

    /**
     * Previous tag; switchFragment updates it only when a tag was already set.
     */
    var lastTag = TAG_FRAGMENT_PREVIEW

    /**
     * Tags for the multi-pane picker, filled by loadTagList; singleTags is the same data without
     * view tags.
     */
    val tags: MutableList<LocalFragmentTag> = ArrayList()
    val singleTags: MutableList<LocalFragmentTag> = ArrayList()

    /**
     * Resources shown by the collect-select fragment, replaced on each showCollectSelect call.
     */
    val collectResources: MutableList<ResourceBean> = ArrayList()

    //标签列表加载完成标志
    val tagsLoaded = MutableLiveData<Boolean>()

    //标签列表加载完成标志
    val singleTagLoaded = MutableLiveData<Boolean>()

    /**
     * Becomes true only after a non-empty region load, and false after an empty load or an error.
     */
    val hasRegions = MutableLiveData(false)//是否加载到区域

    /**
     * Collected regions; a new collect is inserted at index 0, so the newest comes first.
     */
    val regionResources: MutableList<RegionResourceBean> = ArrayList()

    /**
     * Camera to put into pane viewPosition when replaceMode is true.
     */
    var selectedResource: ResourceBean? = null
        private set

    var isSearchMode = false

    var isPreviewShown = false
        private set

    var listMode = false
        private set

    var localViewMode = false
        private set

    var replaceMode = false
        private set

    // irds supported check
    var isSupported = true
        /**
         * Stays true until checkIrdsVersion runs, which happens on each checkCameraOnline call.
         */
        private set

    //收藏用的map key:区域id
    private val cameraOnlineMap = linkedMapOf<String, CameraOnlineBean>()

    /**
     * 检查irds版本，是否为对应版本支持的
     */
    private fun checkIrdsVersion() {
        // No irds service info means unsupported. Otherwise a compare result of zero or more
        // counts as supported, so a version equal to SUPPORTED_VERSION passes.
        ServiceAccountHelper.getServiceInfo("irds", "irds")?.let {
            isSupported = StringUtils.compareVersions(it.version, SUPPORTED_VERSION) >= 0
        } ?: let {
            isSupported = false
        }
    }

    /**
     * 记录最近预览
     */
    private fun saveRecentResource(resource: List<ResourceBean>) {
        // Runs in the background and its outcome is ignored: failures are only printed. The empty
        // collect is still needed because a cold flow does nothing until it is collected.
        launch {
            flow {
                dataResource.addRecentResources(resource)
                emit(true)
            }.flowOn(Dispatchers.IO)
                .catch { exception -> exception.printStackTrace() }
                .collect {
                }
        }
    }

    /**
     * 获取已经存在的区域收藏
     */
    private fun getSaveVmsRegions() {
        launch {
            // On an error, the licence flag is set when the mapped code equals the fixed code, and
            // the region list is emptied.
            dataResource.getAllVmsRegions()
                .catch { cause: Throwable ->
                    ErrorMapper.handle(cause) { e ->
                        LicenceLimitLiveData.getInstance().value = e.code == "0x00072203"
                        regionResources.clear()
                        hasRegions.value = false
                    }
                }
                .collect { data: List<VmsRegionBean>? ->
                    if (data.isNullOrEmpty()) {
                        regionResources.clear()
                        hasRegions.value = false
                        return@collect
                    }
                    //拿到最新数据时，更新在线的相机信息
                    data.forEach {
                        // A region with no entry in cameraOnlineMap gets -1 for both counts. This
                        // also happens when the online fetch was skipped or returned nothing.
                        if (cameraOnlineMap.isNotEmpty() && cameraOnlineMap[it.regionIndexCode] != null) {
                            val cameraOnlineBean = cameraOnlineMap[it.regionIndexCode]!!
                            it.cameraNumber = cameraOnlineBean.cameraNumber
                            it.onlineNumber = cameraOnlineBean.onlineNumber
                        } else {
                            it.cameraNumber = -1
                            it.onlineNumber = -1
                        }
                    }
                    // Every loaded region is marked as collected and as not single-select.
                    val map: List<RegionResourceBean> = data.map { bean ->
                        bean.toRegionResourceBean(CTX_PREVIEW).apply {
                            isCollect = true
                            this.singleSelect = false
                        }
                    }
                    // The list is replaced in full before hasRegions is set, so observers of
                    // hasRegions read the finished list.
                    regionResources.clear()
                    regionResources.addAll(map)
                    hasRegions.value = true
                }
        }
    }

    /**
     * 加载标签列表（单画面）
     */
    fun loadSingleTagList() {
        launch {
            flow {
                // Tags are read on the IO dispatcher and delivered on the collector's context.
                val fragmentTags = dataResource.getFragmentTags()
                emit(fragmentTags)
            }.flowOn(Dispatchers.IO)
                .collect {
                    // The single-pane picker leaves out TYPE_VIEW tags, since a saved view fills
                    // several panes.
                    singleTags.clear()
                    singleTags.addAll(
                        it.filter { localFragmentTag ->
                            localFragmentTag.tag != LocalTagType.TYPE_VIEW
                        }
                    )
                    // Set to true on every successful load, not only the first one.
                    singleTagLoaded.value = true
                }
        }
    }

    /**
     * 加载标签列表（多画面）
     */
    fun loadTagList() {
        launch {
            flow {
                val fragmentTags = dataResource.getFragmentTags()
                emit(fragmentTags)
            }.flowOn(Dispatchers.IO)
                .collect {
                    tags.clear()
                    tags.addAll(it)
                    tagsLoaded.value = true
                }
        }
    }

    /**
     * Only clears the flags and shows the preview; playResources and splitCount keep their last
     * values.
     */
    fun resetPreview() {
        replaceMode = false
        isPreviewShown = false
        switchFragment(TAG_FRAGMENT_PREVIEW)
    }

    /**
     * 直接播放选中摄像头，单画面
     */
    fun playSingleResource(resourceBean: ResourceBean) {
        // The recent record is written asynchronously, while playResources is updated at once.
        saveRecentResource(listOf(resourceBean))

        playResources.clear()
        playResources.put(0, PlayResource(resourceBean, 0L, 0L))

        splitCount = 1

        listMode = false
        replaceMode = false
        isPreviewShown = true

        switchFragment(TAG_FRAGMENT_PREVIEW)
    }

    /**
     * 播放选中列表摄像头，多画面
     */
    fun playResourceList(list: List<ResourceBean>) {
        saveRecentResource(list)

        playResources.clear()
        // List order becomes pane order: list item i goes to pane i, so 3 cameras give panes 0 to
        // 2 and a splitCount of 3.
        list.forEachIndexed { index, resource ->
            playResources.put(index, PlayResource(resource, 0L, 0L))
        }
        localViewMode = false
        listMode = true
        splitCount = list.size
        replaceMode = false
        isPreviewShown = true
        switchFragment(TAG_FRAGMENT_PREVIEW)
    }

    /**
     * 播放多分屏资源，多画面
     */
    fun playLocalViewResources(playData: PlayViewResource) {
        playResources.clear()
        // Panes are keyed by each item's viewPos, so positions may have gaps. Each item's quality
        // is carried into its PlayResource.
        playData.localViewResourceList.forEach {
            playResources.put(
                it.viewPos,
                PlayResource(it.toResourceBean(), 0L, 0L, 0L, it.quality)
            )
        }

        saveRecentResource(playData.localViewResourceList.map {
            it.toResourceBean()
        })
        // Any other viewType leaves splitCount at its previous value.
        when (playData.viewType) {
            LocalViewType.TYPE_FOUR -> splitCount = 4
            LocalViewType.TYPE_EIGHT -> splitCount = 8
            LocalViewType.TYPE_SIXTEEN -> splitCount = 16
        }

        localViewMode = true
        listMode = true
        replaceMode = false
        isPreviewShown = true
        switchFragment(TAG_FRAGMENT_PREVIEW)
    }

    /**
     * 打开资源搜索
     */
    fun openSearch(searchMode: Boolean = false) {
        // Hiding the preview comes first, so the search fragment opens with isPreviewShown false;
        // searchMode defaults to false.
        isPreviewShown = false
        this.isSearchMode = searchMode
        switchFragment(TAG_FRAGMENT_SEARCH)
    }

    /**
     * 播放选中摄像头，并替换指定画面
     */
    fun playResourceAtPosition(resourceBean: ResourceBean, position: Int) {
        saveRecentResource(listOf(resourceBean))

        // The preview reads these two values when replaceMode is true to replace a single pane.
        viewPosition = position
        selectedResource = resourceBean

        localViewMode = false
        listMode = false
        replaceMode = true
        isPreviewShown = true
        // The layout size is kept when it exceeds the filled positions, so a 16-pane local view
        // with 3 cameras stays at 16.
        splitCount = maxOf(splitCount, playResources.size())
        switchFragment(TAG_FRAGMENT_PREVIEW)
    }

    /**
     * 区域是否已经收藏
     */
    fun isRegionCollected(region: VmsRegionBean): Boolean {
        // Regions are matched by regionIndexCode, not by object identity.
        if (regionResources.isEmpty()) {
            return false
        }
        return regionResources.any { resource ->
            resource.regionBean?.regionIndexCode == region.regionIndexCode
        }
    }

    fun setColorRes(@ColorRes colorRes: Int) {
        mutableColorRes.value = colorRes
    }

    /**
     * As written, this only clears the stored search keywords for the preview context.
     */
    fun checkLicenceLimit() {
        launch {
            dataResource.clearSearchKeywords(CTX_PREVIEW)
        }
    }

    /**
     * 收藏用户选择的区域
     * 只有收藏成功以后，regionResources更新
     */
    fun collectRegion(region: VmsRegionBean) {
        launch {
            // On an error only the licence flag is set; regionResources is left unchanged.
            dataResource.getVmsRegion(region)
                .catch { cause: Throwable ->
                    ErrorMapper.handle(cause) { e ->
                        LicenceLimitLiveData.getInstance().value = e.code == "0x00072203"
                    }
                }
                .collect {
                    LoadingUtil.dismiss()
                    // A null result is treated as a failed collect and shows the failure toast.
                    if (it == null) {
                        ToastUtils.showShort(R.string.isecurephone_vms_error_collect_region_fail_msg)
                    } else {
                        // The hint toast appears only while the stored flag for this key is false;
                        // the flag is then stored as true.
                        if (!SPStaticUtils.getBoolean(KEY_COLLECTED_REGION)) {
                            ToastUtils.showShort(R.string.isecurephone_vms_first_collect_region_msg)
                            SPStaticUtils.put(KEY_COLLECTED_REGION, true)
                        }
                        val bean: RegionResourceBean =
                            it.toRegionResourceBean(CTX_PREVIEW)
                        bean.isCollect = true
                        bean.singleSelect = false
                        // Inserted at the front to match newest-first order, then other screens
                        // are told that collections changed.
                        regionResources.add(0, bean)
                        ChangeRegionCollectLiveData.getInstance().value = true
                    }
                }
        }
    }

    /**
     * 打开收藏资源选择
     */
    fun showCollectSelect(collectList: List<ResourceBean>) {
        // The list is copied, so later changes to the caller's list do not reach the
        // collect-select fragment.
        collectResources.clear()
        collectResources.addAll(collectList)
        switchFragment(TAG_FRAGMENT_COLLECT_SELECT)
    }

    /**
     * 切换fragment
     */
    fun switchFragment(tag: String) {
        // The old tag is saved before it is overwritten. For example, going from the preview tag
        // to the search tag leaves lastTag as the preview tag; on the first call lastTag keeps its
        // default.
        mutableTag.value?.let {
            lastTag = it
        }
        mutableTag.value = tag
    }


    /**
     * 取消收藏区域
     */
    fun deleteCollectRegion(region: VmsRegionBean) {
        launch {
            // On true, every entry with the same regionIndexCode is removed. The result, true or
            // false, is then published to ChangeRegionCollectLiveData.
            dataResource.deleteVmsRegion(region)
                .collect {
                    if (it) {
                        val hadCollectedRegion = regionResources.filter {
                            it.regionBean?.regionIndexCode == region.regionIndexCode
                        }
                        regionResources.removeAll(hadCollectedRegion)
                    }
                    ChangeRegionCollectLiveData.getInstance().value = it
                }
        }
    }

    /**
     * 标签资源回调
     */
    fun findRealPreviewData(data: List<ResourceBean>) {
        launch {
            // Only the index codes are sent, so the server returns current beans for these
            // cameras.
            val codes = data.map { resource ->
                resource.indexCode
            }.toTypedArray()
            dataResource.getResourceList(null, codes, 1, CTX_PREVIEW, 1)
                .catch { cause: Throwable ->
                    ErrorMapper.handle(cause) { e ->
                        LicenceLimitLiveData.getInstance().value = e.code == "0x00072203"
                    }
                }
                .collect {
                    LoadingUtil.dismiss()
                    val list = it.list
                    if (list.isNotEmpty()) {
                        val arrayList = arrayListOf<ResourceBean>()
                        // Pane order follows data, not the response, and codes missing from the
                        // response are dropped. For example, data A,B,C with a response of C,A
                        // plays A then C in 2 panes.
                        data.forEach {
                            val resourceBean = it
                            list.forEach {
                                val localResourceBean = it
                                if (resourceBean.indexCode == localResourceBean.indexCode) {
                                    arrayList.add(localResourceBean)
                                }
                            }
                        }

                        // If nothing matches, nothing is played and the current preview stays.
                        if (arrayList.isNotEmpty()) {
                            playResourceList(arrayList)
                        }
                    }
                }
        }
    }

    /**
     * 检查相机在线情况
     */
    fun checkCameraOnline() {
        checkIrdsVersion()
        //判断irds 是否支持该功能
        if (!isSupported) {
            return
        }
        // While the stored flag for this key is false, online counts are skipped. Regions still load,
        // using whatever is already in cameraOnlineMap.
        if (!SPStaticUtils.getBoolean(KEY_CAMERA_ONLINE_STATUS)) {
            getSaveVmsRegions()
            return
        }
        launch {
            dataResource.getCameraOnlineList()
                .catch { cause: Throwable ->
                    ErrorMapper.handle(cause) { e ->
                        LicenceLimitLiveData.getInstance().value = e.code == "0x00072203"
                        // Regions still load after an error, using the counts already in
                        // cameraOnlineMap.
                        getSaveVmsRegions()
                    }
                }
                .collect {
                    val onlineCameraList = it.onlineCameraList
                    // An empty online list keeps the previous counts instead of clearing them.
                    if (onlineCameraList.isNotEmpty()) {
                        cameraOnlineMap.clear()
                        it.onlineCameraList.forEach { cameraOnlineBean ->
                            cameraOnlineMap[cameraOnlineBean.regionIndexCode] = cameraOnlineBean
                        }
                    }
                    // Regions are reloaded after every successful fetch, so the new counts are
                    // merged in.
                    getSaveVmsRegions()
                }
        }
    }
}
