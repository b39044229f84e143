/*
 * Drives the live preview screen on the phone qualifier by looking up four cameras through
 * VmsDataSourceProvider and passing them in the intent to SelectPreviewActivity. The test then
 * watches WindowGroup's current page of PlayWindowView windows. settles and changeMode are shared
 * by the single test, which runs in a fixed order: play and settle, save the view twice, switch to
 * eight and then sixteen windows, and stop all. changeMode opens the title bar popup, checks that
 * the mode has not changed before the ModalDialog is confirmed, then waits for the new mode and a
 * full page before settling again.
 */
package hik.isee.vmsphone.ui.preview

import android.app.Application
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.provider.Settings
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.hikvision.hatomplayer.core.Quality
import hik.common.hui.modal.ModalDialog
import hik.common.hui.navbar.HUINavBar
import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.start.PHONE
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.select.SelectPreviewActivity
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager.GridMode
import hik.isee.vmsphone.widget.page.WindowGroup
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Job 1: picked cameras play in the grid (one refused among them) and the screen settles; 8 and 16 windows only after
 * the confirm dialog, on the sub stream; the windows saved as a view, once; stop all.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PHONE)
class PreviewTest {
    @Before
    fun login() {
        VmsScreens.login()
        // A phone has a brightness setting; Robolectric's settings start empty.
        Settings.System.putInt(ApplicationProvider.getApplicationContext<Application>().contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
    }

    /**
     * Casts every window on the current page, so a window of any other type fails the test with a
     * ClassCastException.
     */
    private fun windows(group: WindowGroup) = group.curPageWindowList.map { it as PlayWindowView }

    /** Runs a second of the app's time, as the start's phone does; a screen laid out again and again fails it. */
    private fun settles(activity: Activity) {
        // The count spans all 50 idle steps, so the limit is 19 layouts in the whole second: the
        // 20th pass makes ++layouts equal 20 and check throws IllegalStateException.
        var layouts = 0
        val count = ViewTreeObserver.OnGlobalLayoutListener { check(++layouts < 20) { "the live view is laid out again and again" } }
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(count)
        // Fifty steps of 20 ms move the main looper's clock on by 1000 ms, running every task
        // posted to fall due in that time.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        // Removed so that a later call, for example after a mode change, starts a fresh count.
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(count)
    }

    /**
     * button is the id of the mode entry in the popup, and mode is the GridMode expected once the
     * dialog is confirmed.
     */
    private fun changeMode(activity: Activity, button: Int, group: WindowGroup, mode: GridMode) {
        val before = group.windowMode
        activity.findViewById<HUINavBar>(R.id.titleBar)!!.rightRegion.textImageView.performClick()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow.contentView.findViewById<TextView>(button)!!.performClick()
        VmsScreens.idle()
        // The popup choice alone must leave the old mode in place; only the dialog's confirm may
        // change it.
        assertEquals(before, group.windowMode)
        (ShadowDialog.getLatestDialog() as ModalDialog).confirmButton.performClick()
        // A full page, with curPageWindowList.size equal to pageSize, shows that the windows for
        // the new mode were built, not only that the mode value was set.
        VmsScreens.waitUntil("$mode") { group.windowMode == mode && group.curPageWindowList.size == group.pageSize }
        settles(activity)
    }

    @Test
    fun pickedCamerasPlayInTheGridAndTheModeChangesAfterConfirm() {
        // Four codes; the grid later expects three of them to play and one to fail.
        val codes = arrayOf("cam-lobby-1", "cam-lobby-2", "cam-corridor", "cam-park-1")
        val beans = runBlocking {
            // first() takes the first emitted page, and list!! fails the test if that page has no
            // list.
            VmsDataSourceProvider().searchCameras(SearchCameraParam(1, 10, 0, codes, null, "", "preview")).first().list!!
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), SelectPreviewActivity::class.java)
            .putParcelableArrayListExtra("select_resource_list", ArrayList(beans))
        val activity = Robolectric.buildActivity(SelectPreviewActivity::class.java, intent).setup().get()
        val group = activity.findViewById<WindowGroup>(R.id.windowGroup)!!
        // Four picked cameras are expected to fill the four-window mode checked on the next line.
        VmsScreens.waitUntil("four windows") { group.curPageWindowList.size == 4 }
        assertEquals(GridMode.FOUR, group.windowMode)
        // The system hands each TextureView its surface when it is first drawn; Robolectric draws nothing.
        windows(group).forEach { it.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 180) }
        // Both counts must hold at the same time, so a window that is still loading satisfies
        // neither count.
        VmsScreens.waitUntil("three playing, one refused") { windows(group).count { it.playStatus == PlayStatus.PLAYING } == 3 && windows(group).count { it.playStatus == PlayStatus.FAIL } == 1 }
        // Compared as sets, so the order of cameras across windows does not matter, but every code
        // must sit in some window.
        assertEquals(codes.toSet(), windows(group).mapNotNull { it.resourceBean?.indexCode }.toSet())
        val speed = activity.findViewById<TextView>(R.id.multiNetSpeedText)!!
        // Non-empty text on multiNetSpeedText shows that the traffic readout was updated at least
        // once.
        VmsScreens.waitUntil("traffic shown") { speed.text.isNotEmpty() }
        settles(activity)

        val app = ApplicationProvider.getApplicationContext<Application>()
        val more = activity.findViewById<android.view.View>(R.id.moreSetButton)!!
        // Two saves with the same name, Parking: the first must show the success toast and the
        // second the name error, so the view is stored once.
        for (toast in listOf(R.string.isecurephone_vms_save_success_msg, R.string.isecurephone_vms_save_error_save_name_msg)) {
            // a tap on a window brings back the controls that the last save hid
            if (!more.isShown) windows(group)[0].performClick()
            assertTrue(more.isShown)
            more.performClick()
            activity.findViewById<android.view.View>(R.id.multiSaveLocalView)!!.performClick()
            (ShadowDialog.getLatestDialog() as ModalDialog).apply { editText.setText("Parking") }.confirmButton.performClick()
            // Reads the latest toast's message view; a missing toast or view gives the string
            // "null" through toString, which never matches.
            VmsScreens.waitUntil(app.getString(toast)) {
                ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text.toString() == app.getString(toast)
            }
        }

        changeMode(activity, R.id.modeEightText, group, GridMode.EIGHT)
        // The chosen mode is also persisted through SPStaticUtils under vms_window_mode_value.
        assertEquals(3, SPStaticUtils.getInt("vms_window_mode_value"))
        // Only windows holding a camera are checked, since an empty window has no stream to
        // compare.
        assertTrue(windows(group).filter { it.resourceBean != null }.all { it.quality == Quality.SUB_STREAM_STANDARD })
        changeMode(activity, R.id.modeSixteen, group, GridMode.SIXTEEN)

        // The more menu is opened first, as in the save loop, so that multiStopAll can be tapped.
        activity.findViewById<android.view.View>(R.id.moreSetButton)!!.performClick()
        activity.findViewById<android.view.View>(R.id.multiStopAll)!!.performClick()
        // none { PLAYING } also passes for the window left in FAIL.
        VmsScreens.waitUntil("all stopped") { windows(group).none { it.playStatus == PlayStatus.PLAYING } }
    }
}
