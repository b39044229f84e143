/*
 * One region of a privilege reply: its index code, with cascade and status integers that are zero
 * when absent.
 */
package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionBean(
    @SerializedName("regionIndexCode") var regionIndexCode: String? = null,
    @SerializedName("cascadeCode") var cascadeCode: Int = 0,
    @SerializedName("regionStatus") var regionStatus: Int = 0
)
