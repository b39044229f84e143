/*
 * Drives EventDetailActivity under Robolectric for several events. The tests check the rendered
 * sections, the routes sent to the video module, confirming with a remark, the handling flow
 * through records, approval and appointing, a record with a camera picture, and the gallery and
 * face-detail screens. Before each test the default time zone is set to GMT+08:00 and the user
 * signs in, so the shown start times and the epoch milliseconds derived from them stay fixed.
 * After each test the Els licence flag is turned off and the service check is rerun. open replaces
 * the shared activity, and the other helpers read headers, tap views and accept ModalDialogs on
 * it.
 */
package hik.isee.elsphone

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.mellera.router.HRouter
import com.mellera.router.core.RouteCallback
import com.mellera.router.core.RouteRequest
import com.mellera.router.core.RouteResult
import hik.common.hui.modal.ModalDialog
import hik.common.hui.navbar.HUINavBar
import hik.isee.elsphone.ElsSteps.all
import hik.isee.start.login
import hik.isee.elsphone.ElsSteps.text
import hik.isee.start.until
import hik.isee.elsphone.ElsSteps.v
import hik.isee.elsphone.ui.detail.EventDetailActivity
import hik.isee.elsphone.ui.face.FaceDetailActivity
import hik.isee.elsphone.ui.gallery.GalleryActivity
import hik.isee.elsphone.util.AppSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import hik.isee.elsphone.model.HandlingResult
import hik.isee.elsphone.ui.camera.CameraPermissions
import hik.isee.elsphone.ui.detail.confirm.ConfirmEventViewModel
import hik.isee.elsphone.widgets.DividerItemDecoration
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.Els
import java.time.OffsetDateTime
import java.util.TimeZone

