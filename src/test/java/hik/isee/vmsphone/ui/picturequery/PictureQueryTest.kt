/*
 * Drives the picture query in Robolectric, from the menu entry through picking cameras by region
 * and picking a time span to the pictures grid and the detail pager with save and share. Each
 * screen that a tap starts is built from the intent recorded by the shadow application. The
 * screens load their data asynchronously, so every step is followed by waitUntil or
 * VmsScreens.idle, which run the main looper. The other tests host a single screen directly: a
 * cached picture list, a repository that fails for one camera, or saved search keywords.
 */
package hik.isee.vmsphone.ui.picturequery

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import hik.common.hui.navbar.HUINavBar
import hik.isee.resource.manage.vms.model.CapturePictureBean
import hik.isee.startup.StartUpProvider
import hik.isee.vmsphone.R
import hik.isee.vmsphone.framework.VideoMenuDelegate
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.picturequery.picture.PictureDetailActivity
import hik.isee.vmsphone.ui.picturequery.picture.PictureQueryShowFragment
import hik.isee.vmsphone.ui.picturequery.picture.PictureQueryShowViewModel
import hik.isee.vmsphone.repository.VmsPhoneRepository
import hik.isee.resource.manage.vms.model.CapturePictureList
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mellera.http.HttpError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.junit.Assert.assertFalse
import hik.isee.vmsphone.ui.picturequery.resource.search.PictureQuerySearchFragment
import hik.isee.vmsphone.repository.VideoDataRepository
import kotlinx.coroutines.runBlocking
import hik.isee.vmsphone.ui.select.playback.TimePickBottomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Job 4: the picture query from its Home app through cameras and time span to the pictures and their detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PictureQueryTest {
    /**
     * Used to read started activities, permissions, toasts and string resources.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun login() {
        // As on a phone, the start provider (with its trust-all image loader) runs before the screens.
        Robolectric.setupContentProvider(StartUpProvider::class.java)
        VmsScreens.login()
    }

    /** As VmsScreens.waitUntil, with the main looper's clock moving on (refresh animations, delayed tasks). */
    private fun waitUntil(what: String, condition: () -> Boolean) = VmsScreens.waitUntil(what) {
        // An extra 20 ms of main-looper time each round, on top of what VmsScreens.waitUntil runs,
        // so that delayed tasks come due.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        condition()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> next(): A {
        // Takes, and so consumes, the latest recorded start; the !! fails the test if nothing was
        // started.
        val intent = shadowOf(app).nextStartedActivity
        // The activity class is loaded by its name in the intent and set up through to resumed.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()
    }

    private fun list(root: View, id: Int) = root.findViewById<RecyclerView>(id)!!.also {
        // Lays the list out at 1080 x 1920 px so that it creates its row views; without a layout,
        // childCount can stay 0 and no row can be found or tapped.
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    /** Taps the row of the current region page whose texts contain the name, right after laying the list out: a
     * response let in between would change the list and drop the tap. */
    private fun tapRow(activity: Activity, name: String) {
        waitUntil(name) {
            // Returning false keeps the wait going until the pager exists.
            val pager = activity.findViewById<ViewPager>(R.id.content_viewPager) ?: return@waitUntil false
            // The pager's last child is taken as the page on top.
            val rows = list(pager.getChildAt(pager.childCount - 1), R.id.regionRecyclerView)
            (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { name in VmsScreens.texts(it) }?.performClick() != null
        }
        // Lets the tap's response load the next page.
        VmsScreens.idle()
    }

    private fun yesterday(hour: Int, minute: Int) = Calendar.getInstance().apply {
        // Only the day, hour and minute are set; seconds and milliseconds keep the current clock's
        // values.
        add(Calendar.DAY_OF_MONTH, -1); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
    }

    /** Opens the time picker and hands [time] over as its answer, or with none taps yesterday on its calendar as a finger
     * does (a month back on the 1st) and confirms, the time staying the field's. */
    private fun pick(activity: FragmentActivity, id: Int, time: Calendar?) {
        // Opens the picker, which is then found by its fragment tag.
        activity.findViewById<View>(id)!!.performClick()
        VmsScreens.idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("TimePickBottomDialog") as TimePickBottomDialog
        if (time != null) {
            (TimePickBottomDialog::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(picker) as TimePickBottomDialog.TimeSelectListener)
                .onTimeSelected(time)
            picker.dismiss()
        } else {
            val sheet = picker.requireView()
            val day = yesterday(0, 0)
            // Yesterday's day of the month is larger than today's only when today is the 1st (for
            // example 31 > 1), so the calendar is moved back one month.
            if (day.get(Calendar.DAY_OF_MONTH) > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) sheet.findViewById<View>(R.id.calendarLeftControl)!!.performClick()
            // Zero-based cell in a 7-column grid that starts on Sunday: DAY_OF_WEEK of the 1st
            // minus 2 plus the day. For example, a 1st on a Wednesday (4) and day 15 gives cell
            // 17, which is row 2, column 3.
            val cell = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }.get(Calendar.DAY_OF_WEEK) - 2 + day.get(Calendar.DAY_OF_MONTH)
            val month = sheet.findViewById<ViewGroup>(R.id.calendarView)!!.getChildAt(0)
            // The month view's position in the window, so that the tap coordinates are absolute.
            val at = IntArray(2).also(month::getLocationInWindow)
            val t = SystemClock.uptimeMillis()
            // A DOWN and an UP with the same time at the cell's centre: the width is split into 7
            // columns and the height into 6 rows.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) month.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + month.width / 7f * (cell % 7 + 0.5f), at[1] + month.height / 6f * (cell / 7 + 0.5f), 0))
            // Confirms with the left text button in the title bar's right region.
            sheet.findViewById<HUINavBar>(R.id.timePickerTitle)!!.rightRegion.leftTextButton.performClick()
        }
        VmsScreens.idle()
    }

    /** The text of the latest toast (blankj's toasts carry it in their own view). */
    private fun toast(): String? = shadowOf(app).shownToasts.lastOrNull()?.view?.let { v ->
        (v as? TextView ?: (v as android.view.ViewGroup).findViewById<TextView>(android.R.id.message))?.text?.toString()
    } ?: ShadowToast.getTextOfLatestToast()

    /**
     * The !! fails the test if the activity has no such view.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun picturesOfTheCamerasChosenByRegionOpenInTheDetailToSaveAndShare() {
        // The menu entry starts the query activity through the application, where next() picks it
        // up.
        assertTrue(VideoMenuDelegate().startMenuActivity(app, "vmsphone_picture_query"))
        val query = next<FragmentActivity>()
        query.findViewById<View>(R.id.vmsphone_query_select_camera_view)!!.performClick()
        // Each tap opens the next level of the region pager, down to the camera.
        tapRow(query, "Headquarters")
        tapRow(query, "Car Park")
        tapRow(query, "Car Park Entrance")
        // The complete button becomes enabled only once a camera is selected.
        waitUntil("selection") { query.findViewById<View>(R.id.select_complete_view)!!.isEnabled }
        query.findViewById<View>(R.id.select_complete_view)!!.performClick()
        VmsScreens.idle()
        // The counter after one camera is picked.
        assertEquals("1/5", text(query, R.id.vmsphone_query_select_cameras))
        assertEquals(listOf("Car Park Entrance"), VmsScreens.texts(list(query.window.decorView, R.id.cameras_flow_layout)))

        // Yesterday, from midnight (the day tapped, the start's time kept) to the last minute (the picker's answer).
        pick(query, R.id.vmsphone_query_start_time_select_view, null)
        // The end time is handed over directly as yesterday at 23:59.
        pick(query, R.id.vmsphone_query_end_time_select_view, yesterday(23, 59))
        query.findViewById<View>(R.id.vmsphone_query_select_complete_view)!!.performClick()

        val show = next<FragmentActivity>()
        val grid = { list(show.window.decorView, R.id.picture_recycler_view) }
        // Waits until the grid has laid out three pictures.
        waitUntil("pictures") { grid().childCount == 3 }
        assertTrue(text(show, R.id.picture_show_img_time), text(show, R.id.picture_show_img_time).contains("17:00:00"))
        // Taps the second picture; the detail is expected to open at the same index.
        grid().getChildAt(1).performClick()

        val detail = next<FragmentActivity>()
        val pager = detail.findViewById<ViewPager>(R.id.picture_detail_viewpager)!!
        assertEquals(1, pager.currentItem)
        assertEquals("Car Park Entrance", text(detail, R.id.picture_detail_camera_name))
        assertTrue(text(detail, R.id.picture_detail_time).contains("12:00:00"))
        // Moving to the third picture must update the time label.
        pager.currentItem = 2
        VmsScreens.idle()
        assertTrue(text(detail, R.id.picture_detail_time).contains("08:00:00"))
        // Save is enabled only after the picture has been shown.
        waitUntil("picture shown") { detail.findViewById<View>(R.id.picture_detail_save)!!.isEnabled }

        // Granted in advance, so that saving runs without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        detail.findViewById<View>(R.id.picture_detail_save)!!.performClick()
        waitUntil("saved") { toast() == app.getString(R.string.isecurephone_vms_save_success_msg) }
        // Registers an activity for image ACTION_SEND, so that sharing has a target to resolve.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/*"),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "share"; name = "Share" } })
        detail.findViewById<View>(R.id.picture_detail_share)!!.performClick()
        lateinit var chooser: Intent
        // Captures the chooser intent once it has been started.
        waitUntil("share") { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        // The image Uri is inside the chooser's wrapped intent.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", shared.scheme)
        // The content Uri must resolve to a file that is not empty.
        assertTrue(com.blankj.utilcode.util.UriUtils.uri2File(shared)!!.length() > 0)
    }

    @Test
    fun detailNamesTheCameraOfThePictureSwipedTo() {
        // Two pictures of two cameras, as the pictures' grid hands them to the detail.
        PictureQueryShowViewModel.setCachedPictures(listOf("Car Park Entrance", "Lobby Camera").map { name ->
            CapturePictureBean().apply { cameraName = name; captureTime = "2026-12-16T12:00:00+08:00" }
        })
        // Built with a bare intent; everything it shows comes from the cached list.
        val detail = Robolectric.buildActivity(PictureDetailActivity::class.java, Intent(app, PictureDetailActivity::class.java)).setup().get()
        detail.findViewById<ViewPager>(R.id.picture_detail_viewpager)!!.currentItem = 1
        VmsScreens.idle()
        assertEquals("Lobby Camera", text(detail, R.id.picture_detail_camera_name))
    }

    /** Two cameras' pages side by side: the one whose pictures fail shows the error, the other keeps its empty result. */
    @Test
    fun aFailedPageLeavesTheOtherCamerasPageAsItWas() {
        val real = VideoDataRepository.getRepository()
        // Delegates to the real repository and overrides only the picture query.
        val repository = object : VmsPhoneRepository by real {
            // For cam-down the flow throws only when it is collected; every other camera goes to
            // the server as before.
            override suspend fun getCapturePictureList(beginTime: String, endTime: String, pageNo: Int, cameraIndexCode: String): Flow<CapturePictureList> =
                if (cameraIndexCode == "cam-down") flow { throw HttpError("-1", "no answer") } else real.getCapturePictureList(beginTime, endTime, pageNo, cameraIndexCode)
        }
        val host = VmsScreens.themed().get()
        // Creates the view model with the failing repository in the host activity's store before
        // any page is added.
        ViewModelProvider(host, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PictureQueryShowViewModel(repository) as T
        }).get(PictureQueryShowViewModel::class.java)
        fun page(code: String) = PictureQueryShowFragment.newInstance(CaptureResourceBean().apply { cameraIndexCode = code }).also {
            // commitNow adds the page at once, so its view exists for the waits below.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
        // isShown is true only if the view and all of its ancestors are visible.
        fun shown(page: PictureQueryShowFragment, id: Int) = page.requireView().findViewById<View>(id)!!.isShown
        val quiet = page("cam-quiet")
        waitUntil("no pictures") { shown(quiet, R.id.empty_text) }
        val down = page("cam-down")
        waitUntil("the failure") { shown(down, R.id.error_text) }
        // Lets any late response reach the first page before it is checked.
        VmsScreens.idle()
        assertTrue(shown(quiet, R.id.empty_text))
        assertFalse(shown(quiet, R.id.error_text))
    }

    @Test
    fun searchHistoryShowsTheLatestKeywordFirst() {
        // Lobby is saved after Car, so it is the latest keyword.
        runBlocking { listOf("Car", "Lobby").forEach { VideoDataRepository.getRepository().saveSearchKeyword(it, "picQuery") } }
        val root = VmsScreens.host(PictureQuerySearchFragment.newInstance()).window.decorView
        waitUntil("history") { VmsScreens.find(root, "Lobby") != null }
        // The filter keeps only the two keywords, in the depth-first order they appear on screen.
        assertEquals(listOf("Lobby", "Car"), VmsScreens.texts(root).filter { it == "Car" || it == "Lobby" })
    }
}
