package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * IRDS door (access point). Built positionally from stored doors: index code, name, type, region code, install
 * location, update time, region path name, status.
 */
@Keep
data class DoorBean(
    @SerializedName("indexCode") var indexCode: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("resourceType") var resourceType: String? = null,
    @SerializedName("channelNo") var channelNo: String? = null,
    @SerializedName("channelType") var channelType: String? = null,
    @SerializedName("parentIndexCode") var parentIndexCode: String? = null,
    @SerializedName("regionIndexCode") var regionIndexCode: String? = null,
    @SerializedName("regionPath") var regionPath: String? = null,
    @SerializedName("createTime") var createTime: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("installLocation") var installLocation: String? = null,
    @SerializedName("updateTime") var updateTime: String? = null,
    @SerializedName("doorSerial") var doorSerial: String? = null,
    @SerializedName("sort") var sort: Int = 0,
    @SerializedName("regionPathName") var regionPathName: String? = null,
    var regionPathAvailableList: String? = null,
    @SerializedName("doorStatus") var doorStatus: Int = 0
) : Resource()
