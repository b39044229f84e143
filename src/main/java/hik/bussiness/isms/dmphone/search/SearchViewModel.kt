/*
 * Searches regions and devices for one keyword at the same time through the repository, and
 * publishes each result list, each search's NetworkState and a combined searchFinished flag as
 * LiveData. search() records the keyword, marks the search unfinished, drops the previous search's
 * subscriptions and starts both requests. Each callback posts its result first and its state after
 * it. searchFinished follows both state LiveData and turns true once neither is RUNNING. The
 * history methods pass straight to the repository.
 */
package hik.bussiness.isms.dmphone.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import hik.bussiness.isms.dmphone.data.DmPhoneRepository
import hik.bussiness.isms.dmphone.data.NetworkState
import hik.bussiness.isms.dmphone.data.Status
import hik.bussiness.isms.dmphone.data.bean.DMSearchKey
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.RegionList
import io.reactivex.disposables.CompositeDisposable

class SearchViewModel(dataRepository: DmPhoneRepository) : ViewModel() {

    private val repository = dataRepository

    val keyword = MutableLiveData<String>()

    private val disposables = CompositeDisposable()

    val regionState = MutableLiveData<NetworkState>()
    val regions = MutableLiveData<RegionList>()
    val deviceState = MutableLiveData<NetworkState>()
    val devices = MutableLiveData<DeviceList>()
    val searchFinished = MediatorLiveData<Boolean>()

    /**
     * Sent as the region scope of both searches. It is read when each search starts, so a change
     * only affects later searches.
     */
    var regionIndexCode = ""

    /**
     * The first value from each state only triggers bindSource; after that, the source is wired to
     * updateSearchFinished.
     */
    init {
        searchFinished.addSource(regionState) {
            bindSource(regionState)
        }
        searchFinished.addSource(deviceState) {
            bindSource(deviceState)
        }
    }

    /**
     * Replaces the one-time rebinding observer with one that recomputes on every change. While
     * searchFinished is observed, the new registration is also handed the state's current value.
     */
    private fun bindSource(data: LiveData<NetworkState>) {
        searchFinished.removeSource(data)
        searchFinished.addSource(data) {
            updateSearchFinished()
        }
    }

    // Finished only when both searches have a state and neither is still running
    private fun updateSearchFinished() {
        val deviceStatus = deviceState.value?.status
        val regionStatus = regionState.value?.status
        // ERROR counts as finished: LOADED regions with ERROR devices gives true, while LOADED
        // regions with RUNNING devices gives false.
        if (deviceStatus != null && regionStatus != null) {
            searchFinished.value = deviceStatus != Status.RUNNING && regionStatus != Status.RUNNING
        } else {
            searchFinished.value = false
        }
    }

    fun search(key: String) {
        // An empty key is ignored and leaves the previous keyword, results and flags untouched.
        if (key.isEmpty()) {
            return
        }
        this.keyword.value = key
        searchFinished.value = false
        // clear() rather than dispose() keeps the container usable for the two requests added
        // next; dispose() is left to onCleared.
        disposables.clear()

        searchRegions(key)
        searchDevices(key)
    }

    private fun searchRegions(key: String) {
        // postValue is delivered later on the main thread, so loading reaches observers after the
        // keyword and searchFinished values set synchronously above.
        regionState.postValue(NetworkState.loading())
        disposables.add(
            repository.searchRegionByKeyword(key, regionIndexCode, object : IrdsCallback<RegionList> {
                override fun onSuccess(result: RegionList) {
                    regions.postValue(result)
                    // The list is posted before the state, so an observer reacting to LOADED can
                    // already read regions.value.
                    regionState.postValue(NetworkState.loaded())
                }

                override fun onError(errorCode: Int, msg: String) {
                    // On failure the list becomes null, so observers of regions and devices must
                    // accept null.
                    regions.postValue(null)
                    val networkState = NetworkState.error(msg, errorCode)
                    regionState.postValue(networkState)
                    GLog.e(
                        "SearchViewModel",
                        "searchRegionByKeyword failed ,errorCode is :$errorCode,$msg"
                    )
                }
            })
        )
    }

    private fun searchDevices(key: String) {
        deviceState.postValue(NetworkState.loading())
        disposables.add(
            repository.searchDeviceByKeyword(key, regionIndexCode, object : IrdsCallback<DeviceList> {
                override fun onSuccess(result: DeviceList) {
                    devices.postValue(result)
                    deviceState.postValue(NetworkState.loaded())
                }

                override fun onError(errorCode: Int, msg: String) {
                    devices.postValue(null)
                    val networkState = NetworkState.error(msg, errorCode)
                    deviceState.postValue(networkState)
                    GLog.e(
                        "SearchViewModel",
                        "searchDeviceByKeyword failed ,errorCode is :$errorCode,$msg"
                    )
                }

            })
        )
    }

    fun getSearchHistory(): List<DMSearchKey> {
        return repository.getSearchKeys()
    }

    fun clearSearchHistory() {
        repository.clearSearchKeys()
    }

    fun saveSearchKey(keyword: String) {
        repository.saveSearchKey(keyword)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
