/*
 * Event level decoded by Gson, carrying the flags inherited from BaseEvent.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Data-class equality and hashing use only color, key and value, never the inherited flags.
 */
@Keep
data class EventLevel(
    @SerializedName("color") val color: String,
    @SerializedName("key") val key: Int,
    @SerializedName("value") val value: String
) : BaseEvent()
