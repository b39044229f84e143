/*
 * A bottom sheet that lets the user pick a date on a month calendar and an hour and minute on two
 * wheels, then passes the result to a listener when OK is tapped. onCreate reads the date, record
 * position and camera and service codes from the arguments, copies the date into selectedCalender
 * and, when a camera code is present, starts a month-record query. initViews wires the calendar
 * and both wheels so every pick writes into that same selectedCalender. Query results are turned
 * from a comma-separated day list into calendar marks, and dataLoaded controls when a month change
 * starts a new query. onStart makes the sheet full height and expanded, and in landscape narrows
 * it to half the screen at the end edge.
 */
package hik.isee.vmsphone.ui.select.playback

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.Calendar as CalendarDay
import com.mellera.utils.HikTimeUtils
import com.mellera.utils.ResourceUtils
import hik.isee.basic.widget.wheelview.OnItemSelectedListener
import hik.isee.basic.widget.wheelview.WheelView
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsDialogTimePickBinding
import hik.isee.vmsphone.model.RecordQueryCondition
import hik.isee.vmsphone.repository.VideoDataRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.text.MessageFormat
import java.util.Calendar

/**
 * Desc:选择时间dialog
 */
class TimePickBottomDialog() : BottomSheetDialogFragment() {

    // The query travels in the arguments, so a dialog the system re-creates (e.g. on rotation) shows the same
    // date and camera; the listener cannot, so in a re-created dialog OK only closes it.
    constructor(
        queryCondition: RecordQueryCondition,
        cameraIndexCode: String? = null,
        serviceIndexCode: String? = null,
        listener: TimeSelectListener
    ) : this() {
        // The keys written here must match the ones read back in onCreate; the listener is kept
        // only as a field, not in the Bundle.
        arguments = Bundle().apply {
            putSerializable("query_calendar", queryCondition.currCalendar)
            putInt("query_record_pos", queryCondition.recordPos)
            putString("camera_index_code", cameraIndexCode)
            putString("service_index_code", serviceIndexCode)
        }
        this.listener = listener
    }

    companion object Factory {
        /**
         * Builds the dialog through the same constructor, so it puts the query into the arguments
         * and keeps the listener in the same way.
         */
        fun newInstance(
            queryCondition: RecordQueryCondition,
            cameraIndexCode: String?,
            serviceIndexCode: String?,
            listener: TimeSelectListener
        ): TimePickBottomDialog {
            return TimePickBottomDialog(queryCondition, cameraIndexCode, serviceIndexCode, listener)
        }
    }

    private lateinit var binding: VmsDialogTimePickBinding

    /**
     * Only currCalendar and recordPos are filled in, from the arguments in onCreate.
     */
    private val queryCondition = RecordQueryCondition()

    private var cameraIndexCode: String? = null

    private var serviceIndexCode: String? = null

    //外层BottomSheetBehavior
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Working copy of the chosen date and time; the calendar and both wheels write into it, and it
     * is the object handed to the listener.
     */
    private lateinit var selectedCalender: Calendar

    /**
     * Stays false until a month query has finished; until then, month changes in the calendar
     * start no query.
     */
    private var dataLoaded = false

    private var listener: TimeSelectListener? = null

