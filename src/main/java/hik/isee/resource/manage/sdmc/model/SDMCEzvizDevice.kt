/*
 * Nested device payload for SDMCEzvizAddRequest, in which several property names differ from their
 * JSON keys, so ezvizSerial is written as deviceSerial and deviceCategory as businessClass.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SDMCEzvizDevice(
    @SerializedName("deviceSerial") var ezvizSerial: String = "",
    @SerializedName("verificationCode") var ezvizVerifyCode: String = "",
    @SerializedName("indexCode") var indexCode: String? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("deviceName") var deviceName: String? = null,
    @SerializedName("businessClass") var deviceCategory: String = "",
    @SerializedName("building") var building: Int? = null,
    @SerializedName("phase") var phase: Int? = null,
    @SerializedName("unit") var unitId: Int? = null,
    @SerializedName("subModel") var subModel: Int? = null
)
