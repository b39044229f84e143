/*
 * Loads the list of handling opinions and sends batch alarm handling requests through the
 * repository, exposing both outcomes as LiveData. Calling refresh starts a new fetch whose results
 * reach resultData. batchHandleMessage collects its flow and publishes each result once through
 * messageEvent.
 */
package hik.isee.elsphone.ui.detail.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import hik.isee.elsphone.model.HandlingOpinion
import hik.isee.elsphone.model.HandlingResult
import hik.isee.elsphone.repository.ElsRepository
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class ConfirmEventViewModel(private val repository: ElsRepository) :
    ViewModel() {

    /**
     * The string is never read; each assignment re-runs the switchMap below, so every refresh
     * starts a new fetch.
     */
    private val refreshTrigger = MutableLiveData<String>()

    val handlingOpinionData = MutableLiveData<HandlingOpinion>()

    var handlingResults = listOf<HandlingResult>()

    /**
     * On each trigger, switchMap builds a new liveData block and drops the previous source. The
     * repository flow is collected on Dispatchers.IO.
     */
    val resultData: LiveData<Result<List<HandlingResult>>> =
        refreshTrigger.switchMap {
            liveData {
                emitSource(repository.fetchHandlingOpinions().asLiveData(Dispatchers.IO))
            }
        }

    val handlingResultData = MutableLiveData<HandlingResult>()

    val messageEvent = SingleLiveEvent<Result<Any>>()

    /**
     * 批量处理报警
     */
    fun batchHandleMessage(
        list: Array<EventParams>,
        handleResult: String,
        handleOpinion: String,
        msg: String
    ) {
        // The coroutine is cancelled when the ViewModel is cleared, so a request still in progress
        // stops publishing results.
        viewModelScope.launch {
            val result =
                repository.batchHandleMessage(
                    list, handleResult, handleOpinion, msg
                )
            // flowOn moves only upstream work to IO, so setValue still runs on the main dispatcher
            // that viewModelScope uses.
            result.flowOn(Dispatchers.IO).collectLatest {
                messageEvent.setValue(it)
            }
        }

    }


    /**
     * 刷新处置意见列表
     */
    fun refresh() {
        refreshTrigger.value = ""
    }
}
