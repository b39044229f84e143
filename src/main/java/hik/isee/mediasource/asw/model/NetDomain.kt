/*
 * Describes one network domain: a device address and its ports, each read by Gson from the JSON
 * key named in its annotation.
 */
package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Key case is mixed (CStorePort versus deviceIP), so each annotation must match the server's
 * spelling exactly; an absent port key leaves that Int at 0.
 */
@Keep
data class NetDomain(
    @SerializedName("CStorePort")
    val cStorePort: Int,
    @SerializedName("deviceIP")
    val deviceIP: String?,
    @SerializedName("devicePort")
    val devicePort: Int,
    @SerializedName("kmsPssPort")
    val kmsPssPort: Int,
    @SerializedName("netDomainID")
    val netDomainID: Int,
    @SerializedName("objectPort")
    val objectPort: Int,
    @SerializedName("picDownloadPort")
    val picDownloadPort: Int,
    @SerializedName("picDownloadPortHttps")
    val picDownloadPortHttps: Int,
    @SerializedName("picUploadPort")
    val picUploadPort: Int,
    @SerializedName("picUploadPortHttps")
    val picUploadPortHttps: Int
)
