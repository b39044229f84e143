package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.PlayCallback

/**
 * 处理错误信息
 */
internal fun PlayWindowViewModel.recordSegmentsErrorHandler(cause: Throwable) {
    // Order matters: the first branch excludes mayTryOtherLocation, so a first seek retries playback instead
    // of reporting an error.
    when {
        playbackMode && !mayTryOtherLocation -> {
            _recordParamLive.value = null
        }
        mayTryOtherLocation -> {
            // 首次Seek的时候,不报错,直接回放当前时间段录像即可
            refreshRecordPos()
            startPlaybackFlow()
        }
        else -> {
            // Reached only outside playback mode with no first seek: report failure and clear the
            // segments.
            handleError(cause) {
                failureCode = it.code
                _playUrl = ""
                onStatus(PlayCallback.Status.FAILED, "63963144")
                _recordParamLive.value = null
            }

        }
    }
}
