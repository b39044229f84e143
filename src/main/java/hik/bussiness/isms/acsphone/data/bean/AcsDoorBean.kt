/*
 * Holds one door record read from JSON by Gson, where each annotated property takes the named
 * key's value, so doorIndexCode reads "indexCode". Extending Resource lets a door be passed where
 * a Resource is expected.
 */
package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import hik.common.isms.irdsservice.bean.Resource

@Keep
data class AcsDoorBean(
    @SerializedName("indexCode")
    var doorIndexCode: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("regionIndexCode")
    var regionIndexCode: String? = null,
    @SerializedName("regionPathName")
    var regionPathName: String? = null,
    @SerializedName("updateTime")
    var updateTime: String? = null,
    var doorStatus: Int,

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
    @SerializedName("ip")
    var ip: String? = null,
    @SerializedName("manufacturer")
    var manufacturer: String? = null,
    @SerializedName("netZoneId")
    var netZoneId: String? = null,
    @SerializedName("port")
    var port: String? = null,
    @SerializedName("regionPath")
    var regionPath: String? = null,
    @SerializedName("resourceType")
    var resourceType: String? = null,
    @SerializedName("treatyType")
    var treatyType: String? = null,
    var regionPathAvailableList: String? = null
) : Resource()
