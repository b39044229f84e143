package hik.isee.gallery.model

import androidx.annotation.Keep

/**
 * 视频播放状态
 */
@Keep
enum class FilePlayStatus {
    //没在播放
    IDLE,
    //正在加载
    LOADING,
    //正在播放
    PLAYING,
    //播放失败
    FAIL,
    //播放停止
    STOP,
}
