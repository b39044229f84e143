package hik.isee.vmsphone.ui.single.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import hik.isee.vmsphone.model.LinkPlayInfo
import hik.isee.vmsphone.widget.page.PlayResource

/**
 * The cameras a linked playback plays (one window each, at the times the event passed) and the one shown first.
 */
class SinglePlaybackViewModel : ViewModel() {
    var currentPageIndex = 0
        private set

    private val mutablePlayResources = MutableLiveData<List<PlayResource>>()
    val playResources: LiveData<List<PlayResource>> = mutablePlayResources

    fun setCurrentPageIndex(index: Int) {
        currentPageIndex = index
    }

    fun parseLinkPlayInfos(jsonList: List<String>) {
        // An entry that does not parse becomes an empty window, so the positions still match the list.
        mutablePlayResources.value = jsonList.map { json ->
            try {
                GsonUtils.fromJson(json, LinkPlayInfo::class.java)
            } catch (e: Exception) {
                LinkPlayInfo("", "", "", 0, fromTime = 0L, toTime = 0L, seekTime = 0L)
            }.toPlayResource()
        }
    }
}
