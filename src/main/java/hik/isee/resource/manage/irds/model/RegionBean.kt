package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * IRDS region node. Callers destructure it by position (externalIndexCode 2nd, isCascade 5th, name 7th, order 8th,
 * parentIndexCode 9th, regionIndexCode 10th, regionPath 12th).
 */
@Keep
data class RegionBean(
    @SerializedName("createTime") var createTime: String? = null,
    @SerializedName("externalIndexCode") var externalIndexCode: String? = null,
    @SerializedName("hasAuth") var hasAuth: Boolean = false,
    @SerializedName("indexCode") var indexCode: String? = null,
    @SerializedName("isCascade") var isCascade: Int = 0,
    @SerializedName("leaf") var leaf: Boolean = false,
    @SerializedName("name") var name: String? = null,
    @SerializedName("order") var order: Int = 0,
    @SerializedName("parentIndexCode") var parentIndexCode: String? = null,
    @SerializedName("regionIndexCode") var regionIndexCode: String? = null,
    @SerializedName("regionName") var regionName: String? = null,
    @SerializedName("regionPath") var regionPath: String? = null,
    @SerializedName("regionPathName") var regionPathName: String? = null,
    var regionPathAvailableList: String? = null,
    @SerializedName("regionCode") var regionCode: String? = null
)
