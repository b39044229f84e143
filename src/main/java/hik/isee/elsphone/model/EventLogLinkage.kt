/*
 * Holds one linkage entry of an event log as nullable strings; it is the element type of
 * EventLogDetail.eventLogLinkageList.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept through shrinking so the Gson field names still match.
 */
@Keep
data class EventLogLinkage(
    @SerializedName("id")
    val id: String?,
    @SerializedName("eventLogId")
    val eventLogId: String?,
    @SerializedName("linkageType")
    val linkageType: String?,
    @SerializedName("linkageValue")
    val linkageValue: String?,
    @SerializedName("startTime")
    val startTime: String?,
    @SerializedName("linkageTime")
    val linkageTime: String?,
)
