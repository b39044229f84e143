/*
 * RecyclerView ListAdapter that gets item views from a view factory or a layout id and passes
 * binding to the onBind lambda. Item changes are compared with the given ItemCallback.
 */
package hik.isee.elsphone.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * 通用recyclerView适配器
 */
class GenericDiffListAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val layoutId: Int? = null,
    private val viewFactory: (() -> View)? = null,
    private val onBind: (itemView: View, item: T, position: Int) -> Unit,
) : ListAdapter<T, GenericListViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: GenericListViewHolder, position: Int) {
        if (position >= 0 && position <= currentList.size) {
            onBind(holder.contentView, getItem(position), position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericListViewHolder {
        // The factory is used when both are given. With neither, the error is thrown when the
        // first view holder is created, not when the adapter is built.
        val vh = if (viewFactory != null) {
            GenericListViewHolder(viewFactory.invoke())
        } else {
            val layoutRes = layoutId ?: throw IllegalStateException("Either the layout ID or the view factory need to be non-null")
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            GenericListViewHolder(view)
        }
        return vh
    }
}
