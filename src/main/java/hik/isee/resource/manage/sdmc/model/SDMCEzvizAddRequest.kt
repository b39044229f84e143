/*
 * Gson request body that holds a region code, an allocation value, a domain id and one nested
 * SDMCEzvizDevice under the key ezvizDevice, and domainId alone has no default.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SDMCEzvizAddRequest(
    @SerializedName("regionIndexCode") var regionIndexCode: String = "",
    @SerializedName("allocatingResource") var allocatingResource: Int = 0,
    @SerializedName("domainId") var domainId: Int,
    @SerializedName("ezvizDevice") var ezviz: SDMCEzvizDevice = SDMCEzvizDevice()
)
