/*
 * Holds the key negotiation reply, mapped by Gson; the hyphenated AES-param key needs an explicit
 * JSON name because it cannot be a Kotlin property name.
 */
package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class NegotiateResult(
    /**公钥参数*/
    @SerializedName("PublicKey")
    var publicKey: String,

    /**会话过期时间*/
    @SerializedName("expireTime")
    var expireTime: String,

    /**AES参数*/
    @SerializedName(value = "AES-param")
    var paramAES: String
) {
}
