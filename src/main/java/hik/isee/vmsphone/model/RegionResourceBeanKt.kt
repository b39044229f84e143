/*
 * Builds a RegionResourceBean from a region or a resource, setting the matching type and leaving
 * the other bean null.
 */
package hik.isee.vmsphone.model

import hik.isee.resource.manage.vms.model.ControlType
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean

/**
 * resourceType should be a ControlType value and replaces the "preview" default.
 */
fun VmsRegionBean.toRegionResourceBean(@ControlType resourceType: String): RegionResourceBean {
    return RegionResourceBean(this, null, type = RegionResourceBean.TYPE_REGION, resourceType = resourceType)
}

fun ResourceBean.toRegionResourceBean(@ControlType resourceType: String): RegionResourceBean {
    return RegionResourceBean(null, this, type = RegionResourceBean.TYPE_RESOURCE, resourceType = resourceType)
}
