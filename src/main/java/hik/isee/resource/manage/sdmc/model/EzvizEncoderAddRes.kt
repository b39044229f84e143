/*
 * Holds the result of adding a device: its serial, region id and name.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The fields are read-only and fall back to empty strings when a key is missing.
 */
@Keep
data class EzvizEncoderAddRes(
    @SerializedName("deviceSerial")
    val deviceSerial: String = "",

    @SerializedName("regionId")
    val regionId: String = "",

    @SerializedName("deviceName")
    val deviceName: String = "",
)
