/*
 * Lets DiffUtil compare local views. The id decides which rows are the same view, while name and
 * type decide whether a kept row is redrawn.
 */
package hik.isee.vmsphone.model.diff

import androidx.recyclerview.widget.DiffUtil

import hik.isee.vmsphone.model.LocalView

/**
 * 本地视图 Diff 处理
 */
class LocalViewDiffCallback : DiffUtil.ItemCallback<LocalView>() {

    override fun areItemsTheSame(
        oldItem: LocalView,
        newItem: LocalView
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: LocalView,
        newItem: LocalView
    ): Boolean {
        // Other view fields are not compared, so a change to only those leaves the row as it was.
        return oldItem.viewName == newItem.viewName && oldItem.viewType == newItem.viewType
    }

}
