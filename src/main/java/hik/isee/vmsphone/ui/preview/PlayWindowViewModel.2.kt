package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hikvision.hatomplayer.PlayCallback
import hik.isee.resource.manage.vms.DeviceParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class PlayWindowViewModel : ViewModel() {
  /**
   * 视频回放（Ez）
   */
  private fun startPlaybackEz() {
    viewModelScope.launch {
      flow {
        player?.m(playInfo)
        player?.n()
        emit(true)
      }
          .flowOn(Dispatchers.IO)
          .catch { e ->
            e.printStackTrace()
            // Either player call throwing reports one failure; the emitted value itself is
            // ignored.
            reportStatus(PlayCallback.Status.FAILED, "63963144")
          }
          .collect()
    }
  }

  /**
   * 获取 Ez 设备详情
   */
  private fun getEzDeviceDetails(isPlayback: Boolean, deviceIndexCode: String) {
    viewModelScope.launch {
      // The lock stays held through collection, so the retry or play start below runs before
      // another device lookup can begin.
      requestMutex.withLock {
        hasPrivilegeFlow(isPlayback)
            .flatMapConcat {
              // Devices are searched only after the privilege flow emits, and one search finishes
              // before the next starts.
              vmsDataSource.searchDevices(DeviceParam(deviceIndexCode, cameraIndexCode, 1, 1,
                  false, true))
            }
            .flowOn(Dispatchers.IO)
            .catch { cause ->
              dispatchError(cause) {
                failureCode = it.code
                reportStatus(PlayCallback.Status.FAILED, "63963142")
              }
            }
            .collectLatest { deviceInfoList ->
              if (deviceInfoList.list.isNullOrEmpty() || deviceInfoList.list[0].devSerialNum.isNullOrEmpty()) {
                retryPlaybackStatic(isPlayback)
              } else {
                playInfo.deviceSerial = deviceInfoList.list[0].devSerialNum
                playInfo.channelNum = channelNo
                playInfo.verifyCode = deviceInfoList.validateCode
                if (isPlaybackMode && !isPlayback) {
                  launchPreview()
                } else {
                  startPreviewCoroutineStatic(isPlayback)
                }
              }
            }
      }
    }
  }

  /**
   * 视频预览
   */
  private fun startPreview() {
    var privilegeList = emptyArray<String>()
    viewModelScope.launch {
      // 合并监控点资源和权限，权限列表单独保存
      previewResourceFlow()
          .zip(previewPrivilegeFlow()) { resourceList, resourcePrivilege ->
            privilegeList = resourcePrivilege.list
            resourceList
          }
          .catch { cause ->
            dispatchError(cause) {
              failureCode = it.code
              reportStatus(PlayCallback.Status.FAILED, "63963141")
            }
          }
          .collect { resourceList -> initPreview(resourceList, privilegeList) }
    }
  }
}
