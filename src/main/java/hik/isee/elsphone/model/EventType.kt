package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Describe: 事件类型
 */
@Keep
data class EventType(
    @SerializedName("comId")
    val comId: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("expression")
    val expression: String
): BaseEvent()
