package hik.isee.resource.manage.irds

import androidx.annotation.Keep

/**
 * @Description: 设备详情参数
 *
 */
@Keep
data class DeviceDetailsParam(
    var resourceIndexCodes: Array<String>,
)
