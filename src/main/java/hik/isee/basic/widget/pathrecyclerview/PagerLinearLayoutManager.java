/*
 * Makes smooth scrolls in a horizontal list stop with the target item centered.
 * smoothScrollToPosition hands each request to a CenteringSmoothScroller, whose horizontal offset
 * moves the target view's midpoint to half of the layout manager's width; snapPreference is
 * ignored.
 */
package hik.isee.basic.widget.pathrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PagerLinearLayoutManager extends LinearLayoutManager {

    public PagerLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenteringSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    class CenteringSmoothScroller extends LinearSmoothScroller {

        CenteringSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // With no layout manager, or one that cannot scroll horizontally, no horizontal
            // correction is made.
            if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                return 0;
            }

            final int left = view.getLeft();
            final int right = view.getRight();
            final int center = (left + right) / 2;

            // Example: width 1080 and a view from 100 to 300 give center 200 and offset 340, so
            // the view must move 340 pixels right.
            return layoutManager.getWidth() / 2 - center;
        }
    }
}
