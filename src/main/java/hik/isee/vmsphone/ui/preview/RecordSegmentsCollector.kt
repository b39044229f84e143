/*
 * Handles each fetched RecordParam: a non-empty segment list is published and, outside playback
 * mode, starts playback spanning all segments; otherwise failure handling runs.
 */
package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.PlayCallback
import hik.isee.mediasource.vnsc.model.RecordParam

/**
 * 处理拉取到的录像索引
 */
internal fun PlayWindowViewModel.recordSegmentsCollector(param: RecordParam) {
    if (!param.list.isNullOrEmpty()) {
        _recordParamLive.value = param
        when {
            playbackMode -> {
                return
            }
            else -> {
                // The window runs from the first segment's begin time to the last's end time; null
                // values become empty strings.
                val firstSegment = param.list?.first()
                val lastSegment = param.list?.last()
                //拉录像索引的时候拼回放的地址
                startPlaybackWithParams(
                    param.url,
                    param.token ?: "",
                    param.validateCode ?: "",
                    firstSegment?.beginTime ?: "",
                    lastSegment?.endTime ?: ""
                )
            }
        }
    } else {
        // A pending alternate-location attempt retries playback at the refreshed position instead
        // of failing.
        if (mayTryOtherLocation) {
            // 首次Seek的时候,不报错,直接回放当前时间段录像即可
            refreshRecordPos()
            startPlaybackFlow()
        } else {
            if (!playbackMode) {
                _playUrl = ""
                onStatus(PlayCallback.Status.FAILED, "63963153")
            }
            _recordParamLive.value = null
        }
    }
}
