/*
 * Carries a resource code and type; traceID and spanID may be omitted.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

@Keep
data class PrivilegeParam(
    var resourceIndexCode: String,//区域编号或设备编号
    var resourceType: String,//资源类型
    var traceID: String = String(),
    var spanID: String = String()
)
