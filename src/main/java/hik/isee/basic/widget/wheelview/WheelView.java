/*
 * Draws a vertical text picker that scrolls by touch. Its state is the item list, currentItem and
 * a pixel offset for the drag in progress. onTouchEvent adds finger movement to the offset, and
 * each time the offset passes half an item height it moves currentItem one step and takes a full
 * item height back off. onDraw paints the items around currentItem, shifted by the offset. On
 * release the offset is dropped and the listener gets currentItem. Five rows fit in the height,
 * and loop decides whether indexes wrap around or stop at the ends.
 */
package hik.isee.basic.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of text items: drag to scroll (optionally looping), it settles on the nearest item and reports
 * its index; the centre item sits between two divider lines.
 */
public class WheelView extends View {
    public enum DividerType { FILL, WRAP }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final List<String> items = new ArrayList<>();
    private boolean loop;
    private DividerType dividerType = DividerType.FILL;
    private int currentItem;
    private float offset;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(size);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(size * 1.1f);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
    }

    public void setItems(List<?> list) {
        items.clear();
        for (Object o : list) {
            items.add(String.valueOf(o));
        }
        // Keeps the current index inside the new list, or at 0 when the list is empty; for
        // example, a new list of 3 items moves index 7 to 2.
        currentItem = Math.min(currentItem, Math.max(0, items.size() - 1));
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        // Any partial drag is dropped so the new item is drawn exactly centred.
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        listener = l;
    }

    private float itemHeight() {
        int h = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        // Each row is one fifth of the view's height; before layout has given a height, twice the
        // text size is used instead.
        return h > 0 ? h / (float) VISIBLE_ITEMS : textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the text size, then accepts what the parent allows: 16sp at
        // density 2 is 32 px text, so 320 px.
        int h = resolveSize((int) (textPaint.getTextSize() * 2 * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        // WRAP shortens both divider lines by a quarter of the width at each end; FILL draws them
        // edge to edge.
        float lineInset = dividerType == DividerType.FILL ? 0 : getWidth() / 4f;
        canvas.drawLine(lineInset, centerY - ih / 2, getWidth() - lineInset, centerY - ih / 2, dividerPaint);
        canvas.drawLine(lineInset, centerY + ih / 2, getWidth() - lineInset, centerY + ih / 2, dividerPaint);
        // Three rows are drawn on each side of the centre, one more than are fully visible, so a
        // row sliding in during a drag is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (loop) {
                // Wraps negative and too-large indexes into range: with 10 items, -1 becomes 9 and
                // 11 becomes 1.
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * ih + offset;
            // The centre row gets the larger dark paint only while the drag has moved it less than
            // half a row.
            Paint p = i == 0 && Math.abs(offset) < ih / 2 ? centerPaint : textPaint;
            // Shifts the baseline by half of ascent plus descent so the text is vertically centred
            // on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (p.descent() + p.ascent()) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each whole item height scrolled moves the current item by one.
                while (offset > ih / 2) {
                    // Dragging down gives a positive offset, which shows earlier items, so
                    // currentItem goes down. With 100 px rows, an offset of 60 becomes -40 and the
                    // index drops by one.
                    offset -= ih;
                    step(-1);
                }
                while (offset < -ih / 2) {
                    offset += ih;
                    step(1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the leftover partial drag so the row nearest the centre snaps into place;
                // the listener is told on cancel as well as on release.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void step(int delta) {
        int next = currentItem + delta;
        if (loop) {
            next = ((next % items.size()) + items.size()) % items.size();
        } else {
            // Without loop the index is held at the first or last item, so dragging past an end
            // changes nothing.
            next = Math.max(0, Math.min(items.size() - 1, next));
        }
        currentItem = next;
    }
}
