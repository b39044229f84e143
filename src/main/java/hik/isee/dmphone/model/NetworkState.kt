/*
 * Describes a request's state; the private constructor means callers use only the shared LOADED
 * and LOADING values or error().
 */
package hik.isee.dmphone.model

import androidx.annotation.Keep

@Keep
data class NetworkState private constructor(
    val status: Status,
    val msg: String? = null,
    val code: Int? = null
) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)//加载成功
        val LOADING = NetworkState(Status.RUNNING)//正在加载
        fun error(msg: String?, code: Int?) = NetworkState(Status.FAILED, msg, code)//加载失败
    }
}
