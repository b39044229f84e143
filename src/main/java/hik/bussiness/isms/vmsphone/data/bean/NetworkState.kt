/*
 * Immutable load state. The private constructor means instances come only from LOADED, LOADING or
 * error(), which alone carries a message and code.
 */
package hik.bussiness.isms.vmsphone.data.bean

import androidx.annotation.Keep

@Keep
data class NetworkState private constructor(val status: Status, val msg: String? = null, val code: Int? = null) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg: String?, code: Int?) = NetworkState(Status.FAILED, msg, code)
    }
}
