/*
 * Fills each row of the search keyword list with one stored LocalSearchKeyword, copying only its
 * keyword text into the keywordTag view.
 */
package hik.isee.vmsphone.ui.resource.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.LocalSearchKeyword

class SearchKeywordAdapter(layoutResId: Int, data: MutableList<LocalSearchKeyword>) :
    BaseQuickAdapter<LocalSearchKeyword, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: LocalSearchKeyword) {
        holder.setText(R.id.keywordTag, item.keyword)
    }
}
