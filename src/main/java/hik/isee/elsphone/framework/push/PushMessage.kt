/*
 * Holds one push event message decoded by Gson, with each JSON key mapped to a property by its
 * serialized name.
 */
package hik.isee.elsphone.framework.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushMessage(
    @SerializedName("clients") val clients: List<String>?,
    @SerializedName("eventId") val eventId: String?,
    @SerializedName("eventLvl") val eventLvl: Int?,
    @SerializedName("eventName") val eventName: String?,
    @SerializedName("eventType") val eventType: Int?,
    @SerializedName("ext") val ext: String?,
    @SerializedName("happenTime") val happenTime: String?,
    @SerializedName("status") val status: Int?,
    @SerializedName("stopTime") val stopTime: String?
)
