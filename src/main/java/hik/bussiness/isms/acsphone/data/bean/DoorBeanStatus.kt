package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 门禁点状态 bean
 */
@Keep
data class DoorBeanStatus(
        @SerializedName("value")
        var value: Int = 0,  //0 未知; 1在线; 2离线


        @SerializedName("desc")
        var desc: String? = null

)
