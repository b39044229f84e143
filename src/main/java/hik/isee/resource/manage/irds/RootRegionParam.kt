/*
 * Wraps the single ResourceType that a root-region request carries.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

import hik.isee.resource.manage.irds.model.ResourceType

@Keep
data class RootRegionParam(
    var resourceType: ResourceType
)
