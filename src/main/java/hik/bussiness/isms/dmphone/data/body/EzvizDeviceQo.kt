/*
 * Holds four strings that Gson maps to the annotated JSON keys; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EzvizDeviceQo(
    @SerializedName("deviceSerialValue")var deviceSerialValue:String,
    @SerializedName("validateCodeValue")var validateCodeValue:String,
    @SerializedName("devName")var devName:String,
    @SerializedName("regionCode")var regionCode:String
) {
}
