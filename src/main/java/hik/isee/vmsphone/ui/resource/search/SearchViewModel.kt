/*
 * Runs keyword searches for resources and keeps per-control-type search history, with the
 * repository work done in coroutines. Callers set keyword and page before calling searchResources,
 * and each page's items are appended to resources. Results go into the mutable lists, and the
 * LiveData fields carry only a success flag. The history calls move the repository work onto the
 * IO dispatcher and refill historyKeywords before they signal historyLiveData.
 */
package hik.isee.vmsphone.ui.resource.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.basic.base.launch
import hik.isee.basic.livedata.BusLiveData
import hik.isee.resource.manage.vms.model.ControlType
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalSearchKeyword
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchViewModel constructor(dataResource: VmsPhoneRepository) : ViewModel() {

    private val dataResource = dataResource

    /**
     * One-based page number. It is stepped back when a later page fails or comes back empty, so
     * the next increment asks for that page again.
     */
    var page = 1
    var keyword = ""
    var resources: MutableList<ResourceBean> = mutableListOf()
        private set
    var total = 0
    /**
     * True after a page is merged into resources, false after a failed request.
     */
    val searchResultLiveData = MutableLiveData<Boolean>()

    var historyKeywords: MutableList<LocalSearchKeyword> = mutableListOf()
        private set
    val historyLiveData = BusLiveData<Boolean>()

    fun getHistorySearchKeyword(@ControlType controlType: String) {
        launch {
            flow<List<LocalSearchKeyword>?> {
                emit(dataResource.getSearchKeywords(controlType))
            }.catch {
                historyKeywords.clear()
                historyLiveData.postValue(false)
            }
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    historyKeywords.clear()
                    if (!it.isNullOrEmpty()) {
                        historyKeywords.addAll(it.toMutableList())
                    }
                    // flowOn moves only the repository call to IO, so this collector runs in the
                    // context that launch starts.
                    historyLiveData.value = true
                }
        }
    }

    fun saveSearchHistory(@ControlType controlType: String) {
        launch {
            flow<Boolean> {
                // Saves the current keyword property, so it must be set before this call.
                dataResource.saveSearchKeyword(keyword, controlType)
                emit(true)
            }
                .flowOn(Dispatchers.IO)
                .collectLatest {
                }
        }
    }

    fun clearSearchHistory(@ControlType controlType: String) {
        launch {
            flow<Boolean> {
                dataResource.clearSearchHistory(controlType)
                // reload the (now empty) history list
                getHistorySearchKeyword(controlType)
                // The reload above starts its own coroutine, so its history signal may arrive
                // before or after the true emitted here.
                emit(true)
            }.catch {
                historyLiveData.postValue(false)
            }.flowOn(Dispatchers.IO).collectLatest {
                historyLiveData.value = it
            }
        }
    }

    fun searchResources(@ControlType controlType: String) {
        launch {
            dataResource.searchResources(page,keyword,controlType)
                .catch {
                    // Example: if page 3 fails, page becomes 2 and pages 1 to 2 stay in resources.
                    // If page 1 fails, the list is cleared and page stays 1. The licence flag is
                    // true only for the one error code compared below.
                    ErrorMapper.handle(it) { httpError ->
                        if (page == 1) {
                            resources.clear()
                        }
                        searchResultLiveData.postValue(false)
                        // the requested page failed, so step back to the last loaded one
                        if (page > 1) {
                            page--
                        }
                        LicenceLimitLiveData.getInstance()
                            .postValue(httpError.code == "0x00072203")
                    }
                }.collectLatest {
                    // The total is overwritten with each page's value.
                    total = it.total
                    val items = it.list
                    if (page == 1) {
                        resources.clear()
                    }
                    // Example: if page 2 comes back empty, page returns to 1 and resources is left
                    // unchanged.
                    if (items.isNullOrEmpty()) {
                        // nothing more to load, so step back to the last loaded page
                        if (page > 1) {
                            page--
                        }
                    } else {
                        resources.addAll(items)
                    }
                    searchResultLiveData.value = true
                }
        }
    }
}
