package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 设备数据类
 */
@Keep
data class DeviceBean(
    @SerializedName("belongIndexCode")
    var belongIndexCode: String? = null,
    @SerializedName("createTime")
    var createTime: String? = null,
    @SerializedName("deviceKeyVersion")
    var deviceKeyVersion: String? = null,
    @SerializedName("devSerialNum")
    var devSerialNum: String? = null,
    @SerializedName("deviceKey")
    var deviceKey: String? = null,
    @SerializedName("deviceType")
    var deviceType: String? = null,
    @SerializedName("deviceCode")
    var deviceCode: String? = null,
    @SerializedName("indexCode")
    var indexCode: String? = null,
    @SerializedName("ip")
    var ip: String? = null,
    @SerializedName("manufacturer")
    var manufacturer: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("netZoneId")
    var netZoneId: String? = null,
    @SerializedName("port")
    var port: String? = null,
    @SerializedName("regionIndexCode")
    var regionIndexCode: String? = null,
    @SerializedName("regionPath")
    var regionPath: String? = null,
    @SerializedName("resourceType")
    var resourceType: String? = null,
    @SerializedName("treatyType")
    var treatyType: String? = null,
    @SerializedName("updateTime")
    var updateTime: String? = null,
    @SerializedName("regionPathName")
    var regionPathName: String? = null,
    @SerializedName("userName")
    var userName: String? = null,
    @SerializedName("password")
    var password: String? = null,
    var regionPathAvailableList: String? = null
) : Resource()
