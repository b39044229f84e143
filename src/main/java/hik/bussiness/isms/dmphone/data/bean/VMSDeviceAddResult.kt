/*
 * Gson maps a device-add reply into four nullable fields, and toString prints them on one
 * bracketed line.
 */
package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The region ID is read from either regionId or regionIndexCode; if both appear, Gson keeps the
 * last one it reads.
 */
@Keep
data class VMSDeviceAddResult(
    @SerializedName(value = "regionId", alternate = ["regionIndexCode"])
    val regionId: String? = null,
    @SerializedName("deviceSerial")
    val deviceSerial: String? = null,
    @SerializedName("indexCode")
    val indexCode: String? = null,
    @SerializedName("deviceName")
    val deviceName: String? = null
) {

    override fun toString(): String {
        // Null fields print as the word null, for example [regionId:null ,deviceSerial:null ,...].
        return "[regionId:$regionId ,deviceSerial:$deviceSerial ,indexCode:$indexCode ,deviceName:$deviceName]"
    }
}
