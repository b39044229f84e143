/*
 * Nests an EzvizEncoder with an assignCameras integer and a region id; all fields have defaults,
 * so a no-argument instance exists.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EzvizEncoderAddReq(
    @SerializedName("assignCameras")
    var assignCameras: Int = 0,
    @SerializedName("ezvizEncoder")
    var ezvizEncoder: EzvizEncoder = EzvizEncoder(),
    @SerializedName("regionId")
    var regionId: String = ""
)
