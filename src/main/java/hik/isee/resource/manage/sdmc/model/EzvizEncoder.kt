/*
 * Carries an encoder's serial, name and verification code for Gson serialization.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The property ezvizSerials is written and read under the JSON key deviceSerial, not under its own
 * name.
 */
@Keep
data class EzvizEncoder(
    @SerializedName("deviceSerial")
    var ezvizSerials: String = "",

    @SerializedName("deviceName")
    var deviceName: String = "",

    @SerializedName("verificationCode")
    var verificationCode: String = ""
)
