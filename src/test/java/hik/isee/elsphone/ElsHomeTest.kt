/*
 * Checks what the event module gives the portal. That covers the Home alarm card and the settings
 * rows, both taken from HiItemViewManager, and the handling of events sent through
 * HPushConfig.dispatchMessage. Each test fixes the default zone to GMT+8 and signs in first.
 * Whether a push posts a notification depends on whether the app counts as in front. inFront sets
 * that by reflection on a tracker shared by the whole run, and it depends also on the push switch
 * and mode saved from the settings screens.
 */
package hik.isee.elsphone

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPStaticUtils
import com.mellera.hpush.HPushConfig
import hik.common.hi.framework.manager.HiItemViewManager
import hik.isee.elsphone.ElsSteps.all
import hik.isee.start.login
import hik.isee.start.until
import hik.isee.elsphone.ElsSteps.v
import hik.isee.elsphone.framework.push.NotifyClickActivity
import hik.isee.elsphone.ui.detail.EventDetailActivity
import hik.isee.elsphone.ui.setting.ElsSettingActivity
import hik.isee.elsphone.ui.setting.MsgNotificationActivity
import hik.isee.elsphone.ui.setting.PushSettingActivity
import hik.isee.elsphone.util.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.TimeZone

/** What the module gives the portal: the Home alarm card, the settings rows, and the pushed events. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp-xhdpi")
class ElsHomeTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * One pushed event as JSON. Tests copy it with another rule name to tell a pushed event apart
     * from the loaded ones.
     */
    private val push = """{"eventId":"ev02","eventName":"Line crossing","eventLvl":2,"happenTime":"2026-12-01T09:52:00.000+0800"}"""

    @Before
    fun signIn() {
        // Event times carry +0800, so the fixed zone keeps the shown times the same on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        login()
    }

    /** Puts the app in front or in the background (the lifecycle tracker the module asks is one for the whole run). */
    private fun inFront(front: Boolean) {
        // mIsBackground is private on the single INSTANCE, so the field is opened with
        // isAccessible. It is written as !front because it holds the background state.
        val tracker = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
        val instance = tracker.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
        tracker.getDeclaredField("mIsBackground").apply { isAccessible = true }.setBoolean(instance, !front)
    }

    /**
     * Rule texts of the card's shown rows, in view-tree order; all() skips hidden views.
     */
    private fun rules(card: View) = all<TextView>(card).filter { it.id == R.id.ruleText }.map { it.text.toString() }

    @Test
    fun alarmCardShowsTheLastEventsThenPushedOnesFirst() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The card is picked by its id among the module's Home views; single throws if that id is
        // missing or repeated.
        val card = HiItemViewManager.getInstance().getViewsOfComponent(activity, "elsphone").single { it.id == "els_realtime_alarm" }.view
        // The card has to be attached and visible before all() sees its rows, since isShown needs
        // a window.
        activity.v<FrameLayout>(android.R.id.content).addView(card)
        until { rules(card).size == 3 }
        assertEquals(listOf("Perimeter intrusion", "Line crossing", "Loitering"), rules(card))
        // A pushed event goes to the top, and the oldest row (Loitering) drops, so three rows
        // remain.
        HPushConfig.dispatchMessage(activity, push.replace("Line crossing", "Gate forced"), null, null)
        until { rules(card).first() == "Gate forced" }
        assertEquals(listOf("Gate forced", "Perimeter intrusion", "Line crossing"), rules(card))
    }

    @Test
    fun alarmCardShownAgainStillTakesPushedEvents() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = HiItemViewManager.getInstance().getViewsOfComponent(activity, "elsphone").single { it.id == "els_realtime_alarm" }.view
        val content = activity.v<FrameLayout>(android.R.id.content)
        content.addView(card)
        until { rules(card).size == 3 }
        // Detaching and attaching the card again must not cut it off from later pushes.
        content.removeView(card)
        content.addView(card)
        HPushConfig.dispatchMessage(activity, push.replace("Line crossing", "Gate forced"), null, null)
        until { rules(card).first() == "Gate forced" }
        assertEquals("Gate forced", rules(card).first())
    }

    @Test
    fun settingsRowsOpenNotificationsAndTheLinkedPlaybackInterval() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An empty list is passed for the last argument. Two rows come back: the first opens
        // MsgNotificationActivity, and the second opens ElsSettingActivity.
        val rows = HiItemViewManager.getInstance().getSettingItemViewsOfModule(host, "elsphone", listOf())!!
        assertEquals(2, rows.size)
        rows[0].performClick()
        assertEquals(MsgNotificationActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The second row is tapped on its inner event_setting_layout.
        rows[1].v<View>(R.id.event_setting_layout).performClick()
        assertEquals(ElsSettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        val settings = Robolectric.buildActivity(ElsSettingActivity::class.java).setup().get()
        // The stored interval is read first, so the checks hold for any starting value.
        val before = AppSettings.getLinkagePlaybackInterval()
        assertEquals("$before", settings.v<TextView>(R.id.timeText).text.toString())
        settings.v<View>(R.id.timeText).performClick()
        val edit = settings.v<EditText>(R.id.timeEdit)
        // 5000 is refused: the stored interval stays as it was.
        edit.setText("5000")
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(before, AppSettings.getLinkagePlaybackInterval())
        // A value 90 above the old one is accepted, stored, and shown in timeText.
        edit.setText("${before + 90}")
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(before + 90, AppSettings.getLinkagePlaybackInterval())
        assertEquals("${before + 90}", settings.v<TextView>(R.id.timeText).text.toString())
    }

    @Test
    fun pushSwitchAndModeThenAPushedEventNotifiesAndItsTapOpensTheDetailOrTheSplash() {
        val screen = Robolectric.buildActivity(MsgNotificationActivity::class.java).setup()
        val notifications = screen.get()
        // Turning the switch on saves push as enabled and reveals the push mode row.
        notifications.v<Switch>(R.id.pushSwitch).isChecked = true
        until { AppSettings.isPushEnabled() }
        assertTrue(AppSettings.isPushEnabled())
        assertEquals(View.VISIBLE, notifications.v<View>(R.id.pushModeLayout).visibility)
        screen.pause().stop().destroy()
        val mode = Robolectric.buildActivity(PushSettingActivity::class.java).setup()
        // Picking WebSocket saves push type 2 and closes the mode screen.
        mode.get().v<android.widget.RadioButton>(R.id.radioButtonWebSocket).isChecked = true
        until { AppSettings.getPushType() == 2 }
        assertTrue(mode.get().isFinishing)
        mode.pause().stop().destroy()

        // While the app is in front a push posts no notification; the wait gives it 500 ms to show
        // that nothing appears.
        inFront(true)
        HPushConfig.dispatchMessage(app, push, null, null)
        until(500) { false }
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(0, manager.allNotifications.size)
        // In the background the same push posts a notification.
        inFront(false)
        HPushConfig.dispatchMessage(app, push, null, null)
        until { manager.allNotifications.isNotEmpty() }
        // The notification's tap intent targets NotifyClickActivity and carries the event id.
        val intent = shadowOf(manager.allNotifications.last().contentIntent).savedIntent
        assertEquals(NotifyClickActivity::class.java.name, intent.component!!.className)
        assertEquals("ev02", intent.getStringExtra("eventId"))

        // While signed in, the click screen starts EventDetailActivity and finishes.
        val click = Robolectric.buildActivity(NotifyClickActivity::class.java, intent).setup().get()
        assertEquals(EventDetailActivity::class.java.name, shadowOf(click).nextStartedActivity.component!!.className)
        assertTrue(click.isFinishing)

        // With login_success false, the click screen instead saves the event id under eventId in
        // SPStaticUtils and finishes.
        SPStaticUtils.put("login_success", false)
        val loggedOut = Robolectric.buildActivity(NotifyClickActivity::class.java, intent).setup().get()
        assertEquals("ev02", SPStaticUtils.getString("eventId"))
        assertTrue(loggedOut.isFinishing)
    }
}
