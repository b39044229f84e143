/*
 * Carries a paged query for regions under a parent region code, filtered by cascade and resource
 * type; pageSize defaults to 50.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.ResourceType

@Keep
data class RegionParam(
    var parentRegionCode: String,
    var pageNo: Int,
    var pageSize: Int = 50,
    var cascadeType: CascadeType,
    var resourceType: ResourceType
)
