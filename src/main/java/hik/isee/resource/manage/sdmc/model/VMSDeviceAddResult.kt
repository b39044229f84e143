/*
 * Gson-parsed result of a device add, with every field nullable so that keys missing from the
 * response stay null.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VMSDeviceAddResult(
        // 域编号
        @SerializedName(value = "regionId", alternate = ["regionIndexCode"])
        val regionId: String? = null,

        // 设备序列号
        @SerializedName("deviceSerial")
        val deviceSerial: String? = null,

        // 接入编号
        @SerializedName("indexCode")
        val indexCode: String? = null,

        // 设备名称
        @SerializedName("deviceName")
        val deviceName: String? = null
) {
    /**
     * Replaces the data class toString with a bracketed form, in which null fields print as the
     * text null.
     */
    override fun toString(): String {
        return "[regionId:$regionId " +
                ",deviceSerial:$deviceSerial " +
                ",indexCode:$indexCode " +
                ",deviceName:$deviceName]"
    }
}
