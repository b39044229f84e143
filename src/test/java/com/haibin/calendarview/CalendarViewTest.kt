package com.haibin.calendarview

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The date pickers' calendar: paging months within the range, and tapping a day reports it; days past the range are refused.
 * Kept: the only test that fails when tapping a day in the time pickers (picture query's span, playback's day, the events'
 * time filter) stops picking it; the screens' tests hand the picker's answer over directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarViewTest {
    @Test
    fun tappedDayIsReportedWithinTheRange() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calendar = CalendarView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(FrameLayout(activity).apply { addView(calendar, 700, FrameLayout.LayoutParams.WRAP_CONTENT) })
        ShadowLooper.idleMainLooper()
        val events = mutableListOf<String>()
        calendar.setRange(2020, 1, 1, 2024, 5, 20)
        calendar.setOnMonthChangeListener { y, m -> events += "month $y-$m" }
        calendar.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(c: Calendar) { events += "out $c" }
            override fun onCalendarSelect(c: Calendar, isClick: Boolean) { events += "pick $c $isClick" }
        })
        calendar.scrollToCalendar(2024, 5, 3, true)
        calendar.scrollToNext(true) // refused: June 2024 is past the range
        // May 2024 starts on a Wednesday (column 3): the 10th is a Friday (column 5) in the second row, the 22nd in the fourth.
        val month = calendar.getChildAt(0)
        fun tap(col: Int, row: Int) {
            val x = month.width / 7f * (col + 0.5f)
            val y = month.height / 6f * (row + 0.5f)
            val t = SystemClock.uptimeMillis()
            month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        }
        tap(5, 1)
        tap(3, 3)
        assertEquals(listOf("month 2024-5", "pick 20240503 false", "pick 20240510 true", "out 20240522"), events)
    }
}
