/*
 * Wraps one SDMCEzvizDevice under the ezvizDevice key together with region and domain fields;
 * domainId has no default, so every caller must supply it.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SDMCEzvizAddReq(
        @SerializedName("regionIndexCode") var regionIndexCode: String = "",
        @SerializedName("allocatingResource") var allocatingResource: Int = 0,
        @SerializedName("domainId") var domainId: Int,
        @SerializedName("ezvizDevice") var ezvizDevice: SDMCEzvizDevice = SDMCEzvizDevice()
)
