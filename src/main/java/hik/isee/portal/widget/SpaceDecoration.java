/*
 * Sets item offsets so that items in a linear, grid or staggered grid RecyclerView keep equal gaps
 * across the span axis. getItemOffsets takes orientation, span count and span index from the
 * layout manager. It then splits each span's share of the parent width, or height when the list
 * scrolls horizontally, into a leading inset and a trailing inset. The includeEdge and includeTop
 * fields are fixed at true, and only outOfBoundsEnabled can be changed from outside.
 */
package hik.isee.portal.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @Description: 留白
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap size in the same pixel units as the Rect offsets it is written into.
     */
    private int spacing;

    // 设置首尾是否需要与item间距相同
    private boolean includeEdge = true;

    // 首行（列）是否留出间距
    private boolean includeTop = true;

    // 越界位置是否也设置间距
    private boolean outOfBoundsEnabled = false;

    public SpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setOutOfBoundsEnabled(boolean enabled) {
        outOfBoundsEnabled = enabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is NO_POSITION (-1) for a view that is not bound to an adapter item, so the
        // out-of-range branch below catches it.
        int itemPosition = parent.getChildAdapterPosition(view);

        int orientation = 0;
        int spanCount = 0;
        int spanIndex = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Grid must be tested before Linear because GridLayoutManager extends LinearLayoutManager;
        // reversing the checks would treat every grid as a single span.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)params;
            spanIndex = lp.getSpanIndex();
        } else if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)params;
            spanIndex = lp.getSpanIndex();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            // A linear list has one span, so spanIndex stays 0 and the item gets a leading inset
            // on both sides.
            spanCount = 1;
        }
        // With head and tail fixed at 0, the range check only rejects positions below 0 or at or
        // past the adapter's item count.
        int head = 0;
        int tail = 0;
        int extraBottom = 0;
        if (itemPosition < head || itemPosition >= parent.getAdapter().getItemCount() - tail) {
            // Out-of-range items get no offsets unless this is enabled, and even then they get no
            // trailing-side gap.
            if (outOfBoundsEnabled) {
                if (orientation == RecyclerView.VERTICAL) {
                    outRect.left = includeEdge ? spacing : 0;
                    outRect.right = includeEdge ? spacing : 0;
                    outRect.top = includeTop ? spacing : 0;
                } else {
                    outRect.bottom = includeEdge ? spacing : 0;
                    outRect.top = includeEdge ? spacing : 0;
                    outRect.left = includeTop ? spacing : 0;
                }
            }
            return;
        }
        // With head at 0, k equals the adapter position, and k < spanCount marks the first row, or
        // first column when horizontal.
        int k = itemPosition - head;
        if (orientation == RecyclerView.VERTICAL) {
            // width-spacing*n = k*spacing+spanWidth*m
            float v = (parent.getWidth() - spacing * (spanCount + (includeEdge ? 1 : -1))) / (float)spanCount;
            float parentV = parent.getWidth() / (float)spanCount;
            outRect.left = (int) ((includeEdge ? spacing : 0) + (spacing + v) * spanIndex - parentV * spanIndex);
            // This uses the already truncated left value, so each span's insets add up to about
            // parentV minus v.
            outRect.right = (int) (parentV - outRect.left - v);

            if (k < spanCount && includeTop) {
                //最上边缘部分
                outRect.top = spacing;
            }
            // Every row gets a trailing gap, while only the first row gets a top gap, so gaps
            // between rows are not doubled.
            outRect.bottom = spacing + extraBottom;
        } else {

            // height-spacing*n = k*spacing+spanHeight*m
            float v = (parent.getHeight() - spacing * (spanCount + (includeEdge ? 1 : -1))) / (float)spanCount;
            float parentV = parent.getHeight() / (float)spanCount;
            // This is the same split as the vertical case, applied to height, with top and bottom
            // taking the place of left and right.
            outRect.top = (int) ((includeEdge ? spacing : 0) + (spacing + v) * spanIndex - parentV * spanIndex);
            outRect.bottom = (int) (parentV - outRect.top - v);

            if (k < spanCount && includeTop) {
                //最左边缘部分
                outRect.left = spacing;
            }
            outRect.right = spacing + extraBottom;
        }
    }
}
