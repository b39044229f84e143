/*
 * Holds an encoder's serial, name and verification code under fixed JSON keys; all default to
 * empty strings, giving a no-argument constructor.
 */
package hik.bussiness.isms.dmphone.data.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EzvizEncoder(
    @SerializedName("deviceSerial")
    var deviceSerial: String = "",
    @SerializedName("deviceName")
    var deviceName: String = "",
    @SerializedName("verificationCode")
    var verificationCode: String = ""
)
