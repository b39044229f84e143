/*
 * Holds one event source record parsed from JSON, with each property bound to its JSON key by
 * SerializedName. The raw data string stays private and is read only through obtainData.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Describe: 事件源
 */
@Keep
data class EventLogSource(
    @SerializedName("ability")
    val ability: String?,
    @SerializedName("data")
    private val data: String?,
    @SerializedName("eventLogId")
    val eventLogId: String?,
    @SerializedName("eventType")
    val eventType: String?,
    @SerializedName("eventTypeName")
    val eventTypeName: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("locationIndexCode")
    val locationIndexCode: String,
    @SerializedName("locationName")
    val locationName: String?,
    @SerializedName("regionIndexCode")
    val regionIndexCode: String?,
    @SerializedName("regionName")
    val regionName: String?,
    @SerializedName("resIndexCode")
    val resIndexCode: String?,
    @SerializedName("resName")
    val resName: String?,
    @SerializedName("resType")
    val resType: String?,
    @SerializedName("startTime")
    val startTime: String?
) {
    fun obtainData(): String {
        // Returns an empty string for null or empty data, and otherwise strips every backslash.
        // For example, {\"a\":1} becomes {"a":1}.
        return if (data.isNullOrEmpty()) "" else data.replace("\\", "")
    }
}
