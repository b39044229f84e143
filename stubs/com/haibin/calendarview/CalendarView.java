// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): one month at a time within a date range, with marked days,
// a month view class named by app:month_view, and listeners for the picked day and the shown month.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private Calendar min = Calendar.of(1971, 1, 1), max = Calendar.of(2055, 12, 31);
    int showYear, showMonth;
    Calendar selected;
    Map<String, Calendar> schemes = new HashMap<>();
    private final MonthView monthView;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, hik.isee.R.styleable.CalendarView);
        String monthClass = a.getString(hik.isee.R.styleable.CalendarView_month_view);
        a.recycle();
        monthView = monthClass == null ? new PlainMonthView(context) : newMonthView(context, monthClass);
        monthView.host = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showYear = getCurYear();
        showMonth = getCurMonth();
        selected = Calendar.of(showYear, showMonth, java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static MonthView newMonthView(Context context, String name) {
        try {
            return (MonthView) Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("month_view " + name, e);
        }
    }

    public int getCurYear() { return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR); }

    public int getCurMonth() { return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1; }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        min = Calendar.of(minYear, minYearMonth, minYearDay);
        max = Calendar.of(maxYear, maxYearMonth, maxYearDay);
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { selectListener = listener; }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) { monthListener = listener; }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = new HashMap<>(schemeDates);
        monthView.invalidate();
    }

    private boolean inRange(Calendar c) {
        return c.getTimeInMillis() >= min.getTimeInMillis() && c.getTimeInMillis() <= max.getTimeInMillis();
    }

    private void showMonth(int year, int month) {
        int key = year * 12 + month;
        if (key < min.getYear() * 12 + min.getMonth() || key > max.getYear() * 12 + max.getMonth()) return;
        if (year == showYear && month == showMonth) return;
        showYear = year;
        showMonth = month;
        monthView.invalidate();
        if (monthListener != null) monthListener.onMonthChange(year, month);
    }

    /**
     * smoothScroll is ignored here and in scrollToNext and scrollToCalendar, so the month switches
     * at once; the library's month pager animates the change when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(showMonth == 1 ? showYear - 1 : showYear, showMonth == 1 ? 12 : showMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(showMonth == 12 ? showYear + 1 : showYear, showMonth == 12 ? 1 : showMonth + 1);
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar c = Calendar.of(year, month, day);
        if (!inRange(c)) return;
        showMonth(year, month);
        selected = c;
        monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(c, false);
    }

    void onDayTapped(Calendar c) {
        if (!inRange(c)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(c);
            return;
        }
        selected = c;
        monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(c, true);
    }

    /** The month view used when the layout names none: the day numbers, the picked one on a filled circle. */
    static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) { super(context); }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 6f, mItemHeight / 20f, mCurDayTextPaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
