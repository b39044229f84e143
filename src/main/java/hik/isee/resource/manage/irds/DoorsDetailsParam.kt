package hik.isee.resource.manage.irds

import androidx.annotation.Keep

/**
 * @Description: 门详情入参
 *
 */
@Keep
data class DoorsDetailsParam(
    var resourceIndexCodes: Array<String>,
    var filterPermission: Boolean = false
)
