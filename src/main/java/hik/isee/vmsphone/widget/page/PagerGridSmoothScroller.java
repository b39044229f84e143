/*
 * Smooth scroller for PagerGridLayoutManager pages. Once the target item's view is laid out, it
 * asks the manager for the exact distance from the current offset to the start of that item's page
 * and animates by that amount with deceleration. Its speed per pixel comes from PagerLog's
 * threshold and the screen density.
 */
package hik.isee.vmsphone.widget.page;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridSmoothScroller extends LinearSmoothScroller {
    private RecyclerView recyclerView;

    public PagerGridSmoothScroller(@NonNull RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    /**
     * 每像素滚动所需的时间
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel equal the threshold divided by the screen dpi, so a larger
        // threshold means a slower scroll.
        return PagerLog.getThreshold() / displayMetrics.densityDpi;
    }

    /**
     * 处理计算滚动的Action，告诉RecyclerView应该如何移动
     *
     * @param targetView
     * @param state
     * @param action
     */
    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (null == manager) {
            return;
        }
        if (manager instanceof PagerGridLayoutManager) {
            //计算出应该滚动到的dx，dy
            PagerGridLayoutManager gridLayoutManager = (PagerGridLayoutManager) manager;
            // The target's adapter position decides the page, so the scroll lands on the page
            // start even when the target is another cell on that page.
            int[] offset =
                    gridLayoutManager.computeOffsetForPosition(recyclerView.getChildAdapterPosition(targetView));
            int dx = offset[0];
            int dy = offset[1];
            PagerLog.logDebug("dx = " + dx);
            PagerLog.logDebug("dy = " + dy);
            //计算出最终的移动时间
            final int time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
            if (time > 0) {
                //告诉RecyclerView应该如何移动
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }
}
