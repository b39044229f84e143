package hik.isee.elsphone.framework

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.mellera.hpush.core.HPushCore
import com.mellera.hpush.core.HPushListener
import com.mellera.hpush.entity.CustomMessage
import com.mellera.hpush.entity.HPushCommand
import com.mellera.hpush.entity.HPushNotification
import com.mellera.utils.ResourceUtils
import com.mellera.utils.HikTimeUtils

import hik.isee.basic.widget.round.RoundTextView
import hik.isee.elsphone.R
import hik.isee.elsphone.ViewModelFactory
import hik.isee.elsphone.framework.push.PushMessage
import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.detail.EventDetailActivity
import hik.isee.elsphone.util.ElsUtils
import hik.isee.elsphone.widgets.DividerItemDecoration
import hik.isee.elsphone.widgets.GenericListAdapter

import kotlinx.coroutines.flow.collectLatest

import java.util.LinkedList

/**
 * Shows recent alarm events in a list, seeded from the repository's realtime event flow and then
 * updated by push messages, with an empty-state text shown until the first data arrives.
 */
class RealtimeAlarmView : FrameLayout, HPushListener {
    /**
     * The capacity of 3 is only an initial size; the list can grow past three when the repository
     * returns more items.
     */
    private val eventList = ArrayList<PushMessage>(3)
    private val levelList = arrayListOf<EventLevel>()
    /**
     * The adapter is given eventList, and the code below changes that same list in place and then
     * calls notifyDataSetChanged instead of passing a new list.
     */
    val mAdapter: GenericListAdapter<PushMessage> = GenericListAdapter(
        eventList,
        R.layout.els_item_realtime_event,
        onBind = { itemView, message, _ ->
            // 事件等级颜色
            val levelView: RoundTextView = itemView.findViewById(R.id.levelView)
            // 事件名称
            val ruleName: TextView = itemView.findViewById(R.id.ruleText)
            // 事件发生时间
            val happenTime: TextView = itemView.findViewById(R.id.timeText)


            itemView.setOnClickListener {
                // Tapping a row opens the detail screen for that event, passing its id and start
                // time.
                EventDetailActivity.start(context, message.eventId, message.happenTime)

            }
            val level = eventLevelColor(message.eventLvl ?: 1)
            val parseColor = Color.parseColor(level)
            levelView.delegate.setBackgroundColor(parseColor)
            ruleName.text = message.eventName
            val eventTime = HikTimeUtils.strISO2Calendar(message.happenTime)
                .run { timeInMillis }
            happenTime.text = ElsUtils.formatRelativeTime(eventTime)


        }
    )

    /**
     * Returns the color of the first level whose key matches, or the fallback color when none
     * does; for example, with only levels 1 and 2 loaded, level 3 gets "#7070FB", and a null event
     * level is looked up as 1.
     */
    private fun eventLevelColor(lvl: Int): String {
        val filter = levelList.filter { it.key == lvl }
        if (filter.isEmpty()) return "#7070FB"
        return filter[0].color
    }

    private fun initData() {
        // The initial load only runs when the resolved activity is a FragmentActivity; otherwise
        // the list is filled only by push messages.
        val activity: Activity = ResourceUtils.getActivity(this)
        if (activity is FragmentActivity) {
            // Collection waits until the lifecycle is resumed, and collectLatest cancels the
            // handling of an older result when a newer one arrives.
            activity.lifecycleScope.launchWhenResumed {
                ViewModelFactory.repository.realtimeEvent().collectLatest { result ->
                    if (result is Result.Success) {
                        // The level colors are replaced even when the result's event list is
                        // empty.
                        levelList.clear()
                        result.data.levelList?.let { levelList.addAll(it) }
                        val list = result.data.list
                        // An empty or null list returns early, so the rows already shown stay on
                        // screen.
                        if (list.isNullOrEmpty()) return@collectLatest
                        eventList.clear()
                        list.forEach {
                            // Each repository item becomes the same PushMessage type that push
                            // payloads decode to, so one adapter renders both sources.
                            eventList.add(
                                PushMessage(
                                    arrayListOf("elsphone"),
                                    it.id,
                                    it.eventLevel,
                                    it.ruleName,
                                    0,
                                    null,
                                    it.startTime,
                                    it.eventStatus,
                                    it.endTime
                                )
                            )
                        }
                        mAdapter.notifyDataSetChanged()
                        // The list is switched from the empty state to visible only once, and
                        // later results skip this.
                        if (recyclerView.visibility == View.VISIBLE) return@collectLatest
                        recyclerView.visibility = View.VISIBLE
                        divider1.visibility = View.VISIBLE
                        nullText.visibility = View.GONE
                    }
                }
            }
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var divider1: View
    private lateinit var nullText: View

    private fun initView() {
        // The layout is inflated into this FrameLayout first, because the findViewById calls below
        // need its children.
        View.inflate(context, R.layout.els_view_realtime_event, this)
        initData()
        recyclerView = findViewById(R.id.recyclerView)
        divider1 = findViewById(R.id.divider1)
        nullText = findViewById(R.id.nullText)
        // The view starts in the empty state: the divider is hidden and the empty text is shown.
        divider1.visibility = View.GONE
        nullText.visibility = View.VISIBLE
        val divider = DividerItemDecoration(
            recyclerView.context,
            LinearLayoutManager.VERTICAL,
            R.drawable.els_divider_event_source_list
        )
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)

        recyclerView.addItemDecoration(divider)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Push messages are only received while the view is attached to a window.
        HPushCore.instance().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This undoes the register call in onAttachedToWindow.
        HPushCore.instance().unregister(this)
    }

    override fun onMessageReceived(customMessage: CustomMessage) {
        // The new list is built in a copy, so a payload that fails to parse leaves eventList
        // unchanged.
        val arrayList = LinkedList<PushMessage>(eventList)
        try {
            val pushMessage = GsonUtils.fromJson(customMessage.content, PushMessage::class.java)
            arrayList.addFirst(pushMessage)
            // keep only the three newest events
            if (arrayList.size > 3) {
                // Only one element is removed, so the result is cut to three only when the list
                // held at most three before; for example, A,B,C plus D gives D,A,B,C and then
                // D,A,B.
                arrayList.removeLast()
            }
            eventList.clear()
            eventList.addAll(arrayList)
            mAdapter.notifyDataSetChanged()
            if (recyclerView.visibility == View.VISIBLE) return
            recyclerView.visibility = View.VISIBLE
            divider1.visibility = View.VISIBLE
            nullText.visibility = View.GONE

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The remaining listener callbacks are empty, so notifications, clicks, connection changes and
     * command results have no effect on this view.
     */
    override fun onNotification(notification: HPushNotification) {
    }

    override fun onNotificationClick(notification: HPushNotification) {

    }

    override fun onConnectStatusChanged(status: Int) {
    }

    override fun onCommandResult(command: HPushCommand) {
    }

}
