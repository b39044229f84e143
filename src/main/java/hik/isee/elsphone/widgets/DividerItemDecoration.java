/*
 * Draws a divider strip between RecyclerView items and reserves room for it. The divider is either
 * the theme's listDivider drawable or a given drawable resource, whose intrinsic height then sets
 * the strip size. getItemOffsets leaves that many pixels below every item, and onDraw picks a
 * drawing pass by orientation.
 */
package hik.isee.elsphone.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  private Drawable divider;
  private int orientation;
  private Paint paint;
  private int dividerSize = 2;

  public DividerItemDecoration(Context context, int orientation) {
    // Only LinearLayoutManager's two orientation values are accepted; anything else throws
    // IllegalArgumentException.
    if (orientation != LinearLayoutManager.VERTICAL
        && orientation != LinearLayoutManager.HORIZONTAL) {
      throw new IllegalArgumentException("请输入正确的参数！");
    }
    this.orientation = orientation;

    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    // Index 0 is the single entry of ATTRS, the theme's listDivider.
    divider = a.getDrawable(0);
    a.recycle();
  }

  public DividerItemDecoration(final Context context, final int orientation,
                               @DrawableRes final int drawableId) {
    this(context, orientation);
    divider = ContextCompat.getDrawable(context, drawableId);
    // The drawable's intrinsic height replaces the default size of 2 px, both for the offset and
    // for the drawn strip.
    dividerSize = divider.getIntrinsicHeight();
  }

  @Override
  public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view,
                             @NonNull final RecyclerView parent,
                             @NonNull final RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Each item, the last one included, gets dividerSize pixels below it and no other offset.
    outRect.set(0, 0, 0, dividerSize);
  }

  @Override
  public void onDraw(@NonNull final Canvas c, @NonNull final RecyclerView parent,
                     @NonNull final RecyclerView.State state) {
    super.onDraw(c, parent, state);
    // VERTICAL draws a strip below each child. HORIZONTAL draws a strip to the right of each
    // child.
    if (orientation == LinearLayoutManager.VERTICAL) {
      drawHorizontal(c, parent);
    } else {
      drawVertical(c, parent);
    }
  }

  private void drawHorizontal(Canvas c, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
    final int childSize = parent.getChildCount();
    // The loop stops before the last attached child, so no divider follows it: with 5 children, 4
    // dividers are drawn.
    for (int i = 0; i < childSize - 1; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      // The strip starts below the child's bottom margin and spans the parent's width inside its
      // padding.
      final int top = child.getBottom() + layoutParams.bottomMargin;
      final int bottom = top + dividerSize;
      // divider is null when the theme defines no listDivider; the rectangle is drawn only when
      // paint has been set.
      if (divider != null) {
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      }
      if (paint != null) {
        c.drawRect(left, top, right, bottom, paint);
      }
    }
  }

  private void drawVertical(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
    final int childSize = parent.getChildCount();
    for (int i = 0; i < childSize - 1; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      // Mirrors drawHorizontal: the strip starts right of the child's right margin and spans the
      // parent's height inside its padding.
      final int left = child.getRight() + layoutParams.rightMargin;
      final int right = left + dividerSize;
      if (divider != null) {
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      }
      if (paint != null) {
        c.drawRect(left, top, right, bottom, paint);
      }
    }
  }
}
