/*
 * Diffs plain resource lists. indexCode is the identity, and nine shown fields, among them name,
 * path, both statuses and capability, decide whether a row is rebound.
 */
package hik.isee.vmsphone.model.diff

import androidx.recyclerview.widget.DiffUtil

import hik.isee.resource.manage.vms.model.ResourceBean

/**
 * 本地资源 Diff 处理
 */
class ResourceBeanDiffCallback : DiffUtil.ItemCallback<ResourceBean>() {

    override fun areItemsTheSame(
        oldItem: ResourceBean,
        newItem: ResourceBean
    ): Boolean {
        return oldItem.indexCode == newItem.indexCode
    }

    override fun areContentsTheSame(
        oldItem: ResourceBean,
        newItem: ResourceBean
    ): Boolean {
        // These are the same fields the resource branch of RegionResourceBeanDiffCallback
        // compares, so both lists refresh on the same changes; keep the two in step.
        return oldItem.name == newItem.name
                && oldItem.pathName == newItem.pathName
                && oldItem.status == newItem.status
                && oldItem.onlineStatus == newItem.onlineStatus
                && oldItem.decodeTag == newItem.decodeTag
                && oldItem.transType == newItem.transType
                && oldItem.isCascade == newItem.isCascade
                && oldItem.cameraType == newItem.cameraType
                && oldItem.capability == newItem.capability
    }

}
