/*
 * Event handling payload; startTime lacks @SerializedName, so Gson matches it by its own property
 * name.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HandleMessage(
        val startTime: String?,
        @SerializedName("eventLogId")
        val eventLogId: String?,
        @SerializedName("remark")
        val remark: String?,
        @SerializedName("handleStatus")
        val handleStatus: Int
)
