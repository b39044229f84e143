/*
 * Four string fields with no @SerializedName, so Gson keys each by its property name.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep

@Keep
data class NegotiateOutput(
    var encryptDataKey: String,
    var encryptVCode: String,
    var negotiateSecuSID: String,
    var token: String
) {
}
