/*
 * Smooth scrolls end with the target item centred horizontally instead of aligned to an edge.
 * smoothScrollToPosition starts a CenterSmoothScroller. Once the target view is laid out, the
 * scroller returns the offset between the list's horizontal centre and the view's centre as the
 * distance to travel.
 */
package hik.isee.elsphone.widgets.pathrecyclerview;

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
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            // Vertical or detached layouts return 0, so this scroller never moves anything
            // horizontally for them. snapPreference is ignored.
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                return 0;
            }

            int left = view.getLeft();
            int right = view.getRight();
            int start = (layoutManager.getWidth()) / 2;
            int end = (left + right) / 2;
            // Example: list width 1000 gives start 500; a view spanning 600 to 800 has centre 700,
            // so this returns -200 and the scroll moves that view 200 to the left, putting its
            // centre at 500.
            return start - end;
        }
    }
}
