/*
 * Adds spacing around RecyclerView items for grid, staggered grid and linear layouts.
 * getItemOffsets first reads the orientation, the span count and the item's span index from the
 * layout manager. It then splits the gaps between columns, or rows, so that all cells come out the
 * same size, and puts spacing after each item along the scroll axis. The includeEdge, includeTop
 * and includeOuterEdge flags add space at the outer edges and for views without a valid adapter
 * position.
 */
package hik.isee.elsphone.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
  private int spacing;
  private boolean includeEdge = false;
  private boolean includeTop = false;
  private boolean includeOuterEdge = false;

  public SpacesItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view); // item position
    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    int oritentation;
    int spanCount = 0;
    int spanIndex = 0;
    if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
      oritentation = lm.getOrientation();
      spanCount = lm.getSpanCount();
      spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
    } else if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager lm = (GridLayoutManager) layoutManager;
      oritentation = lm.getOrientation();
      spanCount = lm.getSpanCount();
      spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
    } else if (layoutManager instanceof LinearLayoutManager) {
      LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
      oritentation = lm.getOrientation();
      // A linear list has one span, and spanIndex stays 0, so the cross-axis offsets come out as
      // 0.
      spanCount = 1;
    } else {
      oritentation = 0;
    }

    // getChildAdapterPosition returns a negative value for a view whose adapter position is
    // unknown, which sends it to the outer-edge branch below.
    if (position >= 0 && position < parent.getAdapter().getItemCount() - 0) {

      if (oritentation == LinearLayoutManager.VERTICAL) {

        float length = parent.getWidth() - spacing * (spanCount + (includeEdge ? 1 : -1));
        float itemSize = length / (float) spanCount;
        float gap = (parent.getWidth() / (float) spanCount) - itemSize;

        int left = includeEdge ? spacing : 0;
        int right = spacing;
        // Each column's left and right insets add up to gap, and the left inset steps so that
        // neighboring columns sum to about spacing. With width 300, 3 spans, spacing 10 and no
        // edge: itemSize is 93.33, gap is 6.67, and the left/right insets are 0/6, 3/3 and 6/0
        // after truncation.
        outRect.left = (int) (left + (right + itemSize) * (float) spanIndex - (float) spanIndex * (parent.getWidth() / (float) spanCount));
        outRect.right = (int) (gap - (float) outRect.left);

        // position < spanCount selects the first row.
        if (position - 0 < spanCount && includeTop) {
          outRect.top = spacing;
        }

        outRect.bottom = spacing; // item bottom

      } else {

        float length = parent.getHeight() - spacing * (spanCount + (includeEdge ? 1 : -1));
        float itemSize = length / (float) spanCount;
        float gap = (parent.getHeight() / (float) spanCount) - itemSize;

        int top = includeEdge ? spacing : 0;
        int bottom = spacing;
        outRect.top = (int) (top + (bottom + itemSize) * (float) spanIndex - (float) spanIndex * (parent.getHeight() / (float) spanCount));
        outRect.bottom = (int) (gap - (float) outRect.top);

        if (position - 0 < spanCount && includeTop) {
          outRect.left = spacing;
        }

        outRect.right = spacing;
      }
    } else {
      // 头和尾的附加空间
      if (includeOuterEdge) {
        if (oritentation == LinearLayoutManager.VERTICAL) {
          outRect.left = includeEdge ? spacing : 0;
          outRect.right = includeEdge ? spacing : 0;
          outRect.top = includeTop ? spacing : 0;
        } else {
          outRect.bottom = includeEdge ? spacing : 0;
          outRect.top = includeEdge ? spacing : 0;
          outRect.left = includeTop ? spacing : 0;
        }
      }

    }
  }
}
