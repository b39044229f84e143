/*
 * Lists saved search keywords in the search history row layout, showing an empty string for any
 * null keyword.
 */
package hik.isee.acsphone.ui.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.acsphone.R
import hik.isee.acsphone.model.LocalSearchKeyword

class SearchFlowAdapter(list: MutableList<LocalSearchKeyword>) : BaseQuickAdapter<LocalSearchKeyword, BaseViewHolder>(R.layout.acsphone_item_search_history, list) {
    override fun convert(holder: BaseViewHolder, item: LocalSearchKeyword) {
        holder.setText(R.id.item_name_view, item.keyword.orEmpty())
    }
}
