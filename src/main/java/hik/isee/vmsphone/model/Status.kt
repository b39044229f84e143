package hik.isee.vmsphone.model

import androidx.annotation.Keep

/**
 * 服务调用状态类
 *
 */
@Keep
enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
