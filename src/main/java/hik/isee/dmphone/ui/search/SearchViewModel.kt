/*
 * Runs a keyword search over regions and devices at the same time and publishes each search's
 * status and results as LiveData. It also publishes a combined flag that turns true once neither
 * search is still running. search() stores the keyword, resets that flag and starts both searches.
 * Each search drops its late result or error if the keyword has changed since it began, so only
 * the latest query reaches observers. Search history is read, saved and cleared through the
 * repository on the IO dispatcher.
 */
package hik.isee.dmphone.ui.search

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import hik.isee.basic.base.launch
import hik.isee.dmphone.error.ExceptionHandler
import hik.isee.dmphone.model.LocalDMSearchKeyword
import hik.isee.dmphone.model.NetworkState
import hik.isee.dmphone.model.Status
import hik.isee.dmphone.repository.DmDataSource
import hik.isee.resource.manage.irds.model.DeviceList
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class SearchViewModel(
    private val dataRepository: DmDataSource
) : ViewModel() {
    /**
     * Passed to searchDevices, so set it before calling search() for it to affect the device
     * results.
     */
    var resourceType = ResourceType.REGION
    //关键字
    val keyword = MutableLiveData<String>()
    //搜索区域状态
    val regionState = MutableLiveData<NetworkState>()
    //搜索区域结果集
    val regionList = MutableLiveData<RegionList?>()
    //搜索设备状态
    val deviceState = MutableLiveData<NetworkState>()
    //搜索设备结果集
    val deviceList = MutableLiveData<DeviceList?>()
    //历史搜索记录
    val historyList = MutableLiveData<List<LocalDMSearchKeyword>>()


    //搜索(设备，区域)结束的最终状态
    val searchState = MediatorLiveData<Boolean>().apply {
        // On the first value from regionState, the initial observer replaces itself with one that
        // calls searchState(), and every later value goes to searchState().
        addSource(regionState) {
            removeSource(regionState)
            addSource(regionState) {
                searchState()
            }
        }
        addSource(deviceState) {
            removeSource(deviceState)
            addSource(deviceState) {
                searchState()
            }
        }
    }

    private fun searchState() {
        // The flag stays false until both searches have reported a state. After that it is true
        // only when neither status is RUNNING; with regions finished but devices RUNNING, it is
        // false.
        val deviceStateValue = deviceState.value?.status
        val regionStateValue = regionState.value?.status
        if (deviceStateValue == null || regionStateValue == null) {
            searchState.value = false
        } else {
            searchState.value = (deviceStateValue != Status.RUNNING && regionStateValue != Status.RUNNING)
        }
    }

    /**
     * 按关键字搜索设备
     */
    private fun searchDevice(keyword: String) {
        // LOADING is posted before the coroutine starts, so observers see the search as running
        // before any result arrives.
        deviceState.postValue(NetworkState.LOADING)
        launch {
            dataRepository.searchDevices(keyword, resourceType)
                .catch {
                    // Stale-result guard: after search("a") and then search("ab"), a late failure
                    // for "a" is ignored because keyword.value is now "ab".
                    if (keyword != this@SearchViewModel.keyword.value) return@catch
                    ExceptionHandler.handleException(it) {
                        deviceList.postValue(null)
                        // The error code is converted with toInt() before it goes into
                        // NetworkState.
                        deviceState.postValue(NetworkState.error(it.msg, it.code.toInt()))
                        GLog.e("SearchViewModel", "searchDeviceByKeyword failed ,errorCode is :${it.code},${it.msg}")
                    }
                }
                .collect {
                    if (keyword != this@SearchViewModel.keyword.value) return@collect
                    deviceList.postValue(it)
                    deviceState.postValue(NetworkState.LOADED)
                }
        }
    }

    /**
     * 按关键字搜索区域
     */
    private fun searchRegion(keyword: String) {
        // This mirrors searchDevice, with the same keyword guard on both the error path and the
        // success path.
        regionState.postValue(NetworkState.LOADING)
        launch {
            dataRepository.searchRegions(keyword)
                .catch {
                    if (keyword != this@SearchViewModel.keyword.value) return@catch
                    ExceptionHandler.handleException(it) {
                        regionList.postValue(null)
                        regionState.postValue(NetworkState.error(it.msg, it.code.toInt()))
                        GLog.e(
                            "SearchViewModel",
                            "searchRegionByKeyword failed ,errorCode is :${it.code},${it.msg}"
                        )
                    }
                }
                .collect {
                    if (keyword != this@SearchViewModel.keyword.value) return@collect
                    regionList.postValue(it)
                    regionState.postValue(NetworkState.LOADED)
                }
        }
    }

    /**
     * 加载历史搜索记录
     */
    fun getHistory() {
        launch {
            flow { emit(dataRepository.getSearchKeywords()) }
                .flowOn(Dispatchers.IO)
                .collect {
                    // setValue is used here rather than postValue, so this collection must run on
                    // the main thread.
                    historyList.value = it
                }
        }
    }

    /**
     * 存储搜索记录
     */
    fun saveHistory(keyword: String) {
        launch {
            flow {
                dataRepository.saveSearchKeyword(keyword)
                // The emitted value exists only to complete the flow; the empty collect is what
                // runs the save.
                emit(true)
            }
                .flowOn(Dispatchers.IO)
                .collect { }
        }
    }


    /**
     * 删除历史记录
     */
    fun clearHistory() {
        launch {
            flow {
                // historyList is not updated here; call getHistory() afterwards to reload it.
                dataRepository.deleteSearchKeywords()
                emit(true)
            }
                .flowOn(Dispatchers.IO)
                .collect { }
        }
    }

    fun search(key: String) {
        // An empty key leaves the keyword, the results and every state unchanged.
        if (key.isEmpty()) return
        // The keyword is set before either search starts, so their stale-result guards compare
        // against this new value.
        keyword.value = key
        searchState.value = false
        searchRegion(key)
        searchDevice(key)
    }
}
