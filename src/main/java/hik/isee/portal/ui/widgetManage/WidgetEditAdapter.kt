/*
 * Drives the widget editing list, where each SmallWidget's type field doubles as its view type and
 * selects one of four registered item providers. The activity edits the same list directly and
 * calls moveItem to reorder it, while getSelectedWidgets collects the sorted entries in list
 * order.
 */
package hik.isee.portal.ui.widgetManage

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import hik.isee.portal.model.SmallWidget
import hik.isee.portal.ui.widgetManage.provider.MoreWidgetTitleProvider
import hik.isee.portal.ui.widgetManage.provider.WidgetAddProvider
import hik.isee.portal.ui.widgetManage.provider.WidgetRemoveProvider
import hik.isee.portal.ui.widgetManage.provider.WidgetTitleProvider
import java.util.Collections

class WidgetEditAdapter(list: MutableList<SmallWidget>) :
    BaseProviderMultiAdapter<SmallWidget>(list) {

    /**
     * Same list object the base adapter displays, so swaps here change the shown data directly.
     */
    private val items = list

    init {
        addItemProvider(WidgetTitleProvider())
        addItemProvider(WidgetRemoveProvider())
        addItemProvider(MoreWidgetTitleProvider())
        addItemProvider(WidgetAddProvider())
    }

    fun getSelectedWidgets(): List<SmallWidget> {
        // 类型 1 为已添加的小部件
        return data.takeIf { it.isNotEmpty() }?.filter {
            it.type == SmallWidget.TYPE_SORTED
        } ?: emptyList()
    }

    /**
     * Shifts one element to toPos by adjacent swaps, keeping the others in order; e.g. 2→5 swaps
     * (2,3),(3,4),(4,5), moving items 3–5 back by one.
     */
    fun moveItem(fromPos: Int, toPos: Int) {
        when {
            fromPos < toPos -> for (i in fromPos until toPos) {
                Collections.swap(items, i, i + 1)
            }
            fromPos >= toPos + 1 -> for (i in fromPos downTo toPos + 1) {
                Collections.swap(items, i, i - 1)
            }
            else -> {}
        }
        notifyItemMoved(fromPos, toPos)
    }

    override fun getItemType(data: List<SmallWidget>, position: Int): Int {
        return data[position].type
    }

}