    interface TimeSelectListener {
        fun onTimeSelected(calendar: Calendar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().let {
            // A missing calendar reads as null, and the code below then falls back to the current
            // time.
            queryCondition.currCalendar = it.getSerializable("query_calendar") as Calendar?
            queryCondition.recordPos = it.getInt("query_record_pos")
            cameraIndexCode = it.getString("camera_index_code")
            serviceIndexCode = it.getString("service_index_code")
        }
        val cal = queryCondition.currCalendar ?: Calendar.getInstance()
        // Copying means later edits change only this instance, not queryCondition.currCalendar.
        selectedCalender = copyCalendar(cal)
        if (!cameraIndexCode.isNullOrEmpty()) {
            // Calendar.MONTH is zero-based, so the query gets month + 1; a MONTH value of 2 is
            // requested as month 3.
            requestMonthRecord(
                queryCondition.recordPos,
                serviceIndexCode,
                cameraIndexCode!!,
                selectedCalender.get(Calendar.YEAR),
                selectedCalender.get(Calendar.MONTH) + 1
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // adjustBottomSheet casts the dialog to BottomSheetDialog, so this must keep returning
        // one.
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initViews runs before the view is returned, so every listener is in place before the
        // dialog is shown.
        binding = VmsDialogTimePickBinding.inflate(inflater, container, false)
        initViews()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                if (!ScreenUtils.isPortrait()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                    BarUtils.setStatusBarVisibility(window, false)
                }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet is made full height and expanded again each time the
        // dialog is shown.
        adjustBottomSheet()
        // 如果当前是横屏，设置弹窗宽度为屏幕宽度的一半
        if (ScreenUtils.isLandscape()) {
            dialog?.let {
                it.window?.let {
                    it.setGravity(Gravity.END)
                    // Half the screen width for the sheet; a 2400 px wide screen gives 1200 px,
                    // with full height.
                    it.setLayout(ScreenUtils.getScreenWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }
    }

    /**
     * 底部弹窗铺满高度并直接展开
     */
    private fun adjustBottomSheet() {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // The sheet container is looked up by the Material library's id; if it is absent, nothing
        // is changed and bottomSheetBehavior stays unset.
        val bottomSheet = bottomSheetDialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val coordinatorLayoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            coordinatorLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            //默认展开高度
            bottomSheetBehavior.peekHeight = ScreenUtils.getScreenHeight()
            //跳过收缩状态，不允许收缩
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        binding.timePickerTitle.leftRegion.leftTextButton.setOnClickListener {
            // initViews sets isCancelable to false, so back presses and outside taps are ignored;
            // it is set back to true before closing here.
            isCancelable = true
            dismiss()
        }
        binding.timePickerTitle.middleRegion.titleView.ellipsize = TextUtils.TruncateAt.END
        binding.timePickerTitle.rightRegion.leftTextButton.setOnClickListener {
            isCancelable = true
            // Only milliseconds are zeroed; seconds keep whatever value came from the copied
            // calendar.
            selectedCalender.set(Calendar.MILLISECOND, 0)
            // The listener is null in a dialog the system re-created, so then OK only closes it.
            listener?.onTimeSelected(selectedCalender)
            dismiss()
        }

        //设置可选日期范围，最晚到今天
        val today = HikTimeUtils.getTodayStartCalendar()
        // The calendar library uses one-based months, so the range runs from 1 Jan 1990 to today
        // with MONTH + 1.
        binding.calendarView.setRange(
            1990, 1, 1,
            today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)
        )
        // The month received here is one-based, the same as the MONTH + 1 values it is compared
        // with below.
        binding.calendarView.setOnMonthChangeListener { year, month ->
            binding.calendarText.text =
                MessageFormat.format(ResourceUtils.getString(R.string.isecurephone_vms_format_date_name),
                    year.toString(),
                    month)
            // Month changes request data only once dataLoaded is true, which happens once a month
            // query has finished; the first month is requested from onCreate.
            if (dataLoaded && !cameraIndexCode.isNullOrEmpty()) {
                requestMonthRecord(queryCondition.recordPos, serviceIndexCode, cameraIndexCode!!, year, month)
            }
            val today = HikTimeUtils.getTodayStartCalendar()
            // The right arrow is disabled only when the shown month is the current month of the
            // current year; if today is in month 6, showing month 6 of this year gives the white
            // arrow and no clicks, and month 5 keeps it enabled.
            if (year < today.get(Calendar.YEAR)) {
                //早于今年，可以右移
                binding.calendarRightControl.isClickable =true
                binding.calendarRightControl.setImageResource(R.drawable.vms_ic_common_arrow_right_md_black_24)
            } else {
                //如果是本月就不能右移，否则可以右移
                if (month == today.get(Calendar.MONTH) + 1) {
                    binding.calendarRightControl.isClickable =false
                    binding.calendarRightControl.setImageResource(R.drawable.vms_ic_common_arrow_right_md_white_24)
                } else {
                    binding.calendarRightControl.isClickable =true
                    binding.calendarRightControl.setImageResource(R.drawable.vms_ic_common_arrow_right_md_black_24)
                }
            }
        }
        // Each picked day changes only the year, month and day of selectedCalender; the hour and
        // minute from the wheels stay.
        binding.calendarView.setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: CalendarDay, isClick: Boolean) {
                //保存当前选中的日期
                selectedCalender.set(calendar.year, calendar.month - 1, calendar.day)
            }

            // A tap outside the allowed range scrolls the view back to the date already chosen, so
            // the shown date and selectedCalender stay the same.
            override fun onCalendarOutOfRange(calendar: CalendarDay) {
                //重新定位到已选日期
                applySelectedDate()
            }
        })

        //恢复之前的选择日期
        applySelectedDate()

        binding.calendarLeftControl.setOnClickListener { v ->
            binding.calendarView.scrollToPre(true)
        }
        binding.calendarRightControl.setOnClickListener { v ->
            binding.calendarView.scrollToNext(true)
        }

        //设置初始值
        binding.calendarText.text =
            MessageFormat.format(
                ResourceUtils.getString(R.string.isecurephone_vms_format_date_name),
                selectedCalender.get(Calendar.YEAR).toString(),
                selectedCalender.get(Calendar.MONTH) + 1
            )

        //==========================================初始化小时选择器==========================================//
        binding.hourSelectView.setItems(buildNumberList(24))
        // Looping lets the wheel wrap from 23 back to 00.
        binding.hourSelectView.setLoop(true)
        binding.hourSelectView.setDividerType(WheelView.DividerType.FILL)
        // Item positions match the values, since the items are "00" to "23", so the hour can be
        // used directly as the index.
        binding.hourSelectView.currentItem = selectedCalender.get(Calendar.HOUR_OF_DAY)
        binding.hourSelectView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                selectedCalender.set(Calendar.HOUR_OF_DAY, position)
            }
        })


