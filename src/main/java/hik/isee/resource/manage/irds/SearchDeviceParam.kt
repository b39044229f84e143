/*
 * Carries a device name search that, unless overridden, asks for page 1 with 1000 results.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

import hik.isee.resource.manage.irds.model.ResourceType

@Keep
data class SearchDeviceParam(
    var name: String,
    var pageNo: Int = 1,
    var pageSize: Int = 1000,
    var resourceType: ResourceType
)
