/*
 * Describes a request's state; success and running are shared single instances, while each failure
 * builds a new value carrying its message and code.
 */
package hik.bussiness.isms.personmanagephone.data

import androidx.annotation.Keep

@Keep
data class NetworkState private constructor(
    val status: Status,
    val msg: String? = null,
    val code: Int? = null,
) {

  companion object {

    fun getLoaded() = LOADED
    fun getLoading() = LOADING
    private val LOADED = NetworkState(Status.SUCCESS)
    private val LOADING = NetworkState(Status.RUNNING)

    fun failed(msg: String?, code: Int?) = NetworkState(Status.FAILED,
        msg = msg,
        code = code)
  }

}
