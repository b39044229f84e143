/*
 * Pairs a load state with the parent index code it applies to, empty by default.
 */
package hik.bussiness.isms.vmsphone.data.bean

data class TargetNetworkState(
    var networkState: NetworkState,
    var parentIndexCode: String = ""
)
