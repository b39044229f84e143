/*
 * Checks the recently previewed cameras in RecentFragment and in the Home widget from
 * VideoCustomViewDelegate. previewSome adds three cameras to the recent list one call at a time
 * and gives cam-park-2 a snapshot file through addCollectResource. The tests expect the names
 * newest first, a thumbnail only on the camera with a snapshot, and the checkbox gone after a
 * preview of checked cameras. They also expect the widget's all-cameras button to route through
 * HRouter to the select screen with the same list.
 */
package hik.isee.vmsphone.ui.resource

import android.app.Application
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.framework.VideoCustomViewDelegate
import hik.isee.vmsphone.repository.VideoDataRepository
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.VmsScreens.find
import hik.isee.vmsphone.ui.VmsScreens.row
import hik.isee.vmsphone.ui.VmsScreens.waitUntil
import hik.isee.vmsphone.ui.resource.recent.RecentFragment
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import com.mellera.router.HRouter
import com.mellera.router.core.RouteCallback
import com.mellera.router.core.RouteResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Job 4: the recently previewed cameras, newest first with their snapshot, in the screen and in the Home widget. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentTest {
    /**
     * The expected order is the reverse of the adding order in previewSome, so cam-server, added
     * last, is shown first.
     */
    private val names = listOf("Server Room Camera", "Car Park PTZ", "Lobby Camera")

    @Before
    fun previewSome(): Unit = runBlocking {
        VmsScreens.login()
        val repository = VideoDataRepository.getRepository()
        // Each camera is added in its own call, so each is a separate, later entry.
        listOf("cam-lobby-1", "cam-park-2", "cam-server").forEach {
            repository.addRecentResources(listOf(ResourceBean().apply { indexCode = it }))
        }
        // A 16 by 9 PNG written to a temp file gives cam-park-2 a real snapshot path.
        val snapshot = File.createTempFile("recent", ".png")
        snapshot.outputStream().use { Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        repository.addCollectResource(ResourceBean().apply { indexCode = "cam-park-2" }, snapshot.path)
    }

    @Test
    fun recentScreenListsNewestFirstWithSnapshotsAndPlaysAll() {
        val activity = VmsScreens.host(RecentFragment.newInstance())
        val root = activity.window.decorView
        waitUntil("recent cameras") { names.all { find(root, it) != null } }
        // texts are filtered to the three names, so other text on the screen does not affect the
        // order compared.
        assertEquals(names, VmsScreens.texts(root).filter { it in names })
        // Only cam-park-2 has a snapshot, so its row shows the thumbnail while Lobby Camera shows
        // the default image.
        assertEquals(View.VISIBLE, row(root, "Car Park PTZ").findViewById<View>(R.id.recentThumbImage)!!.visibility)
        assertEquals(View.VISIBLE, row(root, "Lobby Camera").findViewById<View>(R.id.defaultImage)!!.visibility)

        activity.findViewById<View>(R.id.previewAllText)!!.performClick()
        val select = ViewModelProvider(activity).get(SelectPreviewViewModel::class.java)
        // Preview all hands every recent camera to the view model in the list's order.
        assertEquals(names, (0 until select.playResources.size()).map { select.playResources.valueAt(it).resourceBean.name })
    }

    @Test
    fun previewOfTheCheckedCamerasEndsTheirChecks() {
        val activity = VmsScreens.host(RecentFragment.newInstance())
        val root = activity.window.decorView
        waitUntil("recent cameras") { names.all { find(root, it) != null } }
        row(root, "Lobby Camera").findViewById<View>(R.id.showCheckImage)!!.performClick()
        VmsScreens.idle()
        activity.findViewById<View>(R.id.previewText)!!.performClick()
        VmsScreens.idle()
        // The checked row's checkbox must be hidden after the preview.
        assertEquals(View.GONE, row(root, "Lobby Camera").findViewById<View>(R.id.recentCheckbox)!!.visibility)
    }

    @Test
    fun homeWidgetShowsThemAndOpensThePreviewWithAll() {
        val activity = VmsScreens.host(androidx.fragment.app.Fragment())
        // single() fails if the component gives no view or more than one.
        val widget = VideoCustomViewDelegate().getViewsOfComponent(activity, "b-isms-vmsphone").single()
        assertEquals("preview_recent", widget.id)
        activity.setContentView(widget.view)
        val all = widget.view.findViewById<TextView>(R.id.previewAllView)!!
        // The 3 in the text is the number of recent cameras added in previewSome.
        waitUntil("widget list") { all.text.toString() == "3 cameras viewed recently" }
        assertEquals(names, VmsScreens.texts(widget.view).filter { it in names })
        var routed: RouteResult? = null
        // Success and error both record the result, so the path and target are checked even if
        // opening the target fails.
        HRouter.getRootHandler().setGlobalListener(object : RouteCallback {
            override fun onSuccess(result: RouteResult) { routed = result }
            override fun onError(result: RouteResult, code: Int) { routed = result }
        })
        all.performClick()
        // Cleared right after the click so the listener does not outlive this test.
        HRouter.getRootHandler().setGlobalListener(null)
        assertEquals("/vmsphone/selectPreview", routed!!.path)
        assertEquals("hik.isee.vmsphone.ui.select.SelectPreviewActivity", routed!!.targetClassName)
        val extras = routed!!.request.extras
        // The bundle needs ResourceBean's class loader to unparcel the list.
        extras.classLoader = ResourceBean::class.java.classLoader
        assertEquals(names, extras.getParcelableArrayList<ResourceBean>("select_resource_list")!!.map { it.name })
    }
}
