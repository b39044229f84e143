/*
 * One page of devices and their total count as Gson reads them; a missing list stays null, not
 * empty.
 */
package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceList(
    @SerializedName("list") var list: List<DeviceBean>? = null,
    @SerializedName("total") var total: Int = 0,
    var parentIndexCode: String = ""
)
