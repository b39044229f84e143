package hik.isee.vmsphone.widget.page

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Makes the grid stop on whole pages. Snapping can be held off until the next drag (while the grid mode
 * changes).
 */
class PagerGridSnapHelper : SnapHelper() {
    private var recyclerView: RecyclerView? = null
    private var snapEnabled = true

    fun setSnapEnabled(enabled: Boolean) {
        snapEnabled = enabled
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) snapEnabled = true
            }
        })
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: android.view.View): IntArray =
        (layoutManager as? PagerGridLayoutManager)?.computeOffsetForPosition(layoutManager.getPosition(targetView))
            ?: intArrayOf(0, 0)

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): android.view.View? =
        if (snapEnabled) (layoutManager as? PagerGridLayoutManager)?.currentPageView else null

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val manager = layoutManager as? PagerGridLayoutManager ?: return RecyclerView.NO_POSITION
        if (!snapEnabled) return RecyclerView.NO_POSITION
        val forward = if (manager.canScrollHorizontally()) velocityX > 0 else velocityY > 0
        return if (forward) manager.nextPageStartPosition else manager.prePageStartPosition
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? =
        recyclerView?.let { PagerGridSmoothScroller(it) }
}
