package hik.isee.acsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 门禁点状态
 */
@Keep
data class DoorBeanStatus(
    //value: 状态码
    @SerializedName("value")
    var value: Int = 0,
    //desc: 描述
    @SerializedName("desc")
    var desc: String? = null
)
