/*
 * Drives the door screen under Robolectric. Each test logs in, creates the center activity, then
 * posts a DoorBean to MainRefreshLiveData and waits until the name text matches. Button taps are
 * wrapped in Steps.toastOf, which returns the toast each control brings so it can be compared.
 * Always-open and always-closed taps also need confirm(), which presses the dialog's right button
 * before any toast comes. The status icon is read back as the resource id its drawable was created
 * from, so a state change reported by the poll shows up as a different id.
 */
package hik.isee.acsphone

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import hik.isee.start.login
import hik.isee.acsphone.Steps.toastOf
import hik.isee.start.until
import hik.isee.acsphone.repository.livedata.MainRefreshLiveData
import hik.isee.acsphone.ui.center.AcsCenterActivity
import hik.isee.resource.manage.irds.model.DoorBean
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The current door: details from the server, its state polled, and the four controls each with its privilege. */
@RunWith(RobolectricTestRunner::class)
class AcsDoorTest {
    /**
     * Only built when the class is constructed. open() logs in before setup() creates and resumes
     * the activity, and close() tears it down after every test.
     */
    private val screen = Robolectric.buildActivity(AcsCenterActivity::class.java)
    private val activity: Activity get() = screen.get()

    @Before
    fun open() {
        login()
        screen.setup()
        until(500) { false }
    }

    @After
    fun close() {
        screen.pause().stop().destroy()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
    private fun tap(id: Int) = activity.findViewById<android.view.View>(id)!!.performClick()
    /**
     * Compares resource ids rather than drawables, because Robolectric records which resource each
     * drawable was created from, for example acsphone_icon_door_open after a successful open.
     */
    private fun statusIcon() = shadowOf(activity.findViewById<ImageView>(R.id.door_status_view)!!.drawable).createdFromResId

    private fun show(code: String, name: String) {
        MainRefreshLiveData.getInstance().value = DoorBean(code)
        // A new value does not fill the screen at once. The name matching, such as Main Entrance
        // for door-1, is the sign that the details for that code have arrived.
        until { text(R.id.door_name_text) == name }
    }

    /** Confirms the always-open/always-closed question. */
    private fun confirm() {
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.rightButton)!!.performClick()
    }

    @Test
    fun controlsChangeTheDoorStateThatThePollShows() {
        show("door-1", "Main Entrance")
        assertEquals("/Headquarters/Building A/Lobby/", text(R.id.door_region_path))
        assertEquals("Door control succeeded", toastOf { tap(R.id.door_open_button) })
        // The toast belongs to the control itself. The icon changes only once the polled state
        // reports it, so the test waits for the icon before asserting it.
        until { statusIcon() == R.drawable.acsphone_icon_door_open }
        assertEquals(R.drawable.acsphone_icon_door_open, statusIcon())
        assertEquals("Door control succeeded", toastOf { tap(R.id.door_always_close_button); confirm() })
        until { statusIcon() == R.drawable.acsphone_icon_door_close }
        assertEquals(R.drawable.acsphone_icon_door_close, statusIcon())
    }

    @Test
    fun refusedControlsShowTheirError() {
        show("door-2", "Side Gate")
        assertEquals("You have no permission for this control", toastOf { tap(R.id.door_always_open_button); confirm() })
        show("door-3", "Server Room")
        assertEquals("You have no permission for this control", toastOf { tap(R.id.door_close_button) })
        show("door-4", "Back Door")
        assertEquals("Door control failed", toastOf { tap(R.id.door_open_button) })
        MainRefreshLiveData.getInstance().value = DoorBean("door-gone") // the notice of a door deleted: its one button closes it
        until { ShadowDialog.getLatestDialog() is hik.common.hui.modal.ModalDialog }
        // The modal's button row must hold exactly one child, OK. The next lines check that and
        // then press it.
        val notice = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(hik.common.hui.modal.R.id.hui_modal_buttons)!!
        assertEquals(listOf("OK"), Steps.texts(notice))
        notice.getChildAt(0).performClick()
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}
