/*
 * Holds the state of an event center screen. Calling refresh() or clearSearch() pushes a value
 * into a private trigger, and switchMap then starts a fresh collection of a repository flow,
 * exposed as loadingState or filterResult. The lists, flags and result holders are plain
 * containers that other code fills and observes.
 */
package hik.isee.elsphone.ui.center

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import hik.isee.basic.livedata.BusLiveData
import hik.isee.elsphone.model.EventFilter
import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.model.EventRule
import hik.isee.elsphone.model.EventType
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.repository.ElsRepository
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers

class EventCenterViewModel(private val repository: ElsRepository) : ViewModel() {

    var isLoading = false
    val pageNumber = MutableLiveData<Int>()
    private val refreshTrigger = MutableLiveData<String>()
    /**
     * Every setValue notifies switchMap, even with the same empty string, so each refresh() drops
     * the previous source and starts a new checkElsService() collection on the main dispatcher.
     */
    val loadingState: LiveData<Result<Boolean>> = refreshTrigger.switchMap {
        liveData {
            emitSource(repository.checkElsService().asLiveData(context = Dispatchers.Main))
        }
    }

    val logDetails = arrayListOf<EventLogDetail>()

    val messageEvent = SingleLiveEvent<Int>()
    val levels = mutableListOf<EventLevel>()
    val rules = mutableListOf<EventRule>()
    val eventTypes = mutableListOf<EventType>()
    val saveResult = BusLiveData<Boolean>()
    val deleteResult = BusLiveData<Boolean>()

    var filterParam = FilterParam()
    val filterParams = MutableLiveData<FilterParam>()
    val showAllRule = MutableLiveData<Boolean>()
    val showAllType = MutableLiveData<Boolean>()
    private val searchTrigger = MutableLiveData<String>()
    /**
     * Same pattern as loadingState: each clearSearch() restarts eventFilters() and drops the older
     * source.
     */
    val filterResult: LiveData<Result<EventFilter>> = searchTrigger.switchMap {
        liveData {
            emitSource(repository.eventFilters().asLiveData(context = Dispatchers.Main))
        }
    }

    fun clearSearch() {
        // Assigning value calls setValue, which must run on the main thread.
        searchTrigger.value = ""
    }

    fun refresh() {
        refreshTrigger.value = ""
    }

}
