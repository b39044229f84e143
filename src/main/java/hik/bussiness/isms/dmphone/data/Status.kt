/*
 * The three states a task or request can be in.
 */
package hik.bussiness.isms.dmphone.data

import androidx.annotation.Keep

@Keep
enum class Status {
    /**
     * 代表正在运行
     */
    RUNNING,
    /**
     * 代表任务已成功执行
     */
    SUCCESS,
    /**
     * 代表任务失败
     */
    FAILED
}
