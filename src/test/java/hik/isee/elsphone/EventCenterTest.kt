/*
 * Hosts the event centre fragment, fetched from HiMenuManager by its menu key, in a bare
 * FragmentActivity. @Before fixes the zone to GMT+8, signs in, commits the fragment, and waits for
 * at least five cards. The screen field keeps the controller so a test can recreate the activity;
 * activity is then reassigned. Every lookup walks shown views from root, so cards that are
 * scrolled away or hidden are not counted.
 */
package hik.isee.elsphone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mellera.hpush.HPushConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import hik.common.hi.framework.manager.HiMenuManager
import hik.common.hui.navbar.HUINavBar
import hik.isee.elsphone.ElsSteps.all
import hik.isee.start.login
import hik.isee.elsphone.ElsSteps.text
import hik.isee.start.until
import hik.isee.elsphone.ElsSteps.v
import hik.isee.elsphone.ui.detail.EventDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone

/** The event centre tab (from its menu key): status pages, paging, read marks, the new-message dot, filter, batch confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp-xhdpi")
class EventCenterTest {
    private lateinit var activity: FragmentActivity
    private lateinit var screen: ActivityController<FragmentActivity>
    private val root: View get() = activity.window.decorView

    @Before
    fun open() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        login()
        // The controller is kept in screen so the recreate test can rebuild the activity.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { screen = it }.get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HiMenuManager.getInstance().getMenuFragment("elsphone_event")!!).commitNow()
        until { cards().size >= 5 }
    }

    private fun list() = all<RecyclerView>(root).first { it.id == R.id.recyclerView }
    /**
     * A card is found through its eventTopLayout and taken two parents up.
     */
    private fun cards() = all<View>(root).filter { it.id == R.id.eventTopLayout }.map { it.parent.parent as View }
    /**
     * Matches the exact rule text, and a time text that contains the given part, so a time alone
     * is enough.
     */
    private fun card(rule: String, time: String) = cards().first {
        it.v<TextView>(R.id.eventRuleText).text == rule && it.v<TextView>(R.id.eventTimeText).text.contains(time)
    }
    private fun level(card: View) = card.v<TextView>(R.id.eventLevelText).text.toString()
    private fun status(card: View) = card.v<TextView>(R.id.eventStatusView).text.toString()
    private fun tap(view: View?) = assertTrue(view!!.performClick())
    /**
     * Waits until the fragment with this tag has a view, then returns that view.
     */
    private fun page(tag: String): View {
        until { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun statusPagesPageMarkWhatWasReadAndShowTheNewMessageDot() {
        val tabs = all<TabLayout>(root).first()
        assertEquals(listOf("All", "Unconfirmed", "Confirmed", "Confirming"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val first = card("Perimeter intrusion", "2026/12/01 09:59:00")
        tap(first)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(EventDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("ev01", opened.getStringExtra("eventId"))
        // Opening a card marks it read: its rule text moves away from its first colour to
        // hui_neutral_40. The card is looked up again for the check.
        until { first.v<TextView>(R.id.eventRuleText).currentTextColor != Color.parseColor("#E6000000") }
        assertEquals(activity.getColor(R.color.hui_neutral_40), card("Perimeter intrusion", "09:59").v<TextView>(R.id.eventRuleText).currentTextColor)

        // Scrolling to the last row loads the next page: 25 rows in all.
        list().scrollToPosition(list().adapter!!.itemCount - 1)
        until { list().adapter!!.itemCount > 24 }
        assertEquals(25, list().adapter!!.itemCount)

        // Records every show_new_message value broadcast on the new-message action.
        val dots = mutableListOf<Boolean>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { dots += intent.getBooleanExtra("show_new_message", false) }
        }, IntentFilter("hik.isee.portal.new.message"))
        // A pushed event shows the badge. A pull-to-refresh then hides it and broadcasts false, so
        // the values seen are true, then false.
        HPushConfig.dispatchMessage(activity, """{"eventId":"ev03","eventName":"Loitering","happenTime":"2026-12-01T09:45:00.000+08:00"}""", null, null)
        val badge = activity.v<TextView>(R.id.msgNumText)
        until { badge.visibility == View.VISIBLE }
        assertTrue(badge.text.isNotEmpty())
        all<SmartRefreshLayout>(root).first().autoRefresh()
        until { false in dots }
        assertEquals(View.GONE, badge.visibility)
        assertEquals(listOf(true, false), dots.distinct())
    }

    @Test
    fun filterByLevelSourceAndStartTime() {
        tap(activity.v<View>(R.id.filterButton))
        val filter = page("FilterFragment")
        until { all<TextView>(filter).any { it.text == "High" } }
        // Level High plus source Gate leaves three High events, listed newest first.
        tap(text(filter, "High"))
        filter.v<TextView>(R.id.sourceEdit).text = "Gate"
        tap(filter.v<View>(R.id.confirmButton))
        until { cards().isNotEmpty() && cards().all { level(it) == "High" } }
        assertEquals(listOf("2026/12/01 09:59:00", "2026/12/01 08:03:00", "2026/11/30 16:07:00"),
            cards().map { it.v<TextView>(R.id.eventTimeText).text.toString() })

        tap(activity.v<View>(R.id.filterButton))
        val again = page("FilterFragment")
        // Each picker is confirmed without a change, so the field takes the picker's default. With
        // both bounds set that way, no event falls in the range and the list empties.
        for (field in listOf(R.id.startTimeText, R.id.endTimeText)) {
            tap(again.v<View>(field))
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            tap(all<HUINavBar>(ShadowDialog.getLatestDialog().window!!.decorView).first().rightRegion.textView)
            until { ShadowDialog.getLatestDialog()?.isShowing != true }
            assertTrue(again.v<TextView>(field).text.isNotEmpty())
            Thread.sleep(5)
        }
        tap(again.v<View>(R.id.confirmButton))
        until { cards().isEmpty() }
        assertEquals(0, cards().size)
    }

    @Test
    fun filterByAStartTimeAlone() {
        tap(activity.v<View>(R.id.filterButton))
        val filter = page("FilterFragment")
        // A start time alone, confirmed at its default, also leaves no events.
        tap(filter.v<View>(R.id.startTimeText))
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(all<HUINavBar>(ShadowDialog.getLatestDialog().window!!.decorView).first().rightRegion.textView)
        until { ShadowDialog.getLatestDialog()?.isShowing != true }
        tap(filter.v<View>(R.id.confirmButton))
        until { cards().isEmpty() }
        assertEquals(0, cards().size)
    }

    @Test
    fun theTimePickerOpenWhenTheScreenIsRecreatedClosesAndTheFilterStays() {
        tap(activity.v<View>(R.id.filterButton))
        tap(page("FilterFragment").v<View>(R.id.startTimeText))
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The activity is recreated while the picker is open. The picker must not come back, but
        // the filter page stays, and its start field opens a fresh picker.
        activity = screen.recreate().get()
        assertTrue(until { activity.supportFragmentManager.findFragmentByTag("TimePickBottomDialog") == null })
        tap(page("FilterFragment").v<View>(R.id.startTimeText))
        assertTrue(until { (activity.supportFragmentManager.findFragmentByTag("TimePickBottomDialog") as? DialogFragment)?.dialog?.isShowing == true })
    }

    @Test
    fun batchConfirmMarksTheTickedEvents() {
        // Batch mode is entered; the short wait lets the cards switch to ticking.
        tap(activity.v<View>(R.id.batchConfirmButton))
        until(300) { false }
        val picked = listOf(card("Face watch list", "09:38"), card("Stranger alert", "09:31"))
        // In batch mode a tap ticks a card, and selectedText counts the ticks.
        picked.forEach { tap(it) }
        assertEquals("2 selected", activity.v<TextView>(R.id.selectedText).text)
        // The bottom group's confirm opens the batch page. That page's title-bar right text
        // submits the remark for both picked events.
        tap(activity.v<View>(R.id.bottomButtonGroup).v<View>(R.id.confirmButton))
        val page = page("BatchConfirmFragment")
        page.v<TextView>(R.id.remarkEdit).text = "Checked together"
        tap(all<HUINavBar>(page).first().rightRegion.textView)
        until { status(card("Face watch list", "09:38")) == "Confirmed" && status(card("Stranger alert", "09:31")) == "Confirmed" }
        assertEquals(listOf("Confirmed", "Confirmed"), listOf(status(card("Face watch list", "09:38")), status(card("Stranger alert", "09:31"))))
        // Once the events are confirmed, the batch bar is gone.
        assertEquals(View.GONE, activity.v<View>(R.id.bottomButtonGroup).visibility)
    }
}
