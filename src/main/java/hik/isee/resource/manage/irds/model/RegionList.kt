/*
 * One page of regions with its total, page number and page size; parentIndexCode has no explicit
 * JSON name and defaults to empty.
 */
package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegionList(
    @SerializedName("list") var list: List<RegionBean>? = null,
    @SerializedName("total") var total: Int = 0,
    @SerializedName("pageNo") var pageNo: Int = 0,
    @SerializedName("pageSize") var pageSize: Int = 0,
    var parentIndexCode: String = ""
)
