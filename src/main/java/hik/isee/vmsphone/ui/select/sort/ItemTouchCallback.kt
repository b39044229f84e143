/*
 * Defines a drag-only reordering rule for a RecyclerView through ItemTouchHelper. It picks drag
 * directions from the layout manager, disables swiping, and hands each accepted move to the
 * supplied callback as (fromIndex, toIndex). The callback's Boolean tells ItemTouchHelper whether
 * the move took place.
 */
package hik.isee.vmsphone.ui.select.sort

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ItemTouchCallback(
        private val callback: (fromIndex: Int, toIndex: Int) -> Boolean
) :
    ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {

        // Grids can also move items sideways, so they get all four drag directions; any other
        // layout manager drags only up and down. Swipe flags are 0 in both cases.
        return if (recyclerView.layoutManager is GridLayoutManager ||
            recyclerView.layoutManager is StaggeredGridLayoutManager
        ) {
            ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
            )
        } else {
            ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

    }

    override fun isItemViewSwipeEnabled() = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Items of different view types never trade places, so dragging over an item of another
        // type leaves both where they are.
        if (viewHolder.itemViewType != target.itemViewType) {
            return false
        }
        return callback(viewHolder.adapterPosition, target.adapterPosition)
    }

    /**
     * Left empty because swipe flags are 0 and isItemViewSwipeEnabled returns false.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
