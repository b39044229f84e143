/*
 * Gson fills this from a device-add reply; absent serial, region or name fields default to empty
 * strings, not null.
 */
package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class EzvizEncoderAddRes(
    @SerializedName("deviceSerial")
    val deviceSerial: String = "",
    @SerializedName("regionId")
    val regionId: String = "",
    @SerializedName("deviceName")
    val deviceName: String = ""
)
