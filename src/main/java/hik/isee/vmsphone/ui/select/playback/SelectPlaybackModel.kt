/*
 * ViewModel for choosing playback resources. It tracks which fragment is shown through a tag
 * LiveData, the chosen resources, and a stack of region list views addressed by position. Region
 * and resource pages come from the repository as flows collected in coroutines. Results are
 * appended to the view at requestPos only if that view still shows the requested parent. Failures
 * step the page counter back, show a load error and publish whether the error code is the licence
 * limit one. regionViews must be filled before any request, because every handler indexes it
 * directly.
 */
package hik.isee.vmsphone.ui.select.playback

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellera.utils.HikTimeUtils
import hik.isee.basic.base.launch
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import java.util.Calendar
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class SelectPlaybackModel(private val dataResource: VmsPhoneRepository) : ViewModel() {
    private val mutableTag = MutableLiveData<String>()
    val tag: LiveData<String>
        get() = mutableTag
    /**
     * Holds the tag that was shown before the latest switchTag, not the one shown now.
     */
    var currentTag: String = "PlaybackFragment"
        private set

    val selectedResources = mutableListOf<ResourceBean>()
    var isSingleResourceMode = false
        private set
    val regionViews = mutableListOf<PlaybackRegionResListView>()
    val tags = mutableListOf<String>()

    var timestamp = 0L
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Starts at the beginning of today, as given by HikTimeUtils.
     */
    var startCalendar: Calendar = HikTimeUtils.getTodayStartCalendar()

    @SuppressLint("StaticFieldLeak")
    lateinit var currentView: PlaybackRegionResListView

    /**
     * Its only action is clearing the repository's "preview" search keywords in a coroutine.
     */
    fun checkLicenceLimit() {
        launch {
            dataResource.clearSearchKeywords("preview")
        }
    }

    /**
     * Replaces any earlier selection with exactly one resource. The mode is set before the tag
     * changes, so tag observers already see single-resource mode.
     */
    fun selectResource(resourceBean: ResourceBean) {
        selectedResources.clear()
        selectedResources.add(resourceBean)
        isSingleResourceMode = true
        switchTag("PlaybackFragment")
    }

    fun showPlaybackFragment() {
        isSingleResourceMode = false
        switchTag("PlaybackFragment")
    }

    fun showSearchFragment() {
        switchTag("SearchFragment")
    }

    fun requestRegionsByParent(
        parentOrgIndexCode: String,
        curPage: Int,
        isRefresh: Boolean,
        requestPos: Int
    ) {
        launch {
            dataResource.getVmsRegionList(parentOrgIndexCode, curPage, "playback")
                .catch {
                    ErrorMapper.handle(it) {
                        // Steps the region page index back by one, so the failed page is not
                        // counted as loaded.
                        regionViews[requestPos].pageIndexOfRegion--
                        regionViews[requestPos].showLoadError()
                        loadingLiveData.value = false
                        // "0x00072203" is the licence limit error code
                        LicenceLimitLiveData.getInstance().value =
                            it.code == "0x00072203"
                    }
                }
                .collect {
                    // A response for a parent the view no longer shows is dropped, but the loading
                    // state below is still updated.
                    if (regionViews[requestPos].parentRegion?.regionIndexCode == parentOrgIndexCode) {
                        regionViews[requestPos].appendRegions(it.list, it.total)
                    }
                    // An empty page steps the page index back and ends loading. A non-empty page
                    // keeps loading true only for a refresh.
                    if (it.list.isNullOrEmpty()) {
                        regionViews[requestPos].pageIndexOfRegion--
                        loadingLiveData.value = false
                    } else {
                        loadingLiveData.value = isRefresh
                    }
                }
        }
    }

    fun requestResByRegion(regionCode: String, curPage: Int, requestPos: Int) {
        launch {
            dataResource.getResourceList(regionCode, emptyArray(), curPage
                , "playback")
                .catch {
                    ErrorMapper.handle(it) {
                        regionViews[requestPos].showLoadError()
                        // Same rollback as for regions, but resource requests never touch
                        // loadingLiveData.
                        regionViews[requestPos].pageIndexOfResource--
                        LicenceLimitLiveData.getInstance().postValue(it.code == "0x00072203")
                    }
                }
                .collect {
                    if (regionViews[requestPos].parentRegion?.regionIndexCode == regionCode) {
                        regionViews[requestPos].appendResources(it.list, it.total)
                    }
                    // An empty page of resources is not counted, so the page index goes back by
                    // one.
                    if (it.list.isNullOrEmpty()) {
                        regionViews[requestPos].pageIndexOfResource--
                    }
                }
        }
    }

    fun requestRootRegions() {
        launch {
            dataResource.getRootRegions("playback")
                .catch {
                    ErrorMapper.handle(it) {
                        loadingLiveData.value = false
                        // Root regions always load into the first view in regionViews.
                        regionViews[0].showLoadError()
                        LicenceLimitLiveData.getInstance().value =
                            it.code == "0x00072203"
                    }
                }
                .collect { bean ->
                    val list = bean.list ?: emptyList()
                    regionViews[0].setRegions(list)
                    // A null list counts as empty, so loading stays true only when root regions
                    // were returned.
                    loadingLiveData.value = list.isNotEmpty()
                }
        }
    }

    fun switchTag(tag: String) {
        // Saves the previous tag before publishing the new one, falling back to "PlaybackFragment"
        // when none was set. Example: switchTag("SearchFragment") then
        // switchTag("PlaybackFragment") leaves currentTag as "SearchFragment".
        currentTag = mutableTag.value ?: "PlaybackFragment"
        mutableTag.value = tag
    }
}
