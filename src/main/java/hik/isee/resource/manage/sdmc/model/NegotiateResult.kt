/*
 * Holds a negotiation response read by Gson: a public key, an expiry time and AES parameters, all
 * strings.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so a missing key can leave its non-null property null.
 */
@Keep
data class NegotiateResult(
    @SerializedName("PublicKey")
    var publicKey: String,
    @SerializedName("expireTime")
    var expireTime: String,
    @SerializedName("AES-param")
    var paramAES: String
)
