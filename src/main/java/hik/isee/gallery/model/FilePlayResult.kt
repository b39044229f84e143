/*
 * Holds the outcome of a video play attempt: a player callback status plus error, request-error
 * and extra codes, defaulting to success and "0".
 */
package hik.isee.gallery.model

import androidx.annotation.Keep

import com.hikvision.hatomplayer.PlayCallback

/**
 * 视频播放结果信息
 */
@Keep
data class FilePlayResult(
        var status: PlayCallback.Status = PlayCallback.Status.SUCCESS,
        var errorCode: String = "0",
        var questErrorCode: String = "0",
        var extraCode: String = "0"
) {

    companion object {
        const val PLAYBACK_SEEK_SUCCESS = "1"
    }
}
