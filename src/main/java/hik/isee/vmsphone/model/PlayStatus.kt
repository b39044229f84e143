package hik.isee.vmsphone.model

import androidx.annotation.Keep

/**
 * 播放状态 0：等待
 *   1：取流中
 *   2：播放中
 *   3：播放失败
 *   4：关闭播放
 */
@Keep
enum class PlayStatus {
    /**
     * Ordinals 0 to 4 follow the numbered states above, so reordering changes them.
     */
    IDLE,
    LOADING,
    PLAYING,
    FAIL,
    STOP
}
