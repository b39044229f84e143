/*
 * Lets the user pick a date and a time of day in a full-height bottom sheet and hands the result
 * to a TimeSelectListener. initViews, run from onCreateView, seeds one mutable Calendar with the
 * current moment. The calendar view then writes year, month and day into it, and three looping
 * wheels write hour, minute and second. setupBottomSheet, run from onStart, stretches and expands
 * the sheet and stores its behaviour, which both title buttons use to hide it.
 */
package hik.isee.elsphone.ui.center.filter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.haibin.calendarview.CalendarView
import com.mellera.utils.HikTimeUtils
import com.mellera.utils.ResourceUtils
import hik.isee.basic.widget.wheelview.OnItemSelectedListener
import hik.isee.basic.widget.wheelview.WheelView
import hik.isee.elsphone.R
import hik.isee.elsphone.databinding.ElsDialogTimePickBinding
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * 时间选择弹窗，包括了 日历控件，时间选择 WheelView 控件
 */
class TimePickBottomDialog(private val listener: TimeSelectListener? = null)
    : BottomSheetDialogFragment()   {
    /**
     * Assigned only in setupBottomSheet, and only when the sheet container is found; the title
     * buttons read it, so they depend on onStart having run.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var viewBinding: ElsDialogTimePickBinding

    /**
     * Single holder of the chosen moment, milliseconds included, updated one field group at a time
     * by the calendar and the wheels.
     */
    private lateinit var selectedCalendar: Calendar

    /** 设置全屏 */
    private fun setupBottomSheet() {
        val dialog = dialog as BottomSheetDialog
        // 获取 BottomSheet 容器
        val bottomSheet = dialog.delegate.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            // 设置全屏高度
            val layoutParams = it.layoutParams
            (layoutParams as CoordinatorLayout.LayoutParams).height = ScreenUtils.getScreenHeight()
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            // 设置最大弹出高度
            bottomSheetBehavior.peekHeight = ScreenUtils.getScreenHeight()
            // The sheet goes from expanded straight to hidden instead of stopping at the collapsed
            // state.
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun initViews() {
        val currentTime = Calendar.getInstance()
        // Copied so that selectedCalendar can change while currentTime still seeds the three
        // wheels below.
        selectedCalendar = copyCalendar(currentTime)

        val titleBar = viewBinding.timePickerTitle
        titleBar.leftRegion.leftTextButton.setOnClickListener {
            // Both title buttons turn cancelling back on before hiding, because initViews switches
            // it off at its end; while it is off, back press and outside taps leave the sheet
            // open.
            isCancelable = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        titleBar.rightRegion.leftTextButton.setOnClickListener {
            isCancelable = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            // The listener receives the selectedCalendar field itself, not a copy, after the hide
            // has been requested.
            listener?.onTimeSelected(selectedCalendar)
        }

        val today = HikTimeUtils.getTodayStartCalendar()
        // The range ends at today; Calendar.MONTH is zero-based while the calendar view counts
        // months from 1, so for March get returns 2 and 3 is passed.
        viewBinding.calendarView.setRange(1990,
            1, 1,
            today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
            today.get(Calendar.DAY_OF_MONTH))

        viewBinding.calendarView.setOnMonthChangeListener { year, month ->
            val todayNow = HikTimeUtils.getTodayStartCalendar()
            // When the shown month is today's month in a year not before the current one, the
            // right arrow gets the white icon and stops taking clicks.
            if (year >= todayNow.get(Calendar.YEAR) && month == (todayNow.get(Calendar.MONTH) + 1)) {
                viewBinding.calendarRightControl.isClickable = false
                viewBinding.calendarRightControl.setImageResource(R.drawable.els_ic_common_arrow_right_md_white_24)
            } else {
                viewBinding.calendarRightControl.isClickable = true
                viewBinding.calendarRightControl.setImageResource(R.drawable.els_ic_common_arrow_right_md_black_24)
            }
            // The year is passed as a string because MessageFormat formats an Integer with locale
            // grouping, printing 2024 as 2,024; a month number never reaches that size.
            viewBinding.calendarText.text = MessageFormat.format(ResourceUtils.getString(R.string.elsphone_format_date_name),
                year.toString(), month)
        }

        viewBinding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
                // The view's month is 1-based, so month 3 becomes Calendar index 2; set with three
                // arguments leaves hour, minute and second as the wheels left them.
                selectedCalendar.set(calendar.year, calendar.month - 1, calendar.day)
            }

            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar) {
                // Tapping a day outside the range scrolls back to the last accepted date and
                // leaves selectedCalendar unchanged.
                applySelectedDate()
            }
        })

        // Scrolls the calendar to the seeded date, which is today when the dialog opens.
        applySelectedDate()

        // 日历控件左右翻页
        viewBinding.calendarLeftControl.setOnClickListener {
            viewBinding.calendarView.scrollToPre(true)
        }
        viewBinding.calendarRightControl.setOnClickListener {
            viewBinding.calendarView.scrollToNext(true)
        }

        // 文本显示切换月日历日期
        viewBinding.calendarText.text = MessageFormat.format(ResourceUtils.getString(R.string.elsphone_format_date_name),
            viewBinding.calendarView.curYear.toString(), viewBinding.calendarView.curMonth)

        // 时选择器
        viewBinding.hourSelectView.setItems(buildNumberList(24))
        viewBinding.hourSelectView.setLoop(true)
        viewBinding.hourSelectView.setDividerType(WheelView.DividerType.FILL)
        // Each wheel's index equals its value, so the current field indexes the wheel directly; at
        // 14:05, for example, the hour wheel shows item 14 and the minute wheel item 5.
        viewBinding.hourSelectView.currentItem = currentTime.get(Calendar.HOUR_OF_DAY)
        viewBinding.hourSelectView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The index is used as the field value because buildNumberList labels items from 0
                // upward.
                selectedCalendar.set(Calendar.HOUR_OF_DAY, index)
            }
        })
        // 分选择器
        viewBinding.minuteSelectView.setItems(buildNumberList(60))
        viewBinding.minuteSelectView.setLoop(true)
        viewBinding.minuteSelectView.setDividerType(WheelView.DividerType.FILL)
        viewBinding.minuteSelectView.currentItem = currentTime.get(Calendar.MINUTE)
        viewBinding.minuteSelectView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedCalendar.set(Calendar.MINUTE, index)
            }
        })
        // 秒选择器
        viewBinding.secondSelectView.setItems(buildNumberList(60))
        viewBinding.secondSelectView.setLoop(true)
        viewBinding.secondSelectView.setDividerType(WheelView.DividerType.FILL)
        viewBinding.secondSelectView.currentItem = currentTime.get(Calendar.SECOND)
        viewBinding.secondSelectView.setOnItemSelectedListener(object: OnItemSelectedListener{
            override fun onItemSelected(index: Int) {
                selectedCalendar.set(Calendar.SECOND, index)
            }
        })

        // Set after every listener is in place; only the two title buttons undo it.
        isCancelable = false
    }

    /**
     * Converts the zero-based Calendar month back to the view's 1-based month before scrolling, so
     * index 11 becomes month 12.
     */
    private fun applySelectedDate() {
        val year = selectedCalendar.get(Calendar.YEAR)
        val month = selectedCalendar.get(Calendar.MONTH) + 1
        val day = selectedCalendar.get(Calendar.DAY_OF_MONTH)
        viewBinding.calendarView.scrollToCalendar(year, month, day, true)
    }

    private fun copyCalendar(source: Calendar): Calendar {
        val target = Calendar.getInstance()
        // Copying through timeInMillis keeps the same instant in a separate instance, so later
        // edits to one do not touch the other.
        target.timeInMillis = source.timeInMillis
        return target
    }

    /**
     * Builds two-digit labels from 0 to count − 1; count 24 gives 00 through 23, and index 7 shows
     * 07.
     */
    private fun buildNumberList(count: Int): MutableList<String> {
        val list = ArrayList<String>(count)
        for (i in 0 until count) {
            list.add(if (i < 10) "0$i" else i.toString())
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager (no-argument constructor), the listener is gone, so the
        // sheet closes instead of taking a time that nothing receives.
        if (listener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain BottomSheetDialog; its sheet is sized and expanded later, in onStart.
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ElsDialogTimePickBinding.inflate(inflater, container, false)
        initViews()
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Each start reapplies the full-height layout and expanded state and assigns
        // bottomSheetBehavior, which the title buttons need when tapped.
        setupBottomSheet()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TimeSelectListener {
        fun onTimeSelected(calendar: Calendar)
    }
}
