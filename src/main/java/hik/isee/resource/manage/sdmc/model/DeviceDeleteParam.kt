/*
 * Asks for deletion of the listed index codes, all of one device type.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

@Keep
data class DeviceDeleteParam(
    val deviceIndexCodes: List<String>, //删除的目标设备索引
    val deviceType: DeviceType //删除的目标设备类型
)
