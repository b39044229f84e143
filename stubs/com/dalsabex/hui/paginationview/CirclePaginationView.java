// Stand-in for the HUI page dots (com.dalsabex.hui.paginationview, missing): a dot for each page reached so far, the current one in the brand colour.
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CirclePaginationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 1, selected, unSelectColor = 0x33000000;

    public CirclePaginationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectPosition(int position) { selected = position; count = Math.max(count, position + 1); invalidate(); }

    public void setUnSelectColor(int color) { unSelectColor = color; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f, step = r * 4, x = getWidth() / 2f - step * (count - 1) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? getResources().getColor(hik.isee.R.color.hui_brand) : unSelectColor);
            canvas.drawCircle(x + i * step, r, r, paint);
        }
    }
}
