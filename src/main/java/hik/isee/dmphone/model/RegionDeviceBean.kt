/*
 * Holds either a region or a device; type, defaulting to TYPE_REGION, marks which is set, while
 * showCheck and select carry checkbox state.
 */
package hik.isee.dmphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.RegionBean

@Keep
data class RegionDeviceBean(
    var regionBean: RegionBean?,
    var resourceBean: DeviceBean?,
    var type: Int = TYPE_REGION,
    var showCheck: Boolean = false,
    var select: Boolean = false
) {
    companion object {
        const val TYPE_REGION = 0
        const val TYPE_RESOURCE = 1
    }
}
