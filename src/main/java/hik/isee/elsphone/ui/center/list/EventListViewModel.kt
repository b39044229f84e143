package hik.isee.elsphone.ui.center.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import hik.isee.elsphone.model.EventLogList
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.repository.ElsRepository
import hik.isee.elsphone.repository.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Pages of one event list: [loadData] starts again at page 1, [loadMore] asks for the next page. [pageNumber]
 * is the page of the last request; [readIds] are the events opened from this list.
 */
class EventListViewModel(private val repository: ElsRepository) : ViewModel() {
    var pageNumber = 1
    val readIds = hashSetOf<String>()
    private var filterParam: FilterParam? = null
    private var job: Job? = null
    private val mutableListResult = MutableLiveData<Result<EventLogList>>()
    val listResult: LiveData<Result<EventLogList>> = mutableListResult

    fun viewedEventIds(): Set<String> = readIds

    fun loadData(param: FilterParam?) {
        filterParam = param
        load(1)
    }

    fun loadMore() = load(pageNumber + 1)

    private fun load(page: Int) {
        job?.cancel()
        pageNumber = page
        job = viewModelScope.launch {
            repository.eventLogs(filterParam, page, PAGE_SIZE).collect {
                // A failed page is asked for again by the next load more.
                if (it is Result.Error && page > 1) pageNumber = page - 1
                mutableListResult.value = it
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
