package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @param list 事件等级列表
 * @param total 事件等级的总数
 */
@Keep
data class EventLevelList(
    @SerializedName("list") val list: MutableList<EventLevel>,
    @SerializedName("total") val total: Int
)
