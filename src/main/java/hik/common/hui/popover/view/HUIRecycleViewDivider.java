/*
 * Draws divider lines between RecyclerView items and reserves room for them through
 * getItemOffsets. With VERTICAL orientation each item gets side space and a vertical line to its
 * right. With HORIZONTAL orientation each item gets space below it, and a horizontal line is drawn
 * there inset from the list edges. Lines are drawn with the theme's listDivider drawable when the
 * theme provides one. The four-argument constructor also adds a filled rectangle in a chosen
 * colour. gap adds extra spacing, and the line sits in the middle of it.
 */
package hik.common.hui.popover.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.util.NavigationUtils;

public class HUIRecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Looks up the theme's listDivider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable drawable;
    private int orientation;

    private int dividerSize = 1;
    private Context context;
    private Paint paint;
    /**
     * Extra spacing beyond the line thickness. It is 0 unless setGap is called, and half of it
     * falls before the line.
     */
    private int gap;

    public HUIRecycleViewDivider(Context context, int orientation) {
        // Any orientation other than the two LinearLayoutManager constants throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }

        this.context = context;
        this.orientation = orientation;

        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        // The drawable is null when the theme defines no listDivider, and the draw methods then
        // skip it.
        drawable = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    /**
     * dividerHeight is the line thickness in pixels. paint is created only here, so the
     * two-argument form draws only the theme drawable.
     */
    public HUIRecycleViewDivider(Context context, int orientation, int dividerHeight, int bgColor) {
        this(context, orientation);
        this.dividerSize = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
    }


    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        // The loop stops one child short, so no line appears under the last visible child. Lines
        // start 16dp in from the left padding and end 20dp before the right padding.
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With gap 8 and dividerSize 1, each row reserves 9 pixels below it, and the line
            // covers pixels 4 to 5 below the child's bottom margin.
            final int top = child.getBottom() + layoutParams.bottomMargin + gap / 2;
            final int bottom = top + dividerSize;
            if (drawable != null) {
                drawable.setBounds(left + NavigationUtils.dpToPx(context, 16), top, right - NavigationUtils.dpToPx(context, 20), bottom);
                drawable.draw(c);
            }
            if (paint != null) {
                c.drawRect(left + NavigationUtils.dpToPx(context, 16), top, right - NavigationUtils.dpToPx(context, 20), bottom, paint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        // Unlike the horizontal case, a line is drawn after every visible child, including the
        // last.
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin + gap / 2;
            final int right = left + dividerSize;
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The space is split between left and right using integer division. For example, 1 + 8
            // = 9 gives 4 on each side, 8 in total.
            outRect.set((dividerSize + gap) / 2, 0, (dividerSize + gap) / 2, 0);
        } else {
            // All of the space goes below the item, matching where drawHorizontal places the line.
            outRect.set(0, 0, 0, dividerSize + gap);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
