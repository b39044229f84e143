/*
 * Shows each fragment tag as its localized name and lets rows be dragged into a new order.
 * moveItem reorders the backing list in place, and getCurrentData hands back that same list for
 * saving.
 */
package hik.isee.vmsphone.ui.select.sort

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.model.LocalTagType
import java.util.Collections

class SortListAdapter(layoutId: Int, data: MutableList<LocalFragmentTag>) :
    BaseQuickAdapter<LocalFragmentTag, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: LocalFragmentTag) {
        holder.setText(R.id.tagText, getTagName(item.tag))
    }

    private fun getTagName(tag: String?): String {
        when (tag) {
            LocalTagType.TYPE_RECENT -> return ResourceUtils.getString(R.string.isecurephone_vms_recent_name)
            LocalTagType.TYPE_COLLECT -> return ResourceUtils.getString(R.string.isecurephone_vms_collect_name)
            LocalTagType.TYPE_REGION -> return ResourceUtils.getString(R.string.isecurephone_vms_region_name)
            LocalTagType.TYPE_VIEW -> return ResourceUtils.getString(R.string.isecurephone_vms_view_resource_name)
        }
        // A null or unrecognised tag gets an empty label.
        return ""
    }

    fun getCurrentData(): List<LocalFragmentTag> {
        if (data.isEmpty()) {
            return emptyList()
        }
        return data
    }

    /**
     * 交换
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Adjacent swaps shift the rows in between by one: moving 1 to 3 swaps (1,2) then (2,3),
        // so the item ends at 3 and the old items 2 and 3 move up; 3 to 1 swaps (3,2) then (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        // One move notification matches the net effect of the swaps, so the rows in between are
        // not redrawn one by one.
        notifyItemMoved(fromPosition, toPosition)
    }
}