/** The event detail (/elsphone/event/detail): its sections, the links to the video module, confirming, handling. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp-xhdpi")
class EventDetailTest {
    /**
     * Each call to open replaces this activity; root and every helper always work on the most
     * recent one.
     */
    private lateinit var activity: FragmentActivity
    private val root: View get() = activity.window.decorView

    @Before
    fun signIn() {
        // Start times are passed with +0800 and the headers are compared as local wall-clock text,
        // so any other default zone would shift "09:59:00".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        login()
        // Waits for the first value of the service check, so the repository has taken in Els'
        // current state before any screen opens.
        runBlocking { ViewModelFactory.repository.checkElsService().first() }
    }

    @After
    fun refuseLicence() {
        // Els.licensed is shared by every test, so it is turned off here and the check is rerun.
        // The next test then starts from the unlicensed state unless it turns the flag on itself.
        Els.licensed = false
        runBlocking { ViewModelFactory.repository.checkElsService().first() }
    }

    /**
     * handle travels as the eventHandle extra. The handling tests pass true, and those screens
     * then offer the record, submit, approve and appoint buttons.
     */
    private fun open(id: String, start: String, handle: Boolean = false) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), EventDetailActivity::class.java)
            .putExtra("eventId", id).putExtra("startTime", start).putExtra("eventHandle", handle)
        activity = Robolectric.buildActivity(EventDetailActivity::class.java, intent).setup().get()
        // The event's data loads after setup, so no header is read until the rule text has
        // arrived.
        until { activity.v<TextView>(R.id.eventRuleText).text.isNotEmpty() }
    }

    /**
     * The safe call means a missing view gives the string "null" instead of throwing, so a
     * comparison against it simply fails.
     */
    private fun header(id: Int) = activity.findViewById<TextView>(id)?.text.toString()
    /**
     * Fails on a null view through !!, and also when the view has no click listener, because
     * performClick then returns false.
     */
    private fun tap(view: View?) = assertTrue(view!!.performClick())
    /**
     * A second title bar appears when a child page (confirm, record, appoint) is pushed, and the
     * tests take that as the sign that the page opened.
     */
    private fun titleBars() = all<HUINavBar>(root)
    private fun confirmDialog() {
        // The newest dialog must be a showing ModalDialog before its confirm button is pressed.
        until { (ShadowDialog.getLatestDialog() as? ModalDialog)?.isShowing == true }
        tap((ShadowDialog.getLatestDialog() as ModalDialog).confirmButton)
    }

    @Test
    fun sectionsAndTheLiveAndPlaybackLinks() {
        open("ev01", "2026-12-01T09:59:00.000+0800")
        assertEquals("Perimeter intrusion", header(R.id.eventRuleText))
        assertEquals("High", header(R.id.eventLevelText))
        assertEquals("Unconfirmed", header(R.id.eventStatusView))
        assertEquals("Start Time：2026/12/01 09:59:00", header(R.id.startTimeText))
        assertEquals("2 sources", header(R.id.sourceNumText))
        assertEquals("4 pictures", header(R.id.captureNumText))
        assertEquals(3, activity.v<androidx.recyclerview.widget.RecyclerView>(R.id.captureRecycler).adapter!!.itemCount)
        assertTrue(header(R.id.planText).startsWith("1. Check the live view."))

        // The listener records the request on success and on error alike, so paths and extras can
        // be checked even when no vmsphone page answers the route.
        val routed = mutableListOf<RouteRequest>()
        HRouter.getRootHandler().setGlobalListener(object : RouteCallback {
            override fun onSuccess(result: RouteResult) { routed += result.request }
            override fun onError(result: RouteResult, code: Int) { routed += result.request }
        })
        // Tapping child 1 of the live list means the live route must carry select position 1 and
        // the second camera's info.
        tap(activity.v<androidx.recyclerview.widget.RecyclerView>(R.id.liveRecycler).getChildAt(1))
        tap(activity.v<androidx.recyclerview.widget.RecyclerView>(R.id.videoRecycler).getChildAt(0))
        until { routed.size == 2 }
        // The routes are destructured in tap order: the live tap comes first, then the playback
        // tap.
        val (live, playback) = routed
        assertEquals(listOf("/vmsphone/linkPreview", "/vmsphone/linkPlayback"), routed.map { it.path })
        assertEquals(1, live.extras.getInt("link_play_select_pos", -1))
        assertTrue(live.extras.getStringArrayList("link_play_info_list")!![1].contains("\"cameraIndexCode\":\"cam-lobby-1\""))
        // start is the event start in epoch milliseconds. seekTime must lie
        // getLinkagePlaybackInterval() × 1000 ms before it, so the interval is read in seconds.
        // fromTime must lie (9 × 60 + 59) × 60 000 = 35 940 000 ms earlier, and 09:59:00 minus 9 h
        // 59 min lands on 00:00 of the same day at GMT+08:00.
        val start = OffsetDateTime.parse("2026-12-01T09:59:00+08:00").toInstant().toEpochMilli()
        val info = playback.extras.getStringArrayList("link_play_info_list")!![0]
        assertTrue(info, info.contains("\"seekTime\":${start - AppSettings.getLinkagePlaybackInterval() * 1000}") && info.contains("\"fromTime\":${start - (9 * 60 + 59) * 60_000}"))
    }

    @Test
    fun confirmOneEventWithARemark() {
        open("ev02", "2026-12-01T09:52:00.000+0800")
        // The confirm button sits in the layout inflated from bottomViewStub, so it is looked up
        // through that view.
        tap(activity.v<View>(R.id.bottomViewStub).v<View>(R.id.confirmButton))
        until { titleBars().size > 1 }
        activity.v<TextView>(R.id.remarkEdit).text = "False alarm, a cat"
        // The right text of the newest title bar submits the confirm page. The status header and
        // the suggestion text must then show the remark.
        tap(titleBars().last().rightRegion.textView)
        until { header(R.id.eventStatusView) == "Confirmed" }
        assertEquals("Confirmed", header(R.id.eventStatusView))
        assertEquals("False alarm, a cat", header(R.id.handleSuggesText))
    }

    @Test
    fun aHandlingResultWithoutOpinionsLeavesTheOpinionEmpty() {
        // Turning the licence on before opening makes the confirm page load a handling result,
        // whose opinion reads "Guard sent".
        Els.licensed = true
        runBlocking { ViewModelFactory.repository.checkElsService().first() }
        open("ev02", "2026-12-01T09:52:00.000+0800")
        tap(activity.v<View>(R.id.bottomViewStub).v<View>(R.id.confirmButton))
        until { header(R.id.opinionText) == "Guard sent" }
        // The confirm page is the last fragment of the NavHostFragment's child manager.
        // ViewModelProvider with the same owner returns the ConfirmEventViewModel instance that
        // the page already observes.
        val confirm = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
            .childFragmentManager.fragments.last()
        ViewModelProvider(confirm, ViewModelFactory)[ConfirmEventViewModel::class.java]
            .handlingResultData.value = HandlingResult(1, "c3", "Escalated", "handlingOpinion", null)
        assertEquals("Escalated", header(R.id.resultText))
        assertEquals("", header(R.id.opinionText))
    }

    @Test
    fun aVerticalDividerIsDrawnBelowEachSource() {
        open("ev01", "2026-12-01T09:59:00.000+0800")
        // Tapping the source count opens the source list, which must show both sources of ev01.
        tap(activity.v<View>(R.id.sourceNumText))
        val list = activity.v<RecyclerView>(R.id.sourceRecycler)
        until { list.childCount == 2 }
        // Builds a new decoration and draws it on an empty Canvas, so that onDraw sets the bounds
        // of its drawable.
        val decoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.els_divider_list)
        decoration.onDraw(Canvas(), list, RecyclerView.State())
        // divider is private, so its bounds are read through reflection. They are the bounds of
        // the last line drawn, which must sit at the first child's bottom and span the list width
        // minus its left and right padding.
        val line = (DividerItemDecoration::class.java.getDeclaredField("divider").apply { isAccessible = true }.get(decoration) as Drawable).bounds
        assertEquals(list.getChildAt(0).bottom, line.top)
        assertEquals(list.width - list.paddingLeft - list.paddingRight, line.width())
    }

    @Test
    fun reportAppointAndMoveTheHandlingEvent() {
        Els.licensed = true
        runBlocking { ViewModelFactory.repository.checkElsService().first() }
        // ev05, opened for handling, starts in Handling.
        open("ev05", "2026-12-01T09:31:00.000+0800", handle = true)
        assertEquals("Handling", header(R.id.eventStatusView))

        tap(activity.v<View>(R.id.recordButton))
        until { titleBars().size > 1 }
        activity.v<TextView>(R.id.recordEdit).text = "Gate locked, guard on site"
        tap(titleBars().last().rightRegion.textView)
        // The saved record must show as a contentText row, and the count header must go from none
        // to 1.
        until { all<TextView>(root).any { it.id == R.id.contentText && it.text == "Gate locked, guard on site" } }
        assertEquals("1 records", header(R.id.recordNumText))

        // Submitting for approval and then approving each go through a ModalDialog. The approve
        // button only appears once the status is Awaiting Approval.
        tap(activity.v<View>(R.id.submitApprovedButton))
        confirmDialog()
        until { all<View>(root).any { it.id == R.id.approvedButton } }
        assertEquals("Awaiting Approval", header(R.id.eventStatusView))
        tap(activity.v<View>(R.id.approvedButton))
        confirmDialog()
        until { header(R.id.eventStatusView) == "Approved" }
        // Once the event is Approved, bottomViewStub holds no children, so no action is offered.
        assertEquals(0, activity.v<android.view.ViewGroup>(R.id.bottomViewStub).childCount)

        // The appoint flow runs on a second event, ev07, which replaces activity.
        open("ev07", "2026-12-01T08:17:00.000+0800", handle = true)
        tap(activity.v<View>(R.id.appointButton))
        until { titleBars().size > 1 }
        val search = activity.v<TextView>(R.id.searchEdit)
        search.text = "al"
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would, and "al" must find
        // alice.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { text(root, "alice") != null }
        // The click listener sits on the row, which is the parent of the name text.
        tap(text(root, "alice")!!.parent as View)
        assertEquals("1 selected", header(R.id.usersText))
        tap(titleBars().last().rightRegion.textView)
        until { titleBars().size == 1 }
        // Reopening ev07 after the appoint page closed shows no bottom actions either.
        open("ev07", "2026-12-01T08:17:00.000+0800", handle = true)
        assertEquals(0, activity.v<android.view.ViewGroup>(R.id.bottomViewStub).childCount)
    }

    @Test
    fun reportWithAPictureFromTheCamera() {
        Els.licensed = true
        runBlocking { ViewModelFactory.repository.checkElsService().first() }
        // The camera permissions are granted up front, so the capture flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*CameraPermissions.permissions())
        open("ev01", "2026-12-01T09:59:00.000+0800", handle = true)
        tap(activity.v<View>(R.id.recordButton))
        // The record page starts with one photo tile, and tapping that tile's imageView opens the
        // camera.
        until { all<View>(root).any { it.id == R.id.photoRecycler && (it as RecyclerView).childCount == 1 } }
        tap(activity.v<RecyclerView>(R.id.photoRecycler).getChildAt(0).v<View>(R.id.imageView))
        until { all<View>(root).any { it.id == R.id.camera_capture_button && it.isShown } }
        Thread.sleep(300)
        tap(activity.v<View>(R.id.camera_capture_button))
        until { all<View>(root).any { it.id == R.id.deleteButton } }
        // More than one confirmButton can exist at once, so the one that is shown is picked.
        tap(all<View>(root).first { it.id == R.id.confirmButton && it.isShown })
        // After the capture is accepted, the photo list grows from one tile to two.
        until { all<View>(root).any { it.id == R.id.photoRecycler && (it as RecyclerView).childCount == 2 } }
        activity.v<TextView>(R.id.recordEdit).text = "Picture of the gate"
        tap(titleBars().last().rightRegion.textView)
        // This wait allows 10000, longer than the others, for the record that carries a picture.
        until(10000) { header(R.id.recordNumText) == "2 records" }
        tap(activity.v<View>(R.id.recordNumText))
        until { all<TextView>(root).any { it.id == R.id.contentText && it.text == "Picture of the gate" } }
        val row = all<TextView>(root).first { it.id == R.id.contentText && it.text == "Picture of the gate" }.parent as View
        // The row that holds the new text must list exactly one image.
        assertEquals(1, row.v<RecyclerView>(R.id.imagesRecycler).adapter!!.itemCount)
    }

    @Test
    fun capturesOpenTheGalleryAndAFaceMatchItsDetail() {
        open("ev02", "2026-12-01T09:52:00.000+0800")
        until { all<View>(root).any { it.id == R.id.faceMatchView } }
        // The click is handled by the parent of the face match view.
        tap(activity.v<View>(R.id.faceMatchView).parent as View)
        // nextStartedActivity hands over the intent the detail started, and the face screen is
        // built from it with the same extras.
        val face = shadowOf(activity).nextStartedActivity
        assertEquals(FaceDetailActivity::class.java.name, face.component!!.className)
        val faces = Robolectric.buildActivity(FaceDetailActivity::class.java, face).setup().get()
        until { faces.v<TextView>(R.id.match_name_text).text.isNotEmpty() }
        assertEquals("Lee Grant", faces.v<TextView>(R.id.match_name_text).text.toString())
        assertEquals("87%", faces.v<TextView>(R.id.face_similarity_text).text.toString())
        assertEquals("110101********1234", faces.v<TextView>(R.id.certificate_text).text.toString())

        tap(activity.v<RecyclerView>(R.id.captureRecycler).getChildAt(1))
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        // The tapped tile's index, 1, is passed as fragment_args_position, and the pager shows it
        // one-based as "2/2".
        assertEquals(1, gallery.getIntExtra("fragment_args_position", -1))
        val pages = Robolectric.buildActivity(GalleryActivity::class.java, gallery).setup().get()
        until { pages.v<TextView>(R.id.pagerIndexText).text.isNotEmpty() }
        assertEquals("2/2", pages.v<TextView>(R.id.pagerIndexText).text.toString())
    }

    @Test
    fun aFaceMatchWithoutPictureOrPlaceStillShowsItsDetail() {
        // The face data has a match and a snap faceUrl but an empty resInfo, and the face screen
        // must still show the match name.
        val data = """{"faceRecognitionResult":{"faceMatch":[{"faceInfoName":"Lee Grant","similarity":0.87}],"snap":{"faceUrl":"/face/snap-1.jpg"}},"resInfo":[]}"""
        val intent = Intent(ApplicationProvider.getApplicationContext(), FaceDetailActivity::class.java)
            .putExtra("fragment_args_event_type", "1644175361").putExtra("fragment_args_face_data", data)
        val faces = Robolectric.buildActivity(FaceDetailActivity::class.java, intent).setup().get()
        until { faces.v<TextView>(R.id.match_name_text).text.isNotEmpty() }
        assertEquals("Lee Grant", faces.v<TextView>(R.id.match_name_text).text.toString())
    }
}
