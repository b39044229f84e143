/*
 * Diffs a mixed list whose rows are either regions or resources, told apart by type. Rows of
 * different types are never the same item; regions match by regionIndexCode and resources by
 * indexCode. The content check compares the row's collect or select flags plus the bean fields the
 * row shows. Any other type value fails both checks, so such rows are always removed and inserted
 * again.
 */
package hik.isee.vmsphone.model.diff

import androidx.recyclerview.widget.DiffUtil

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.model.RegionResourceBean

/**
 * 本地资源目录 Diff 处理
 */
class RegionResourceBeanDiffCallback : DiffUtil.ItemCallback<RegionResourceBean>() {

    override fun areItemsTheSame(
        oldItem: RegionResourceBean,
        newItem: RegionResourceBean
    ): Boolean {
        // Checking type first keeps a region and a resource that share the same code from being
        // paired as one item.
        if (oldItem.type != newItem.type) {
            return false
        }
        // type 为 0 时比较区域，为 1 时比较资源
        return if (oldItem.type == RegionResourceBean.TYPE_REGION) {
            // If both rows lack a region bean, null == null is true, so they still count as the
            // same item.
            oldItem.regionBean?.regionIndexCode == newItem.regionBean?.regionIndexCode
        } else if (oldItem.type == RegionResourceBean.TYPE_RESOURCE) {
            oldItem.resourceBean?.indexCode == newItem.resourceBean?.indexCode
        } else {
            false
        }
    }

    override fun areContentsTheSame(
        oldItem: RegionResourceBean,
        newItem: RegionResourceBean
    ): Boolean {
        // Each branch applies let to both beans. If either bean is null the chain yields null and
        // the elvis gives false, so a row missing its bean is always rebound. For example, an
        // unchanged region whose onlineNumber goes from 3 to 4 fails only the last comparison and
        // is redrawn.
        return if (oldItem.type == RegionResourceBean.TYPE_REGION) {
            (oldItem.regionBean?.let { oldRegionBean: VmsRegionBean ->
                newItem.regionBean?.let { newRegionBean: VmsRegionBean ->
                    oldItem.isCollect == newItem.isCollect
                            && oldItem.showCollect == newItem.showCollect
                            && oldRegionBean.name == newRegionBean.name
                            && oldRegionBean.isCascade == newRegionBean.isCascade
                            && oldRegionBean.regionPath == newRegionBean.regionPath
                            && oldRegionBean.cameraNumber == newRegionBean.cameraNumber
                            && oldRegionBean.onlineNumber == newRegionBean.onlineNumber
                }
            } ?: false)
        } else if (oldItem.type == RegionResourceBean.TYPE_RESOURCE) {
            (oldItem.resourceBean?.let { oldResourceBean: ResourceBean ->
                newItem.resourceBean?.let { newResourceBean: ResourceBean ->
                    (oldItem.isSelect == newItem.isSelect
                            && oldItem.showCheck == newItem.showCheck
                            && oldResourceBean.name == newResourceBean.name
                            && oldResourceBean.pathName == newResourceBean.pathName
                            && oldResourceBean.status == newResourceBean.status
                            && oldResourceBean.onlineStatus == newResourceBean.onlineStatus
                            && oldResourceBean.decodeTag == newResourceBean.decodeTag
                            && oldResourceBean.transType == newResourceBean.transType
                            && oldResourceBean.isCascade == newResourceBean.isCascade
                            && oldResourceBean.cameraType == newResourceBean.cameraType
                            && oldResourceBean.capability == newResourceBean.capability)
                }
            }) ?: false
        } else {
            // An unknown type is never equal in content either.
            false
        }
    }

}
