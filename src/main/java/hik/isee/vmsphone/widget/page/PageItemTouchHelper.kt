package hik.isee.vmsphone.widget.page

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Drags windows of the grid (see [DragCallback]).
 */
class PageItemTouchHelper(callback: DragCallback) : ItemTouchHelper(callback)
