/*
 * Binds each stored search keyword to the keywordTag text of a history chip; the activity refills
 * the backing list and calls notifyDataSetChanged.
 */
package hik.isee.dmphone.ui.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.dmphone.R
import hik.isee.dmphone.model.LocalDMSearchKeyword

class SearchKeywordAdapter(layoutResId: Int, data: MutableList<LocalDMSearchKeyword>) :
    BaseQuickAdapter<LocalDMSearchKeyword, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: LocalDMSearchKeyword) {
        holder.setText(R.id.keywordTag, item.keyword)
    }

}
