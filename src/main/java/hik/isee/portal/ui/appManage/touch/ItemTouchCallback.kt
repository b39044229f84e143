/*
 * Drives drag reordering for ItemTouchHelper. Drags are allowed only for view type 1, and a drop
 * onto a different view type is refused. Each accepted move is handed to the constructor callback
 * as start and end adapter positions, and the callback's result becomes the result of onMove.
 */
package hik.isee.portal.ui.appManage.touch

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ItemTouchCallback(private val callback: (startPos: Int, endPos: Int) -> Boolean) :
    ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Zero flags mean ItemTouchHelper never starts a drag or swipe on other view types.
        if (viewHolder.itemViewType != 1) return makeMovementFlags(0, 0)

        // Grids drag in four directions; linear lists drag up and down and declare a right swipe,
        // which isItemViewSwipeEnabled returning false stops from starting by gesture.
        return if (recyclerView.layoutManager is GridLayoutManager || recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or
                    ItemTouchHelper.RIGHT
            makeMovementFlags(dragFlags, 0)
        } else {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            makeMovementFlags(dragFlags, ItemTouchHelper.RIGHT)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        if (viewHolder.itemViewType != target.itemViewType) return false

        return callback.invoke(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun isItemViewSwipeEnabled() = false

}
