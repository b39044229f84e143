/*
 * Pairs the abilitys list of EventType entries with a message string.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EventTypeList(
    @SerializedName("abilitys")
    val abilitys: List<EventType>,
    @SerializedName("msg")
    val msg: String
)
