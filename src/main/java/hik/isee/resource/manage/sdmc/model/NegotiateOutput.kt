/*
 * Holds four string results of a key negotiation.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

/**
 * With no SerializedName, Gson would use the property names as keys.
 */
@Keep
data class NegotiateOutput(
    var encryptDataKey: String,
    var encryptVCode: String,
    var negotiateSecuSID: String,
    var token: String
)
