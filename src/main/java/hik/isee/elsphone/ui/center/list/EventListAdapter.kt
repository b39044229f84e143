/*
 * Binds each event-log card in a paged list and the card's nested list of sources. convert
 * attaches the shared binding to the holder's view, then bindDetail fills in the level, rule name,
 * alarming view, status, start time and sources. The checkbox reads activityViewModel: isLoading
 * sets its visibility and logDetails sets its selection. The rule name's colour depends on
 * viewModel.viewedEventIds(). handleMode chooses approval status over confirm status and hides the
 * alarming view. Tapping the source count flips detail.isExpanded and calls setData, which rebinds
 * that row with the new state.
 */
package hik.isee.elsphone.ui.center.list

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.HikTimeUtils
import com.mellera.utils.ResourceUtils
import hik.isee.core.ext.ServiceAddressUtils
import hik.isee.elsphone.R
import hik.isee.elsphone.databinding.ElsItemEventCardBinding
import hik.isee.elsphone.databinding.ElsItemEventSourceBinding
import hik.isee.elsphone.event.showApprovalStatus
import hik.isee.elsphone.event.showConfirmStatus
import hik.isee.elsphone.event.showEventSources
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.model.EventLogSource
import hik.isee.elsphone.ui.center.EventCenterViewModel
import hik.isee.elsphone.ui.detail.EventDetailFragment
import hik.isee.elsphone.util.setRightDrawable
import hik.isee.elsphone.widgets.DividerItemDecoration
import hik.isee.elsphone.widgets.GenericDiffListAdapter
import java.util.TimeZone