        //==========================================初始化分钟选择器==========================================//
        binding.minuteSelectView.setItems(buildNumberList(60))
        binding.minuteSelectView.setLoop(true)
        binding.minuteSelectView.setDividerType(WheelView.DividerType.FILL)
        // The same holds for minutes: the items are "00" to "59".
        binding.minuteSelectView.currentItem = selectedCalender.get(Calendar.MINUTE)
        binding.minuteSelectView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                selectedCalender.set(Calendar.MINUTE, position)
            }
        })
        // Stays false while the dialog is open; the two title buttons set it back to true before
        // dismissing.
        isCancelable = false
    }

    /**
     * 应用当前选择的日期
     */
    private fun applySelectedDate() {
        val year = selectedCalender.get(Calendar.YEAR)
        val month = selectedCalender.get(Calendar.MONTH) + 1
        val day = selectedCalender.get(Calendar.DATE)
        // Months are passed one-based to match the calendar library.
        binding.calendarView.scrollToCalendar(year, month, day, true)
    }

    /**
     * 解析月录像时间
     * @param year 年
     * @param month 月
     * @param recordDays 返回的录像天数
     */
    private fun parseRecordDays(year: Int, month: Int, recordDays: String): HashMap<String, CalendarDay> {
        val map = HashMap<String, CalendarDay>()
        // Each position in the list stands for one day of the month, and "1" marks a day with
        // recordings; "0,1,1" marks days 2 and 3.
        val days = recordDays.split(",")
        if (days.isEmpty()) {
            return map
        }
        for (index in days.indices) {
            if (days[index] == "1") {
                val calendar = CalendarDay()
                calendar.year = year
                calendar.month = month
                calendar.day = index + 1
                // Marks are keyed by the library day's toString value, the key setSchemeDate looks
                // them up by.
                map[calendar.toString()] = calendar
            }
        }
        return map
    }

    /**
     * 设置录像事件数据
     */
    private fun setRecordScheme(map: HashMap<String, CalendarDay>) {
        // Setting the flag here, as well as after the query, lets month changes start queries once
        // results have arrived.
        dataLoaded = true
        // An empty map leaves the marks already on the calendar as they are.
        if (map.size > 0) {
            binding.calendarView.setSchemeDate(map)
        }
    }

    /**
     * 拷贝Calendar
     * @param calendar 待拷贝的日历
     */
    private fun copyCalendar(calendar: Calendar): Calendar {
        val cal = Calendar.getInstance()
        // The new instance has the same time in milliseconds as the source, but later changes to
        // one do not affect the other.
        cal.timeInMillis = calendar.timeInMillis
        return cal
    }

    /**
     * 生成小时/分钟数据列表
     * @param number 要循环的个数
     * <p>
     * 低于0-9之间的数字，需要补0
     */
    private fun buildNumberList(number: Int): MutableList<String> {
        // A count of 24 gives "00" to "23"; values below 10 get a leading zero, so every item has
        // two digits.
        val list = ArrayList<String>(number)
        for (index in 0 until number) {
            if (index < 10) {
                list.add("0$index")
            } else {
                list.add(index.toString())
            }
        }
        return list
    }

    /**
     * 请求月录像
     */
    private fun requestMonthRecord(type: Int, serviceIndexCode: String?, cameraIndexCode: String, year: Int, month: Int) {
        val repository = VideoDataRepository.getRepository()
        // The coroutine belongs to the fragment's lifecycle, so it is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            // catch swallows query errors, so the flow still completes and the code after collect
            // runs, and failures show up only as a calendar without marks.
            repository.getMonthRecord(type, serviceIndexCode, cameraIndexCode, year, month)
                .catch {
                    // 忽略查询异常
                }
                .collect {
                    // An empty result leaves the calendar unmarked.
                    if (it.result.isEmpty()) {
                        // Skips only this emission; the flow keeps being collected.
                        return@collect
                    }
                    val map = parseRecordDays(year, month, it.result)
                    setRecordScheme(map)
                }
            // Reached once the flow has completed, with or without data, so month changes from now
            // on start their own queries.
            dataLoaded = true
        }
    }
}
