/*
 * Tells DiffUtil when two search-keyword rows match. Identity and content are both the keyword
 * text alone, so a kept row never counts as changed; rows are only added or removed.
 */
package hik.isee.vmsphone.model.diff

import androidx.recyclerview.widget.DiffUtil

import hik.isee.vmsphone.model.LocalSearchKeyword

/**
 * 本地搜索关键字 Diff 处理
 */
class LocalSearchKeywordDiffCallback : DiffUtil.ItemCallback<LocalSearchKeyword>() {

    override fun areItemsTheSame(
        oldItem: LocalSearchKeyword,
        newItem: LocalSearchKeyword
    ): Boolean {
        return oldItem.keyword == newItem.keyword
    }

    /**
     * Same test as areItemsTheSame, so other keyword fields never trigger a rebind.
     */
    override fun areContentsTheSame(
        oldItem: LocalSearchKeyword,
        newItem: LocalSearchKeyword
    ): Boolean {
        return oldItem.keyword == newItem.keyword
    }

}
