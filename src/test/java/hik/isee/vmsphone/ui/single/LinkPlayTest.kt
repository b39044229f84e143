/*
 * Opens the linked preview and linked playback screens through the router, the way the event
 * detail would, with a camera list and a selected position. It then checks the window that shows.
 * Each test first creates StartUpProvider and logs in. The helper builds whichever activity the
 * route started, waits until the WindowGroup's current window has a camera, and returns that
 * window. The tests then wait for the playing status or for the error detail button.
 */
package hik.isee.vmsphone.ui.single

import android.app.Application
import android.graphics.SurfaceTexture
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.GsonUtils
import com.mellera.router.core.RouteRequest
import hik.isee.elsphone.model.LinkPlayInfo
import hik.isee.startup.StartUpProvider
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.widget.page.WindowGroup
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 9 and 12: an event's linked cameras open in the single preview or playback at the tapped one; a failed window opens its error detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkPlayTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun login() {
        Robolectric.setupContentProvider(StartUpProvider::class.java)
        VmsScreens.login()
    }

    /** Opens the route as the event detail does, with its cameras as JSON, and gives the shown window its surface. */
    private fun open(path: String, infos: List<LinkPlayInfo>, pos: Int): PlayWindowView {
        RouteRequest(app, path).run {
            // Each LinkPlayInfo becomes its own JSON string with Gson, so the extra is a list of
            // strings, not of objects.
            withStringArrayList("link_play_info_list", ArrayList(infos.map { GsonUtils.toJson(it) }))
            withInt("link_play_select_pos", pos)
            navigate()
        }
        // The route decides which activity starts, so its class is read from the recorded intent's
        // component rather than named here.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
        val group = activity.findViewById<WindowGroup>(R.id.windowGroup)!!
        // The window is used only once its resourceBean is set, since the tests read the camera it
        // holds.
        VmsScreens.waitUntil("window") { group.curWindowView?.resourceBean != null }
        return (group.curWindowView as PlayWindowView).also { it.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 180) }
    }

    /**
     * Fills only the four leading LinkPlayInfo arguments, which is enough for preview. The
     * playback test passes four more.
     */
    private fun live(code: String, name: String) = LinkPlayInfo(code, name, "hikvision", 1)

    @Test
    fun linkedPreviewPlaysTheTappedCamera() {
        // Position 1 selects the second entry, so the window must hold cam-park-1, not the first
        // camera of the list.
        val window = open("/vmsphone/linkPreview", listOf(live("cam-lobby-1", "Lobby"), live("cam-park-1", "Car park")), 1)
        assertEquals("cam-park-1", window.resourceBean!!.indexCode)
        VmsScreens.waitUntil("playing") { window.playStatus == PlayStatus.PLAYING }
    }

    @Test
    fun anOfflineCameraFailsAndItsErrorDetailOpens() {
        // This camera is expected to fail, so the test waits for the detail button to be shown
        // instead of for playing.
        val window = open("/vmsphone/linkPreview", listOf(live("cam-server", "Server room")), 0)
        val detail = window.findViewById<android.view.View>(R.id.detailButton)!!
        VmsScreens.waitUntil("failed") { detail.isShown }
        detail.performClick()
        VmsScreens.idle()
        // The detail is looked up from the window's root view and must show the index code of the
        // camera that failed.
        assertEquals("cam-server", window.rootView.findViewById<TextView>(R.id.cameraIndexCodeText)!!.text.toString())
    }

    @Test
    fun linkedPlaybackPlaysTheEventsDay() {
        // Start of today minus 86,400,000 ms gives the start of yesterday. Adding 86,399,999 gives
        // that day's last millisecond, and 9 × 3,600,000 gives a time nine hours into it.
        val day = com.mellera.utils.TimeUtils.startOfDay(System.currentTimeMillis()) - 86_400_000L
        val info = LinkPlayInfo("cam-lobby-1", "Lobby", "hikvision", 1, "0", day, day + 86_399_999L, day + 9 * 3_600_000L)
        val window = open("/vmsphone/linkPlayback", listOf(info), 0)
        VmsScreens.waitUntil("playing") { window.playStatus == PlayStatus.PLAYING }
        // A window that plays but is not a preview window shows the playback route was taken.
        assertEquals(false, window.isPreviewWindow)
    }
}
