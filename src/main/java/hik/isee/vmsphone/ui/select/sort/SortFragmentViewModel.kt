/*
 * Loads the stored fragment tag order from the repository on the IO dispatcher and saves a
 * user-reordered copy back. currentTagList is the working copy for the user to reorder, and
 * originalTagList is the baseline that isChanged compares against. The baseline is refreshed after
 * a load and after each successful save. saveTagList writes only when the order differs from that
 * baseline and reports the outcome through result.
 */
package hik.isee.vmsphone.ui.select.sort

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.widget.livedata.ChangeTagLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SortFragmentViewModel(private val dataResource: VmsPhoneRepository) : ViewModel() {
    val currentTagList: MutableList<LocalFragmentTag> = ArrayList()
    private val originalTagList: MutableList<LocalFragmentTag> = ArrayList()
    private val resultLiveData = MutableLiveData<BaseResult<Boolean>>()
    private val loadingLiveData = MutableLiveData<Boolean>()

    val result: MutableLiveData<BaseResult<Boolean>>
        get() = resultLiveData

    val loading: MutableLiveData<Boolean>
        get() = loadingLiveData

    // True when the given order differs from the order that was loaded or last saved
    private fun isChanged(sortList: List<LocalFragmentTag>): Boolean {
        // Compares tags position by position over the baseline's length, and only the tag field
        // counts: baseline [RECENT, COLLECT] against [COLLECT, RECENT] differs at index 0 and
        // returns true.
        for ((i, collect) in originalTagList.withIndex()) {
            val temp = sortList[i]
            if (collect.tag != temp.tag) {
                return true
            }
        }
        return false
    }

    fun getTagList() {
        launch {
            flow {
                emit(dataResource.getFragmentTags())
            }.flowOn(Dispatchers.IO).catch {
                it.printStackTrace()
                loading.value = false
            }.collect {
                loading.value = true
                // originalTagList keeps the loaded (later the saved) order as the baseline isChanged compares
                // against, while currentTagList is the copy the user reorders.
                currentTagList.clear()
                currentTagList.addAll(it)
                originalTagList.clear()
                originalTagList.addAll(it)
            }
        }
    }

    fun saveTagList(sortList: List<LocalFragmentTag>) {
        // The result is reset to Failure first, so each call then sets a second value, Success or
        // the flow's outcome.
        resultLiveData.value = BaseResult.Failure()
        if (!isChanged(sortList)) {
            resultLiveData.value = BaseResult.Success(true)
            return
        }
        launch {
            flow {
                dataResource.saveFragmentTags(sortList)
                emit(true)
            }.flowOn(Dispatchers.IO).catch {
                // On a failed write the baseline keeps its old order, so a later save of the same
                // list is still treated as changed and retried.
                resultLiveData.value = BaseResult.ErrorResult("", "", null)
            }.collect {
                // The saved order becomes the new baseline, so saving the same list again returns
                // Success without another write.
                originalTagList.clear()
                originalTagList.addAll(sortList)
                resultLiveData.value = BaseResult.Success(it)
                // Signals on the shared ChangeTagLiveData instance that the tag order was saved.
                ChangeTagLiveData.getInstance().value = true
            }
        }
    }
}
