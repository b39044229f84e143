/*
 * Describes one device in a delete response: its index code, name and numeric result.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each key has an alternate, so Gson fills devCode from either deviceIndexCode or devCode; a
 * missing key leaves the default.
 */
@Keep
data class DeviceDeleteBean(
    @SerializedName(value = "deviceIndexCode", alternate = ["devCode"])
    val devCode: String = "",
    @SerializedName(value = "deviceName", alternate = ["devName"])
    val devName: String = "",
    @SerializedName("result")
    val result: Int = 0
)
