/*
 * Attaches a parentIndexCode, empty by default, to a NetworkState.
 */
package hik.isee.dmphone.model

import androidx.annotation.Keep

@Keep
data class TargetNetworkState(var networkState: NetworkState, var parentIndexCode: String = "")
