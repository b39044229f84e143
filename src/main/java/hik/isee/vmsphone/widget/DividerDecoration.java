/*
 * Draws a solid colour line after each item of a RecyclerView. getItemOffsets reserves dividerSize
 * pixels below each item in a vertical list, or to its right in a horizontal one, and onDraw
 * paints the ColorDrawable into that gap before the items are drawn. Both methods read the
 * orientation from the layout manager in the same way, falling back to horizontal for any other
 * manager. The start and end offsets inset the line from the list's padded edges, and
 * drawLastDivider lets the last item go without a painted line.
 */
package hik.isee.vmsphone.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 列表分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * One drawable is reused for every line, and its bounds are reset before each draw call.
     */
    private ColorDrawable divider;
    private int startOffset;
    private int endOffset;
    private int dividerSize;
    private boolean drawLastDivider = true;
    /**
     * Read only by the range checks; when true, items without a valid adapter position (-1) also
     * get a gap and a line.
     */
    private boolean drawOutOfRangeDividers = false;

    /**
     * 列表分割线构造函数
     *
     * @param color       分割线颜色
     * @param dividerSize 分割线尺寸
     * @param startOffset 分割线距离左边的距离
     * @param endOffset   分割线距离右边的距离
     */
    public DividerDecoration(int color, int dividerSize, int startOffset, int endOffset) {
        divider = new ColorDrawable(color);
        this.dividerSize = dividerSize;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    /**
     * Affects onDraw only; getItemOffsets reserves the gap after the last item either way.
     */
    public void setDrawLastDivider(boolean drawDivider) {
        this.drawLastDivider = drawDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View itemView, RecyclerView parent, @NonNull RecyclerView.State state) {
        // This is -1 (RecyclerView.NO_POSITION) while an item is being removed, and the range
        // check below then skips it unless drawOutOfRangeDividers is set.
        int adapterPosition = parent.getChildAdapterPosition(itemView);
        int firstItemOffset = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation;
        // GridLayoutManager is a LinearLayoutManager, so it is tested before the plain linear
        // case; StaggeredGridLayoutManager is a separate class and needs its own cast.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else {
            orientation = LinearLayoutManager.HORIZONTAL;
        }
        // With firstItemOffset at 0 this covers positions 0 to itemCount - 1, so every bound item
        // gets a gap, the last one included.
        if ((adapterPosition >= firstItemOffset && adapterPosition < parent.getAdapter().getItemCount() - firstItemOffset)
                || drawOutOfRangeDividers) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.bottom = dividerSize;
            } else {
                outRect.right = dividerSize;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }

        int count = parent.getAdapter().getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else {
            orientation = LinearLayoutManager.HORIZONTAL;
        }

        int lineStart, lineEnd;
        // The line runs across the list, e.g. width 1080, no padding, startOffset 48 and endOffset
        // 0 give x 48 to 1080; horizontal lists use top and bottom in the same way.
        if (orientation == LinearLayoutManager.VERTICAL) {
            lineStart = parent.getPaddingLeft() + startOffset;
            lineEnd = parent.getWidth() - parent.getPaddingRight() - endOffset;
        } else {
            lineStart = parent.getPaddingTop() + startOffset;
            lineEnd = parent.getHeight() - parent.getPaddingBottom() - endOffset;
        }

        // Only attached children are visited, so lines are drawn just for items currently laid
        // out.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            // Example with 5 items and drawLastDivider false: positions 0 to 3 get a line,
            // position 4 does not, and -1 gets one only when drawOutOfRangeDividers is true.
            if ((childAdapterPosition >= 0 && childAdapterPosition < count - 1)
                    || (childAdapterPosition == count - 1 && drawLastDivider)
                    || ((childAdapterPosition < 0 || childAdapterPosition >= count) && drawOutOfRangeDividers)) {

                if (orientation == LinearLayoutManager.VERTICAL) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // The line starts just past the child's bottom margin and is dividerSize tall;
                    // a child bottom of 200 with no margin and size 2 fills y 200 to 202.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerSize;

                    divider.setBounds(lineStart, top, lineEnd, bottom);
                    divider.draw(canvas);
                } else {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Same as the vertical case turned sideways: the strip starts after the right
                    // margin and is dividerSize wide.
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + dividerSize;

                    divider.setBounds(left, lineStart, right, lineEnd);
                    divider.draw(canvas);
                }
            }
        }
    }
}
