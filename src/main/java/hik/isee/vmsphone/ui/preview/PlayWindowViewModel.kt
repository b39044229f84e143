package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.PlayCallback
import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.resource.manage.vms.model.ResourceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

//PlayWindowViewModel.kt
private suspend fun seekPlayback(seekTimeStr: String?) {
    // Modes other than 0 and 2 do nothing, and seek errors are dropped silently.
    when (playMode) {
            0 -> {
                flow {
                    emit(player?.seekPlayback(seekTimeStr))
                }.flowOn(Dispatchers.IO)
                    .catch {
                        // 定位失败时忽略
                    }
                    .collect()
            }
            2 -> {
                flow {
                    emit(player?.seekPlayback(seekTimeStr))
                }.flowOn(Dispatchers.IO)
                    .catch {
                        // 定位失败时忽略
                    }
                    .collect()
            }
        }
}

private suspend fun closeVoiceTalk() {
    withContext(Dispatchers.IO) { player?.stopVoiceTalk() }
}

private suspend fun startPlayback(indexCode: String?, recordStyle: String?) {
    val cameraParam = SearchCameraParam(
        1,
        1,
        resourceIndexCodes = arrayOf(indexCode),
        orgCode = "",
        functions = "playback"
    )
    vmsDataSource.searchCameras(cameraParam)
        .flowOn(Dispatchers.IO)
        .catch { throwable ->
            dispatchError(throwable) {
                setErrorCode(it.code)
                onStatus(PlayCallback.Status.FAILED, "63963141")
            }
        }
        .collect { vmsResourcePage ->
            val resources: List<ResourceBean>? = vmsResourcePage.list
            if (resources.isNullOrEmpty()) {
                onStatus(PlayCallback.Status.FAILED, "63963155")
            } else {
                // Only the first match is used.
                val recordCameraInfo = resources[0]
                // A null style counts as empty, so the resource is applied with its stored
                // locations.
                val style = recordStyle ?: ""
                if (style.isEmpty()) {
                    applyResource(recordCameraInfo)
                } else {
                    // 按回放类型设置录像存储位置
                    val isEzvizDirectPlayback = cameraPlayCondition.ezvizDirectPlayback
                    // Direct playback needs both the ezvizDirectPlayback condition and an
                    // "ezviz_net" decodeTag; only style "1" uses it, choosing "1_6" over "1_0".
                    val directPlayback = if (isEzvizDirectPlayback) {
                        recordCameraInfo.decodeTag == "ezviz_net"
                    } else false
                    val recLoc = when (style) {
                        "0" -> "0_1"
                        "6" -> "6_1"
                        "1" -> if (directPlayback) "1_6" else "1_0"
                        else -> recordCameraInfo.recLocations
                    }
                    // This changes the returned bean in place before it is applied.
                    recordCameraInfo.recLocations = recLoc
                    applyResource(recordCameraInfo)
                }
            }
        }
}

private suspend fun getEzCameraInfo(isPlayback: Boolean) {
    val cameraParam = SearchCameraParam(
        1,
        1,
        resourceIndexCodes = arrayOf(cameraIndexCode),
        orgCode = "",
        functions = "preview"
    )
    vmsDataSource.searchCameras(cameraParam)
        .flowOn(Dispatchers.IO)
        .catch { throwable ->
            dispatchError(throwable) {
                // 回放模式下请求失败不再重试
                if (isPlaybackMode && isPlayback) {
                    return@dispatchError
                }
                retryPlaybackStatic(isPlayback)
            }
        }
        .collect { paged ->
            val cameraList = paged.list
            if (cameraList.isNullOrEmpty()) {
                retryPlaybackStatic(isPlayback)
                return@collect
            }
            val cameraInfo = cameraList[0]
            // A null parentIndexCode becomes "", so the empty check below covers both cases and
            // also falls back to retry.
            parentIndexCode = cameraInfo.parentIndexCode ?: ""
            if (parentIndexCode.isNullOrEmpty()) {
                retryPlaybackStatic(isPlayback)
            } else {
                startTalkWithUrl(parentIndexCode, isPlayback)
            }
        }
}
