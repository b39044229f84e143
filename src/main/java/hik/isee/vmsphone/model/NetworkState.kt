package hik.isee.vmsphone.model

import androidx.annotation.Keep

/**
 * 请求结果状态
 * @property status Status
 * @property msg String?
 * @property code String?
 */
@Keep
data class NetworkState private constructor(
    val status: Status,
    val msg: String? = null,
    val code: String? = null
) {
    /**
     * The constructor is private, so only these instances exist, and only failures carry msg and
     * code.
     */
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg: String?, code: String?) = NetworkState(Status.FAILED, msg, code)
    }
}
