/*
 * Gson-mapped cruise routes: a nullable list plus a total count with no default.
 */
package hik.isee.resource.manage.vms.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CruisesList(
    @SerializedName("list") var list: List<CruiseLine>? = null,
    @SerializedName("total") var total: Int

)
