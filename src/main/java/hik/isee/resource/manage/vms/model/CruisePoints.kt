/*
 * Gson maps this JSON to one stop on a cruise route, linked back by cruiseId. Its position,
 * preset, speed and standing time all arrive as nullable strings.
 */
package hik.isee.resource.manage.vms.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CruisePoints(
    @SerializedName("cruiseId") var cruiseId: String? = null,
    @SerializedName("pointIndex") var pointIndex: String? = null,
    @SerializedName("presetPointIndex") var presetPointIndex: String? = null,
    @SerializedName("speed") var speed: String? = null,
    @SerializedName("standingTime") var standingTime: String? = null
)
