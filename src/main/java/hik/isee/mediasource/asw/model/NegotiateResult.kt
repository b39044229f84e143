/*
 * Carries a reply with an AES parameter, curve type, expiry and public key, plus three mutable
 * strings that Gson binds under their own field names.
 */
package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NegotiateResult(
    @SerializedName("AES-param")
    val aesParam: String?,
    @SerializedName("CurveType")
    val curveType: Int,
    @SerializedName("expireTime")
    val expireTime: String?,
    @SerializedName("PublicKey")
    val publicKey: String?,
    var encryptDataKey: String,
    //协商完成后的Sid
    var negotiateSecuSID: String,
    var encryptToken: String
)
