/*
 * Gson maps a JSON reply into a gateway IP, port and token, or an error code and message; absent
 * keys read as null.
 */
package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BestNode(
    @SerializedName("GatewayIP")
    val gatewayIP: String?,
    @SerializedName("GatewayPort")
    val gatewayPort: String?,
    @SerializedName("Token")
    val token: String?,
    @SerializedName("ErrorCode")
    val errorCode: String?,
    @SerializedName("Message")
    val errorMsg: String?
)
