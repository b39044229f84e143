/*
 * Gson device record; accessType is read from the JSON key assignCameras, and every parameter has
 * a default, so absent keys keep that default.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class VmsEzvizDevice(
    @SerializedName("assignCameras")
    var accessType: Int = 0,
    @SerializedName("ezvizEncoder")
    var ezizEncoders: EzvizEncoder = EzvizEncoder(),
    @SerializedName("regionId")
    var regionId: String = ""
)
