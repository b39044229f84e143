/*
 * Holds the state for an event detail screen. Setting the event params re-fetches the event detail
 * and handle records through switchMap, and setting a message sends it for the current event.
 * Photo choices are kept in selectedUris and republished to photoUriLiveData with a trailing
 * placeholder while fewer than six are chosen. Status updates and handling records run in
 * viewModelScope and post each repository Result to one-shot events. Calls that use the event id
 * should come after setEventParams, or empty strings are sent instead.
 */
package hik.isee.elsphone.ui.detail

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.model.EventLogSource
import hik.isee.elsphone.model.HandleMessage
import hik.isee.elsphone.model.HandleRecord
import hik.isee.elsphone.model.LinkageValue
import hik.isee.elsphone.model.PhotoInfo
import hik.isee.elsphone.repository.ElsRepository
import hik.isee.elsphone.repository.EventParams
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.util.SingleLiveEvent
import hik.isee.elsphone.util.UriLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class EventDetailViewModel(
    private val repository: ElsRepository,
) : ViewModel() {
    var selectedItemId: Int? = null
    var selectedIndex: Int = 0
    val photos = MutableLiveData<List<PhotoInfo>>()

    val linkageValues = MutableLiveData<List<LinkageValue>>()

    val linkageOptions = MutableLiveData<List<LinkageValue>>()
    val eventLogSources = MutableLiveData<List<EventLogSource>>()
    val handleRecords = MutableLiveData<List<HandleRecord>>()
    private val eventParams = MutableLiveData<EventParams>()
    private val message = MutableLiveData<String?>()

    /**
     * Each new params value drops the previous source and subscribes to the repository flow for
     * that event id and start time.
     */
    val eventDetail = eventParams.switchMap { params ->
        liveData {
            emitSource(
                repository
                    .eventLogDetail(params.eventId, params.startTime)
                    .asLiveData(Dispatchers.Main)
            )
        }
    }

    val handleRecordsResult = eventParams.switchMap { params ->
        liveData {
            emitSource(
                repository
                    .fetchHandleRecords(params.eventId)
                    .asLiveData(Dispatchers.Main)
            )
        }
    }

    /**
     * The id and start time are read when the message changes, not when it is sent. Every
     * setMessage call starts a new request, including one with null or a repeated value.
     */
    val handleMessageResult = message.switchMap { msg ->
        liveData {
            val eventId = eventParams.value?.eventId ?: ""
            val startTime = eventParams.value?.startTime ?: ""
            emitSource(
                repository
                    .handleMessage(eventId, startTime, msg)
                    .asLiveData(Dispatchers.Main)
            )
        }
    }

    private val mutablePhotoUris = UriLiveData.createLiveData()
    val selectedUris = arrayListOf<Uri>()
    val photoUriLiveData: LiveData<List<Uri>> = mutablePhotoUris

    val messageEvent = SingleLiveEvent<Result<String>>()
    val resultEvent = SingleLiveEvent<Result<Boolean?>>()

    fun setEventParams(params: EventParams) {
        eventParams.value = params
    }

    fun updateHandleEventStatus(
        msg: String,
        handleStatus: Int,
        oldStatus: Int,
        newStatus: Int
    ) {
        viewModelScope.launch {
            val eventId = eventParams.value?.eventId ?: ""
            val startTime = eventParams.value?.startTime ?: ""
            repository
                .updateHandleEventStatus(eventId, startTime, handleStatus, msg, oldStatus, newStatus)
                .flowOn(Dispatchers.Main)
                .collectLatest {
                resultEvent.value = it
            }
        }
    }

    /**
     * For example, with 4 already selected, adding 2 gives 6 entries and no placeholder, while
     * adding 1 gives 5 entries plus the placeholder.
     */
    fun addUris(uri: List<Uri>) {
        selectedUris.addAll(uri)
        // a trailing placeholder entry is shown while fewer than 6 photos are selected
        val all = ArrayList<Uri>(selectedUris).apply {
            // The published list is a copy, so the placeholder never enters selectedUris itself.
            if (selectedUris.size < 6) add(UriLiveData.defaultUri)
        }
        mutablePhotoUris.value = all
    }

    fun setMessage(s: String? = null) {
        message.value = s
    }

    fun removeUri(uri: Uri) {
        // Only the first equal Uri is removed if the same one was added twice.
        selectedUris.remove(uri)
        val all = ArrayList<Uri>(selectedUris).apply {
            if (selectedUris.size < 6) add(UriLiveData.defaultUri)
        }
        mutablePhotoUris.value = all
    }

    fun recordHandling(handleStatus: Int, msg: String) {
        viewModelScope.launch {
            val eventId = eventParams.value?.eventId ?: ""
            val startTime = eventParams.value?.startTime ?: ""
            repository
                .recordHandling(eventId, startTime, handleStatus, msg, selectedUris)
                .flowOn(Dispatchers.Main)
                .collectLatest {
                messageEvent.value = it
                if (it is Result.Success) {
                    // Setting params again, even with equal values, re-runs both switchMap
                    // sources, so the detail and handle records reload after a successful record.
                    setEventParams(EventParams(eventId, startTime))
                }
            }
        }
    }

    fun clearUris() {
        selectedUris.clear()
        val items = ArrayList<Uri>(selectedUris).apply {
            // After clearing, the published list holds only the placeholder.
            add(UriLiveData.defaultUri)
        }
        mutablePhotoUris.value = items
    }
}
