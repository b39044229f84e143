/*
 * One page of event log details with its page number and size; levelList has no SerializedName, so
 * Gson reads the key levelList.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EventLogList(
    @SerializedName("list")
    val list: List<EventLogDetail>,
    @SerializedName("pageNo")
    val pageNo: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    var levelList: List<EventLevel>?,
)
