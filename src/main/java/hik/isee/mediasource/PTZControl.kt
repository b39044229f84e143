package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Description: ptz 普通控制
 */
@Keep
enum class PTZControl(val value: Int) {
    //无效该命令
    INVALID(-1),

    //向上转动命令
    UP(21),

    //向下转动命令
    DOWN(22),

    //向左转动命令
    LEFT(23),

    //向右转动命令
    RIGHT(24),

    //向左上转动命令
    UP_LEFT(25),

    //向右上转动命令
    UP_RIGHT(26),

    //向左下转动命令
    DOWN_LEFT(27),

    //向右下转动命令
    DOWN_RIGHT(28),

    //云台以默认速度水平旋转
    AUTO(29),

    //焦距变大(倍率变大)命令
    ZOOM_IN(11),

    //焦距变小(倍率变小)命令
    ZOOM_OUT(12),

    //焦点前调
    FOCUS_NEAR(13),

    //焦点后调
    FOCUS_FAR(14),

    //光圈扩大命令
    IRIS_UP(15),

    //光圈缩小命令
    IRIS_DOWN(16),
}
