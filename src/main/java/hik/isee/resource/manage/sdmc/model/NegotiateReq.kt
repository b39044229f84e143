/*
 * Request body for a key negotiation, carrying P, G, a session id, a public key, the offered AES
 * mode and an optional curve type.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * aesSupports defaults to the AES128 mode, and curveType stays null unless set; Gson leaves null
 * fields out by default.
 */
@Keep
data class NegotiateReq(
    @SerializedName("P")
    val p: String = "",
    @SerializedName("G")
    val g: String = "",
    @SerializedName("SecuSID")
    val secuSID: String = "",
    @SerializedName("PublicKey")
    val publicKey: String = "",
    @SerializedName("AES-supports")
    val aesSupports: String = AES128_CBC_PKCS5PADDING,
    @SerializedName("CurveType")
    val curveType: String? = null
) {
    /**
     * Mode strings that aesSupports can take, written as algorithm/mode/padding.
     */
    companion object {
        /**
         * AES128
         */
        const val AES128_CBC_PKCS5PADDING = "AES128/CBC/PKCS5Padding"

        /**
         * AES256
         */
        const val AES256_CBC_PKCS5PADDING = "AES256/CBC/PKCS5Padding"
    }
}
