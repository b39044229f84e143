package hik.isee.vmsphone.ui.preview

import android.util.SparseArray
import androidx.core.util.forEach
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launchOnIOTryCatch
import hik.isee.basic.base.launchOnUI
import hik.isee.vmsphone.model.LocalViewResource
import hik.isee.vmsphone.model.LocalViewType
import hik.isee.vmsphone.model.toLocalViewResource
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.widget.page.PlayResource

/**
 * Holds the result of the latest layout save and whether the preview shows several windows in portrait
 * (set by the preview screen).
 */
class PreviewViewModel(private val dataResource: VmsPhoneRepository) : ViewModel() {

    var isPortraitMultiPlay = false

    private val mutableResult = MutableLiveData<BaseResult<Boolean>>()
    val result: LiveData<BaseResult<Boolean>> = mutableResult

    /**
     * 保存监控点位布局
     */
    fun saveLocalView(viewName: String, @LocalViewType viewType: Int, list: SparseArray<PlayResource>) {
        launchOnUI {
            launchOnIOTryCatch({
                // Each save fills its own list, so windows from other saves are never mixed in.
                val localViewResources = ArrayList<LocalViewResource>()
                // Each window key becomes the index of its entry in the saved layout.
                list.forEach { key, value ->
                    localViewResources.add(value.resourceBean.toLocalViewResource(viewName, key, value.quality))
                }
                if (dataResource.saveView(viewName, viewType, localViewResources)) {
                    mutableResult.postValue(BaseResult.Success(true))
                } else {
                    // A rejected save reports failure with an empty code and message.
                    mutableResult.postValue(BaseResult.ErrorResult("", "", false))
                }
            }, {
                // Thrown errors report their message, or an empty string when it has none.
                mutableResult.postValue(BaseResult.ErrorResult("", it.message ?: "", false))
            })
        }
    }
}
