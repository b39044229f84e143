/*
 * Holds a device request body whose JSON keys come from @SerializedName; building and unit are the
 * only nullable fields, and both default to null.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EzvizDeviceRequest(
    @SerializedName("deviceSerialValue") var deviceSerialValue: String,
    @SerializedName("validateCodeValue") var validateCodeValue: String,
    @SerializedName("name") var name: String,
    @SerializedName("regionIndexCode") var regionIndexCode: String,
    @SerializedName("building") var building: Int? = null,
    @SerializedName("phase") var phase: Int,
    @SerializedName("unit") var unit: Int? = null,
    @SerializedName("subModel") var subModel: Int,
) {
}