class EventListAdapter(
    private val handleMode: Boolean,
    private val activityViewModel: EventCenterViewModel,
    private val viewModel: EventListViewModel
) : BaseQuickAdapter<EventLogDetail, BaseViewHolder>(R.layout.els_item_event_card),
    LoadMoreModule {

    /**
     * Reassigned in convert before every bindDetail, so the private bind helpers only write to the
     * right views when they are called from inside convert.
     */
    private lateinit var binding: ElsItemEventCardBinding

    private fun bindDetail(detail: EventLogDetail) {
        binding.checkbox.visibility = if (activityViewModel.isLoading) View.VISIBLE else View.GONE
        // Status 1 locks the checkbox unselected, so such an event can never show as checked even
        // if it is in logDetails.
        if (detail.eventStatus == 1) {
            // 状态为 1 时不可点击
            binding.checkbox.isEnabled = false
            binding.checkbox.isSelected = false
        } else {
            binding.checkbox.isEnabled = true
            binding.checkbox.isSelected = false
            // Selection comes from membership in the shared logDetails collection, so it depends
            // on how EventLogDetail compares for equality.
            binding.checkbox.isSelected = activityViewModel.logDetails.contains(detail)
        }

        val eventLevelText = detail.eventLevelValue()
        binding.eventLevelText.text = eventLevelText
        val eventLevelColor = detail.eventLevelColor()
        binding.eventLevelText.delegate.setBackgroundColor(Color.parseColor(eventLevelColor))
        // Falls back to eventLogId when id is null; the value picked is what gets looked up in the
        // viewed set.
        val eventLogId = detail.id ?: detail.eventLogId
        val ruleName = detail.ruleName
        binding.eventRuleText.text = if (ruleName.isNullOrEmpty()) "" else ruleName
        if (viewModel.viewedEventIds().contains(eventLogId)) {
            binding.eventRuleText.setTextColor(ResourceUtils.getColor(R.color.hui_neutral_40))
        } else {
            binding.eventRuleText.setTextColor(ResourceUtils.getColor(R.color.elsBlack90))
        }

        if (handleMode) {
            binding.alarmingView.visibility = View.GONE
        } else {
            // Outside handle mode, a card without an end time shows the alarming view.
            if (detail.endTime.isNullOrEmpty()) {
                binding.alarmingView.visibility = View.VISIBLE
            } else {
                binding.alarmingView.visibility = View.GONE
            }
        }

        if (handleMode) {
            showApprovalStatus(
                binding.eventStatusView,
                detail.handleEventStatus ?: 1
            )
        } else {
            showConfirmStatus(binding.eventStatusView, detail.eventStatus)
        }

        bindEventTime(binding.eventTimeText, detail.startTime)

        bindSourceList(detail)
    }

    private fun bindSourceList(detail: EventLogDetail) {
        val eventLogSrcList = detail.eventLogSrcList
        // The position is captured at bind time, and the click listeners below later call setData
        // with this index.
        val position = getItemPosition(detail)
        if (eventLogSrcList != null) {
            // A new nested adapter is built on every bind, so nothing from a recycled view's
            // previous row carries over.
            val adapter =
                GenericDiffListAdapter(
                    EventDetailFragment.sourceComparator,
                    layoutId = R.layout.els_item_event_source,
                    onBind = SourceItemBinder
                )
            binding.sourceRecycler.apply {
                // Decorations stay on a recycled RecyclerView, so this check keeps dividers from
                // being added again on each rebind.
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        DividerItemDecoration(
                            recyclerView.context,
                            LinearLayoutManager.VERTICAL,
                            R.drawable.els_divider_event_source_list
                        )
                    )
                }
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }

            binding.sourceNumText.text = eventLogSrcList.size.toString()
            // The count and its arrow only appear when there is more than one source; the text
            // still shows the full size.
            if (eventLogSrcList.size > 1) {
                binding.sourceNumText.visibility = View.VISIBLE
                binding.sourceNumText.setOnClickListener {
                    detail.isExpanded = !detail.isExpanded
                    setData(position, detail)
                }
                if (detail.isExpanded) {
                    binding.sourceNumText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.els_ic_event_source_list,
                        0,
                        R.drawable.els_ic_common_arrow_sm_up_24,
                        0
                    )
                    adapter.submitList(eventLogSrcList)
                } else {
                    binding.sourceNumText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.els_ic_event_source_list,
                        0,
                        R.drawable.els_ic_common_arrow_sm_down_24,
                        0
                    )
                    // Replaces the toggle set just above, so tapping a collapsed card always
                    // expands it. Only the expanded state keeps the toggle, which collapses it.
                    binding.sourceNumText.setOnClickListener {
                        detail.isExpanded = true
                        setData(position, detail)
                    }
                    // Keeps only index 0. For example, 3 sources give a one-item list while the
                    // count still reads "3".
                    val list: java.util.ArrayList<EventLogSource> =
                        eventLogSrcList.filterIndexedTo(ArrayList()) { index, _ ->
                            index < 1
                        }
                    adapter.submitList(list)
                }
            } else {
                // Lists of size 0 or 1 land here: no arrow, every source shown, count hidden.
                binding.sourceNumText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.els_ic_event_source_list,
                    0,
                    0,
                    0
                )
                adapter.submitList(eventLogSrcList)
                binding.sourceNumText.visibility = View.GONE
            }
        } else {
            // With no source list, the adapter, text and listener are all cleared, so a recycled
            // card does not keep the previous row's sources or click handler.
            binding.sourceRecycler.adapter = null
            binding.sourceNumText.text = ""
            binding.sourceNumText.visibility = View.GONE
            binding.sourceNumText.setOnClickListener(null)
        }
    }

    private fun bindEventTime(tv: TextView, startTime: String?) {
        // Resets text, padding and the right drawable first, so a recycled view cannot keep an
        // earlier row's DST icon.
        tv.text = null
        tv.compoundDrawablePadding = 0
        tv.setRightDrawable(0)
        if (startTime.isNullOrEmpty()) {
            tv.text = ""
            return
        }
        val calendar = HikTimeUtils.strISO2Calendar(startTime)
        val time = calendar.timeInMillis

        // 时区偏移后缀，如 +08:00 或 -05:00
        val offset = if (startTime.contains("+")) {
            val indexOf = startTime.indexOf("+")
            startTime.substring(indexOf)
        } else if (startTime.lastIndexOf("-") > startTime.indexOf("T")) {
            val indexOf = startTime.lastIndexOf("-")
            startTime.substring(indexOf)
        } else {
            ""
        }
        if (ServiceAddressUtils.isTimeDiffEnabled()) {
            // With time difference enabled, the formatted time gets the raw offset suffix from the
            // input string appended to it.
            tv.text = TimeUtils.millis2String(time, "yyyy/MM/dd HH:mm:ss") + offset
        } else {
            tv.text = TimeUtils.millis2String(time, "yyyy/MM/dd HH:mm:ss")
            // Without the suffix, an icon with 4dp padding marks times that HikTimeUtils reports
            // as DST ending in the device's default time zone.
            if (HikTimeUtils.isDstEnding(TimeZone.getDefault(), time)) {
                // 夏令时提示图标
                val size = ResourceUtils.getDimension(R.dimen.els_size_4dp)
                tv.compoundDrawablePadding = size.toInt()
                tv.setRightDrawable(R.drawable.els_ic_info_dst)
            }
        }
    }

    /**
     * Called by BaseQuickAdapter for each row it binds; it rebinds the shared binding before any
     * helper touches views.
     */
    override fun convert(holder: BaseViewHolder, item: EventLogDetail) {
        binding = ElsItemEventCardBinding.bind(holder.itemView)
        bindDetail(item)
    }

    /**
     * One stateless binder shared by every nested source adapter; it binds each source row view
     * through showEventSources, and the index argument is not used.
     */
    private object SourceItemBinder : (View, EventLogSource, Int) -> Unit {
        override fun invoke(view: View, data: EventLogSource, index: Int) {
            val binding = ElsItemEventSourceBinding.bind(view)
            binding.showEventSources(data)
        }
    }
}
