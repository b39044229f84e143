/*
 * Gson maps this JSON to one camera's cruise route: its id, name, order index, owning user and the
 * preset points it visits.
 */
package hik.isee.resource.manage.vms.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CruiseLine(
    @SerializedName("cameraIndexCode") var cameraIndexCode: String? = null,
    @SerializedName("cruiseId") var cruiseId: String? = null,
    @SerializedName("cruiseName") var cruiseName: String? = null,
    @SerializedName("index") var index : Int,
    @SerializedName("points") var points : List<CruisePoints>? = null,
    @SerializedName("userId") var userId : String? = null,
)
