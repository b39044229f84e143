/*
 * Searches recorded segments for the model's camera after a privilege request emits, and routes
 * the outcome into the record-parameter LiveData and playback start. `flatMapConcat` runs one
 * search per privilege emission, in order. Failures and empty results branch on playback mode and
 * the first-seek flag: while first-seek is set, the record position is refreshed and a playback
 * session started; otherwise the record params are cleared and, outside playback mode, the URL is
 * emptied and a FAILED status reported.
 */
package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.PlayCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn

class RecordSegmentsFetcher(private val model: PlayWindowViewModel) {

    suspend fun fetch() {
        model.getPrivilegeFlow(true)
            .flatMapConcat {
                // The window is read inside `flatMapConcat`, so each emission searches with the
                // calendars as they are at that moment.
                val startTime = model.getStartCalendar().toIsoString()
                val endTime = model.getEndCalendar().toIsoString()
                val searchParam = SearchRecordParam(
                    validateCode = "",
                    resourceCode = model.getCameraIndexCode(),
                    ssrcId = "",
                    type = 0,
                    bizType = "playback",
                    deviceName = model.getParentCameraName(),
                    deviceSystemId = model.getDeviceSystemId(),
                    startTime = startTime,
                    endTime = endTime,
                    isFake = 0
                )
                model.getVmsSdkSource().searchRecordSegments(searchParam)
            }
            .flowOn(Dispatchers.IO)
            .catch { throwable ->
                when {
                    // In playback mode without a pending first seek, a failure only clears the
                    // record params and reports no status.
                    model.isPlaybackMode && !model.getFirstSeek() -> model.getRecordParamLiveStatic().value = null
                    model.getFirstSeek() -> {
                        model.refreshRecordPosStatic()
                        model.startPlaybackSessionStatic()
                    }
                    else -> model.dispatchError(throwable) { error ->
                        model.setFailureCode(error.code)
                        model.setPlayUrl("")
                        model.onStatus(PlayCallback.Status.FAILED, "63963144")
                        model.getRecordParamLiveStatic().value = null
                    }
                }
            }
            .collectLatest { params ->
                if (params.list.isNullOrEmpty()) {
                    // A null list is treated the same as an empty one.
                    when {
                        model.getFirstSeek() -> {
                            model.refreshRecordPosStatic()
                            model.startPlaybackSessionStatic()
                        }
                        else -> {
                            if (!model.isPlaybackMode) {
                                model.setPlayUrl("")
                                model.onStatus(PlayCallback.Status.FAILED, "63963153")
                            }
                            model.getRecordParamLiveStatic().value = null
                        }
                    }
                } else {
                    // Clearing first-seek here means later empty or failed searches no longer take
                    // the refresh-and-start branch.
                    model.setFirstSeek(false)
                    model.getRecordParamLiveStatic().value = params
                    if (!model.isPlaybackMode) {
                        // The range spans the first segment's begin to the last one's end; for
                        // segments 08:00–09:00 and 10:00–11:30 it launches with 08:00 to 11:30,
                        // and null times or token become empty strings.
                        model.launchWithParams(
                            params.url,
                            params.token ?: "",
                            params.validateCode,
                            params.list!!.first().beginTime ?: "",
                            params.list!!.last().endTime ?: ""
                        )
                    }
                }
            }
    }
}
