/*
 * Gson form of a privilege region reply: the total count and the regions, which stay null when
 * absent.
 */
package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionList(
    @SerializedName("total") var total: Int = 0,
    @SerializedName("list") var list: List<PrivilegeRegionBean>? = null
)
