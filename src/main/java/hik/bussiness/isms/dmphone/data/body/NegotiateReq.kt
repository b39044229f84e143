/*
 * Holds the key-exchange request fields that Gson writes under the wire names P, G, SecuSID,
 * PublicKey, AES-supports and CurveType; with default Gson settings a null curveType is left out
 * of the JSON.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * description : 密钥交换请求参数
 */
@Keep
data class NegotiateReq(
        @SerializedName("P") val p: String = "",
        @SerializedName("G") val g: String = "",
        @SerializedName("SecuSID") val secuSID: String = "",
        @SerializedName("PublicKey") val publicKey: String = "",
        @SerializedName("AES-supports") val aesSupports: String = AES128_CBC_PKCS5PADDING,
        @SerializedName("CurveType") val curveType: String? = null
) {
    companion object {
        /**
         * This value is sent as aesSupports unless a caller passes the AES256 value instead.
         */
        const val AES128_CBC_PKCS5PADDING = "AES128/CBC/PKCS5Padding"
        const val AES256_CBC_PKCS5PADDING = "AES256/CBC/PKCS5Padding"
    }

}
