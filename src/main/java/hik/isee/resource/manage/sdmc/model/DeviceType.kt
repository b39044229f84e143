/*
 * Lists three device types; each code string is passed in but not kept as a property.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

/**
 * description: 设备类型枚举
 */
@Keep
enum class DeviceType constructor(code: String) {
    VMS("vms"),
    ACS("acs"),
    VIS("vis");
}
