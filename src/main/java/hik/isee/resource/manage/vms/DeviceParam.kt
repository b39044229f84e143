/*
 * Device request keyed by deviceIndexCode; by default it asks for page 1 with pageSize 1000, an
 * empty resourceIndexCode and both flags false.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

@Keep
data class DeviceParam(
    var deviceIndexCode: String,
    var resourceIndexCode: String = "",
    var pageNo: Int = 1,
    var pageSize: Int = 1000,
    var needPrivilege: Boolean = false,
    var isEzviz: Boolean = false
)
