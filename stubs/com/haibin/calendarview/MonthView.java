// Stand-in for haibin CalendarView's MonthView (com.haibin.calendarview, not served): draws one month as a 7-column grid through its hooks and picks the tapped day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View {
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    protected final Paint mCurMonthTextPaint = textPaint(0xE6000000);
    protected final Paint mOtherMonthTextPaint = textPaint(0x4D000000);
    protected final Paint mCurDayTextPaint = textPaint(0xFF1F6FE5);
    protected final Paint mSelectTextPaint = textPaint(0xFFFFFFFF);
    protected final Paint mSelectedPaint = textPaint(0xFF1F6FE5);
    CalendarView host;

    public MonthView(Context context) {
        super(context);
    }

    private Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(14 * getContext().getResources().getDisplayMetrics().scaledDensity);
        return p;
    }

    protected void onPreviewHook() {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    protected boolean isSelected(Calendar calendar) {
        return calendar.equals(host.selected);
    }

    private int firstCell() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(host.showYear, host.showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(host.showYear, host.showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
        onPreviewHook();
        int first = firstCell();
        // Only the shown month's days get cells; the library's default mode also fills the leading
        // and trailing cells with the days of the neighbouring months.
        for (int day = 1; day <= daysInMonth(); day++) {
            Calendar calendar = Calendar.of(host.showYear, host.showMonth, day);
            int cell = first + day - 1, x = cell % 7 * mItemWidth, y = cell / 7 * mItemHeight;
            boolean hasScheme = host.schemes.containsKey(calendar.toString()), selected = isSelected(calendar);
            if (selected) {
                // Here the mark follows a selected day only when onDrawSelected returns false; the
                // library reads that return value the other way and draws the mark only when it
                // returns true.
                if (!onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme) onDrawScheme(canvas, calendar, x, y);
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int cell = (int) (event.getY() / (getHeight() / 6)) * 7 + (int) (event.getX() / (getWidth() / 7));
            int day = cell - firstCell() + 1;
            if (day >= 1 && day <= daysInMonth()) host.onDayTapped(Calendar.of(host.showYear, host.showMonth, day));
        }
        return true;
    }
}
