package hik.isee.vmsphone.model

/**
 * networkState 网络状态
 *
 */
data class TargetNetworkState(
    var networkState: NetworkState,
    var parentIndexCode: String = ""
)
