package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Description: ptz 操作行为
 */
@Keep
enum class PTZAction(val value: Int) {
    /**
     * These values fill the action field of PTZControlRequestParam: 0 starts, 1 stops.
     */
    START(0),//开始
    END(1)//停止
}
