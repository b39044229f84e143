/*
 * Converts a ResourceBean into a RecentResource, leaving both flags false.
 */
package hik.isee.vmsphone.model

import hik.isee.resource.manage.vms.model.ResourceBean

fun ResourceBean.toRecentResource(): RecentResource {
    return RecentResource(this)
}
