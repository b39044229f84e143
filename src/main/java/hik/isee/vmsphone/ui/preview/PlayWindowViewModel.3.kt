package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellera.utils.TimeUtils
import com.hikvision.hatomplayer.PlayCallback.Status
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZCloudRecordFile
import com.videogo.openapi.bean.EZDeviceRecordFile
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.mediasource.vnsc.model.RecordSegment
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.SearchCameraParam
import kotlinx.coroutines.b3.d_2
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.y0
import java.util.LinkedList

class PlayWindowViewModel : ViewModel() {

    fun startPreview(startWithRecord: Boolean) {
        // Privileges of the camera, filled in when the search and privilege results are combined
        var privilegeList: Array<String>? = null
        // Work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val lookupFlow = getVmsDataSource().searchCameras(
                SearchCameraParam(1, 1, indexCodes = arrayOf(cameraIndexCode), name = "", privilegeCode = "preview")
            )
            val privilegeFlow = getVmsDataSource().cameraPrivilege(PrivilegeParam(cameraIndexCode, "camera"))
            d_2.q(lookupFlow, privilegeFlow) { resources, privileges ->
                privilegeList = privileges
                resources
            }
                .flowOn(y0.b())
                .catch { e ->
                    dispatchError(e) { error -> onStatus(Status.FAILED, error.code) }
                }
                .collectLatest { value ->
                    if (!hasPrivilege("preview", privilegeList)) {
                        // privilegeList is written inside the combining lambda, so by the time a
                        // value reaches here it holds the privileges paired with this search
                        // result.
                        onStatus(Status.FAILED, "63963161")
                        loadPrivileges()
                        return@collectLatest
                    }
                    val list = value.list
                    if (list.isNullOrEmpty()) {
                        onStatus(Status.FAILED, "63963151")
                        return@collectLatest
                    }
                    // Only the first match is used; the search is made for this single camera
                    // index code.
                    val resource = list[0]
                    if (startWithRecord) applyResourceAndPlay(resource) else applyResourceAndPreview(resource)
                }
        }
    }

    fun getEzRecordSegments(isPlayback: Boolean) {
        viewModelScope.launch {
            d_2.h(getPrivilegeFlow(isPlayback)) {
                flow {
                    // Record position 1 searches the device's storage, anything else the cloud
                    if (getRecordPos() == 1) {
                        val segments = EZOpenSDK.getInstance().searchRecordFileFromDevice(
                            playInfo.deviceSerial, playInfo.channelNum, startCalendar, endCalendar
                        )
                        // A null or empty search result is emitted with a null list rather than
                        // thrown, so the collector handles "no records" in its empty-list branch.
                        if (segments.isNullOrEmpty()) {
                            emit(RecordParam("", list = null))
                            return@flow
                        }
                        val list = LinkedList<RecordSegment>()
                        segments.forEach { seg: EZDeviceRecordFile ->
                            val start = TimeUtils.formatWithOffset(seg.startTime)
                            val stop = TimeUtils.formatWithOffset(seg.stopTime)
                            list.add(RecordSegment(start, stop))
                        }
                        emit(RecordParam("", list = list))
                        // Returning here keeps the cloud search from also running after a device
                        // search.
                        return@flow
                    }
                    val segments = EZOpenSDK.getInstance().searchRecordFileFromCloud(
                        playInfo.deviceSerial, playInfo.channelNum, startCalendar, endCalendar
                    )
                    if (segments.isNullOrEmpty()) {
                        emit(RecordParam("", list = null))
                        return@flow
                    }
                    val list = LinkedList<RecordSegment>()
                    segments.forEach { seg: EZCloudRecordFile ->
                        val start = TimeUtils.formatWithOffset(seg.startTime)
                        val stop = TimeUtils.formatWithOffset(seg.stopTime)
                        list.add(RecordSegment(start, stop))
                    }
                    emit(RecordParam("", list = list))
                }
            }
                .flowOn(y0.b())
                .catch { throwable ->
                    if (isFailureCodeSet()) {
                        restartPlaybackIfNeeded()
                        retryPlaybackStatic(isPlayback)
                    } else {
                        dispatchError(throwable) { error ->
                            if (!isPlaybackMode()) {
                                // The error code is stored and a failure status is shown only
                                // outside playback mode. Record observers get null in both modes.
                                setFailureCode(error.code)
                                onStatus(Status.FAILED, "63963144")
                            }
                            getRecordParamLiveStatic().postValue(null)
                        }
                    }
                }
                .collectLatest { value ->
                    val list = value.list
                    // Null and empty lists take the same path: retry if a failure code is set,
                    // otherwise clear the record data.
                    if (list.isNullOrEmpty()) {
                        if (isFailureCodeSet()) {
                            restartPlaybackIfNeeded()
                            retryPlaybackStatic(isPlayback)
                        } else {
                            if (!isPlaybackMode()) {
                                onStatus(Status.FAILED, "63963153")
                            }
                            getRecordParamLiveStatic().postValue(null)
                        }
                        return@collectLatest
                    }
                    // The record position is refreshed before the segments are posted to
                    // observers.
                    refreshRecordPosStatic(false)
                    getRecordParamLiveStatic().postValue(value)
                    // Playback is started here only when not already in playback mode.
                    if (!isPlaybackMode()) launchPlayback()
                }
        }
    }

    fun startPreviewEz() {
        viewModelScope.launch {
            flow {
                getPlayer()?.m(playInfo)
                val p = getPlayer()
                // Emits whether the player started successfully
                emit(p != null && p.w(playInfo) == 0)
            }.collect()
        }
    }
}
