/*
 * Compares recent-resource rows for DiffUtil. The wrapped resource's indexCode marks the same
 * entry, and name, thumbnail path, selection and check-box visibility decide whether that entry
 * must be rebound.
 */
package hik.isee.vmsphone.model.diff

import androidx.recyclerview.widget.DiffUtil

import hik.isee.vmsphone.model.RecentResource

/**
 * 最近使用资源 Diff 处理
 */
class RecentResourceDiffCallback : DiffUtil.ItemCallback<RecentResource>() {

    override fun areItemsTheSame(
        oldItem: RecentResource,
        newItem: RecentResource
    ): Boolean {
        return oldItem.resource.indexCode == newItem.resource.indexCode
    }

    override fun areContentsTheSame(
        oldItem: RecentResource,
        newItem: RecentResource
    ): Boolean {
        // isSelect and showCheck are list state rather than resource data; they are compared so
        // that toggling a check or entering selection mode refreshes the row.
        return oldItem.resource.name == newItem.resource.name
                && oldItem.resource.recentThumbPath == newItem.resource.recentThumbPath
                && oldItem.isSelect == newItem.isSelect
                && oldItem.showCheck == newItem.showCheck
    }

    /**
     * Returns the default payload, which is null, so a changed row gets a full rebind.
     */
    override fun getChangePayload(oldItem: RecentResource, newItem: RecentResource): Any? {
        return super.getChangePayload(oldItem, newItem)
    }

}
