/*
 * A multi-type grid adapter whose item types double as view types, so each MicroApp's type picks
 * its provider. It also reads and rearranges the list it was given. getSelectedItems filters by
 * type. moveItem shifts one element by adjacent swaps and reports a single move.
 */
package hik.isee.portal.ui.appManage

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import hik.isee.portal.model.MicroApp
import hik.isee.portal.ui.appManage.provider.AppIconProvider
import hik.isee.portal.ui.appManage.provider.AppItemProvider
import hik.isee.portal.ui.appManage.provider.PlaceholderProvider
import hik.isee.portal.ui.appManage.provider.TitleProvider
import java.util.Collections

class AppEditListAdapter(private val list: MutableList<MicroApp>) :
    BaseProviderMultiAdapter<MicroApp>(list) {

    companion object {
        /**
         * The fragment sets these values on items to mark which section each one is in, and the
         * spanSizeLookup reads them to size grid cells.
         */
        const val ITEM_SELECTED = 1
        const val ITEM_NOT_SELECT = 0
        const val TITLE_SELECTED = 2
        const val TITLE_UNSELECT = 3
    }

    init {
        addItemProvider(PlaceholderProvider())
        addItemProvider(AppIconProvider())
        addItemProvider(TitleProvider())
        addItemProvider(AppItemProvider())
    }

    /**
     * 获取已选中的应用列表
     */
    fun getSelectedItems(): List<MicroApp> {
        if (data.isEmpty()) {
            return emptyList()
        }
        val selectList = mutableListOf<MicroApp>()
        // Keeps list order, so the saved order matches the on-screen order of the selected block.
        data.forEach {
            if (it.type == ITEM_SELECTED) {
                selectList.add(it)
            }
        }
        return selectList
    }

    override fun getItemType(data: List<MicroApp>, position: Int): Int {
        return data[position].type
    }

    /**
     * 移动items
     */
    fun moveItem(from: Int, to: Int) {
        // Example: from 2 to 5 swaps (2,3), (3,4), (4,5); the item lands at 5 and items 3–5 each
        // move up one. The else branch mirrors this downward.
        if (from < to) {
            for (i in from until to) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
        notifyItemMoved(from, to)
    }

}
