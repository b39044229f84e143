/*
 * Shows each stored search keyword as a tag in the search-history list, and shows an empty tag
 * when the keyword is null.
 */
package hik.isee.vmsphone.ui.picturequery.resource.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.LocalSearchKeyword

class SearchFlowAdapter(list: MutableList<LocalSearchKeyword>) :
    BaseQuickAdapter<LocalSearchKeyword, BaseViewHolder>(R.layout.vms_layout_search_history_item, list) {
    override fun convert(holder: BaseViewHolder, item: LocalSearchKeyword) {
        holder.setText(R.id.keywordTag, item.keyword ?: "")
    }
}
