/*
 * Holds the preview screen's state. It parses JSON play-info strings into PlayResource items,
 * keeps collected resources, and tracks whether the preview is shown. Each setter updates its data
 * first and then posts a fragment tag ("SinglePreviewFragment" or "CollectSelectFragment"), so an
 * observer of tag sees lists that are already updated.
 */
package hik.isee.vmsphone.ui.single.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LinkPlayInfo
import hik.isee.vmsphone.widget.page.PlayResource

class SinglePreviewViewModel : ViewModel() {
    var selectedPos = 0
    private val mutableTag = MutableLiveData<String>()
    val tag: LiveData<String> = mutableTag
    /**
     * LiveData.setValue must run on the main thread, so this and every method that calls it must
     * too.
     */
    fun postTag(tag: String) {
        mutableTag.value = tag
    }

    //关联播放数据
    private val linkPlayInfos = mutableListOf<LinkPlayInfo>()

    /*******************************************
     * 播放布局相关
     *******************************************/
    val playResources = mutableListOf<PlayResource>()

    var resourceCount = 1
        private set
    /**
     * resourceCount follows the list size, so an empty input sets it to 0 even though it starts at
     * 1.
     */
    private fun setPlayResources(list: List<PlayResource>) {
        playResources.clear()
        playResources.addAll(list)
        resourceCount = list.size
        isShowPreview = true
        postTag("SinglePreviewFragment")
    }

    /*******************************************
     * 收藏资源相关
     *******************************************/
    private val collectedResources = mutableListOf<ResourceBean>()
    fun setCollectedResources(collectList: List<ResourceBean>) {
        collectedResources.clear()
        collectedResources.addAll(collectList)
        postTag("CollectSelectFragment")
    }

    private var isShowPreview = false
    fun isShowPreview() = isShowPreview
    fun hidePreview() {
        isShowPreview = false
        postTag("SinglePreviewFragment")
    }


    /**
     * The list is rebuilt from scratch, and each input string yields exactly one entry. For
     * example, three strings give three resources and a resourceCount of 3.
     */
    fun loadLinkPlayInfos(jsonList: List<String>) {
        linkPlayInfos.clear()
        jsonList.forEach { json ->
            val linkPlayInfo =
                try {
                    GsonUtils.fromJson(json, LinkPlayInfo::class.java)
                } catch (e: Exception) {
                    // JSON that cannot be parsed becomes a placeholder with empty strings and zero
                    // times instead of being dropped, so entries stay aligned with their input
                    // positions.
                    LinkPlayInfo("", "", "", 0, fromTime = 0L, toTime = 0L, seekTime = 0L)
                }
            linkPlayInfos.add(linkPlayInfo)
        }
        // This local list shadows the playResources field; setPlayResources copies it into the
        // field.
        val playResources = mutableListOf<PlayResource>()
        linkPlayInfos.forEach {
            playResources.add(it.toPlayResource())
        }
        setPlayResources(playResources.toList())
    }

}
