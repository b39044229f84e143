/*
 * Renders a PictureGroup header as its date text reformatted with slashes, followed by the group
 * size in parentheses. Tapping the header asks the adapter to expand that group's children.
 */
package hik.isee.gallery.ui.manager

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.gallery.R
import hik.isee.gallery.model.PictureGroup

class PictureGroupProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 0
    override val layoutId: Int
        get() = R.layout.filemanager_layout_item_files_group_text

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val group = item as PictureGroup
        val time: String = group.dateInfo

        // yyyy/MM/dd from the group's date text
        val time1 = StringBuilder().let {
            // The fixed offsets need a date text of at least 10 characters, with the year at 0–3,
            // the month at 5–6 and the day at 8–9. The characters at 4 and 7 are replaced by "/".
            // Shorter text throws StringIndexOutOfBoundsException.
            it.append(time.substring(0, 4))
            it.append("/")
            it.append(time.substring(5, 7))
            it.append("/")
            it.append(time.substring(8, 10))
            it.toString()
        }
        val time2 = "(${group.groupSize})"
        helper.setText(R.id.group_date_text, "$time1 $time2")
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        // When getAdapter() returns null, the safe call skips the expansion and the tap does
        // nothing.
        getAdapter()?.expand(position, false, false)
    }
}
