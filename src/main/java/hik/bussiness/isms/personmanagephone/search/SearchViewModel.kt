/*
 * Runs an organisation search and a person search for the same keyword in parallel through
 * DataRepository, and exposes each result list and its NetworkState as LiveData. search() records
 * the keyword, turns searchEnabled off, cancels requests still held from the previous search, then
 * starts both lookups, whose callbacks post results from any thread. searchEnabled merges the two
 * state streams and becomes true once both states are set and neither is RUNNING. Search history
 * calls go straight to the repository, and onCleared disposes every pending request.
 */
package hik.bussiness.isms.personmanagephone.search

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.gxlog.GLog

import hik.bussiness.isms.personmanagephone.data.DataRepository
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.PMSearchKey
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.disposables.CompositeDisposable

class SearchViewModel(private val repository: DataRepository) : ViewModel() {

    /**
     * Holds the subscriptions of the current searches so that a new search or onCleared can cancel
     * them.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    val keyword = MutableLiveData<String>()

    val orgState = MutableLiveData<NetworkState>()

    val orgList = MutableLiveData<OrgList>()

    val personState = MutableLiveData<NetworkState>()

    val personList = MutableLiveData<PersonList>()

    /**
     * 机构和人员搜索均结束时为true
     */
    val searchEnabled = MediatorLiveData<Boolean>()

    /**
     * The first change from each state source only swaps in an observer that calls computeEnabled,
     * so that first change is not evaluated and every later change recomputes the flag. Sources
     * are observed only while searchEnabled itself has an active observer.
     */
    init {
        searchEnabled.addSource(orgState, object : Observer<NetworkState> {
            override fun onChanged(t: NetworkState?) {
                searchEnabled.removeSource(orgState)
                searchEnabled.addSource(orgState, object : Observer<NetworkState> {
                    override fun onChanged(t: NetworkState?) {
                        computeEnabled()
                    }
                })
            }
        })
        searchEnabled.addSource(personState, object : Observer<NetworkState> {
            override fun onChanged(t: NetworkState?) {
                searchEnabled.removeSource(personState)
                searchEnabled.addSource(personState, object : Observer<NetworkState> {
                    override fun onChanged(t: NetworkState?) {
                        computeEnabled()
                    }
                })
            }
        })
    }

    /**
     * False until both states are known, then true only if neither is RUNNING. For example, org
     * SUCCESS with person FAILED gives true, and org SUCCESS with person RUNNING gives false.
     */
    private fun computeEnabled() {
        val personStatus = personState.value?.status
        val orgStatus = orgState.value?.status
        if (personStatus != null && orgStatus != null) {
            searchEnabled.value =
                personStatus != Status.RUNNING && orgStatus != Status.RUNNING
        } else {
            searchEnabled.value = false
        }
    }

    /**
     * 综合搜索
     */
    fun search(keyword: String) {
        // An empty keyword leaves all state and any running searches untouched.
        if (keyword.isEmpty()) {
            return
        }
        // These setValue calls, unlike the postValue calls in the searches, must run on the main
        // thread.
        this.keyword.value = keyword
        searchEnabled.value = false
        // clear disposes the previous requests but keeps the container usable for the new ones,
        // unlike dispose.
        disposables.clear()
        searchOrg(keyword)
        searchPerson(keyword)
    }

    private fun searchOrg(keyword: String) {
        // Posted rather than set, so observers may see LOADING only after this method returns.
        orgState.postValue(NetworkState.getLoading())
        val disposable = repository.searchOrgByKeyword(keyword,
            object : IrdsCallback<OrgList> {
                override fun onSuccess(result: OrgList) {
                    orgList.postValue(result)
                    orgState.postValue(NetworkState.getLoaded())
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    // Posting null clears the results of an earlier search for observers.
                    orgList.postValue(null)
                    orgState.postValue(
                        NetworkState.failed(
                            errorMsg,
                            errorCode
                        )
                    )
                    GLog.e(
                        "SearchViewModel",
                        "searchOrgByKeyword failed ,errorCode is :" + errorCode + "," + errorMsg
                    )
                }
            })
        disposables.add(disposable)
    }

    private fun searchPerson(keyword: String) {
        personState.postValue(NetworkState.getLoading())
        val disposable = repository.searchPersonByKeyword(
            keyword,
           object : IrdsCallback<PersonList> {
                    override fun onSuccess(result: PersonList) {
                        personList.postValue(result)
                        personState.postValue(NetworkState.getLoaded())
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String) {
                        personList.postValue(null)
                        personState.postValue(
                            NetworkState.failed(
                                errorMsg,
                                errorCode
                            )
                        )
                        GLog.e(
                            "SearchViewModel",
                            "searchPersonByKeyword failed ,errorCode is :" + errorCode + "," + errorMsg
                        )
                    }

                }
        )
        disposables.add(disposable)
    }

    /**
     * 获取搜索历史
     */
    fun getHistory(): List<PMSearchKey> = repository.getSearchHistory()

    /**
     * 清空搜索历史
     */
    fun clearHistory() = repository.clearSearchHistory()

    /**
     * 保存搜索关键字
     */
    fun saveHistory(keyword: String) {
        repository.saveSearchHistory(keyword)
    }

    override fun onCleared() {
        // After dispose, any disposable added later is disposed at once.
        disposables.dispose()
        super.onCleared()
    }

}
