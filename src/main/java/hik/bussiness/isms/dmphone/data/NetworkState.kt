/*
 * Describes a request's state as a Status, with a message and result code for failures. The
 * constructor is private, so instances come only from the companion: shared loaded and loading
 * instances, or a new failure each call.
 */
package hik.bussiness.isms.dmphone.data

import androidx.annotation.Keep

@Keep
data class NetworkState private constructor(val status: Status, val msg: String? = null, val code: Int? = null) {

    companion object {
        private val LOADED = NetworkState(Status.SUCCESS)
        private val LOADING = NetworkState(Status.RUNNING)

        fun getLoaded(): NetworkState {
            return LOADED
        }

        fun getLoading(): NetworkState {
            return LOADING
        }

        fun createFailed(msg: String?, resultCode: Int?): NetworkState {
            return NetworkState(Status.FAILED, msg, resultCode)
        }

    }
}
