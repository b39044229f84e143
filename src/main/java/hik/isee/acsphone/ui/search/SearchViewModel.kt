/*
 * Serves door search results and saved search-keyword history to observers through LiveData,
 * backed by the injected ResourceApi. Each public method starts a coroutine with launch, calls the
 * repository, and writes the outcome as a BaseResult into the matching private MutableLiveData.
 * Exceptions go through AcsphoneUtils.handleException, whose callback provides the code and
 * message for ErrorResult. Saving or clearing keywords updates no LiveData, so history must be
 * reloaded with getHistorySearch to show the change.
 */
package hik.isee.acsphone.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.acsphone.model.LocalSearchKeyword
import hik.isee.acsphone.repository.ResourceApi
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.basic.base.launchOnIO
import hik.isee.resource.manage.irds.model.DoorList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

class SearchViewModel(dataSource: ResourceApi) : ViewModel() {
    private val repository: ResourceApi = dataSource

    fun searchResources(curPage: Int, keyword: String) {
        launch {
            // The value is set to Failure() before the first item. Each emitted DoorList then
            // becomes Success, and an exception becomes ErrorResult.
            repository.getDoorPage(curPage, keyword)
                .onStart { mutableDoors.value = BaseResult.Failure() }
                .catch { e ->
                    AcsphoneUtils.handleException(e) {
                        mutableDoors.value = BaseResult.ErrorResult(it.code, it.msg)
                    }
                }.collect {
                    mutableDoors.value = BaseResult.Success(it)
                }
        }
    }

    private val mutableDoors = MutableLiveData<BaseResult<DoorList>>()
    val doors: LiveData<BaseResult<DoorList>> = mutableDoors

    private val mutableHistory = MutableLiveData<BaseResult<List<LocalSearchKeyword>>>()
    val history: LiveData<BaseResult<List<LocalSearchKeyword>>> = mutableHistory

    fun getHistorySearch() {
        launch {
            flow {
                // flowOn moves only this upstream call onto IO, so the collect assignment below
                // runs in the collector's own context.
                emit(repository.getSearchHistory())
            }.flowOn(Dispatchers.IO)
                .catch { e ->
                    AcsphoneUtils.handleException(e) {
                        mutableHistory.value = BaseResult.ErrorResult(it.code, it.msg)
                    }
                }
                .collect { result -> mutableHistory.value = BaseResult.Success(result) }
        }
    }


    fun saveHistorySearch(keyWd: String) {
        launch {
            // Nothing is published when the save finishes.
            launchOnIO {
                repository.saveSearchKeyword(keyWd)
            }
        }
    }

    fun clearHistorySearch() {
        launch {
            launchOnIO {
                repository.clearKeywords()
            }
        }
    }
}
