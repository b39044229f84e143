/*
 * Wraps a list of EventRule items together with a total count.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EventRuleList (
    @SerializedName("list")
    val list: List<EventRule>,
    @SerializedName("total")
    val total: Int
)
