package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Description: 删除设备响应实体
 */
@Keep
data class DeviceDeleteBean(
    @SerializedName(value = "deviceIndexCode", alternate = ["devCode"])
    val devCode: String = "",
    @SerializedName(value = "deviceName", alternate = ["devName"])
    val devName: String = "",
    @SerializedName("result")
    val result: Int = 0)
