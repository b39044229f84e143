package hik.isee.resource.manage.irds

import androidx.annotation.Keep

/**
 * @Description: 区域详情入参
 *
 */
@Keep
data class RegionDetailsParam(
    var regionIndexCodes: Array<String>,
    var filterPermission: Boolean = false
)
