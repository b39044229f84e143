/*
 * Exercises the region browser and its parts. The first test drills RegionFragment from
 * Headquarters down to Car Park's cameras, collects a region into
 * SelectPreviewViewModel.regionResources and sends two picked cameras to the preview. The other
 * tests each stand alone. SelectResourceBottomDialog must not return after the activity is
 * recreated, and a SingleRegionResListView built from an attribute set must accept a row tap.
 * PathRecyclerView must report the item it snaps to.
 */
package hik.isee.vmsphone.ui.resource

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModelProvider
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.VmsScreens.find
import hik.isee.vmsphone.ui.VmsScreens.row
import hik.isee.vmsphone.ui.VmsScreens.tapRow
import hik.isee.vmsphone.ui.VmsScreens.waitUntil
import hik.isee.basic.widget.pathrecyclerview.PathRecyclerView
import hik.isee.vmsphone.ui.resource.region.RegionFragment
import hik.isee.vmsphone.ui.resource.region.detail.SelectResourceBottomDialog
import hik.isee.vmsphone.ui.resource.region.single.SingleRegionResListView
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 2: the region tree down to its cameras with their online state, picking several, and collected regions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionTest {
    @Before
    fun login() = VmsScreens.login()

    @Test
    fun drillRegionsPickCamerasAndCollectARegion() {
        val activity = VmsScreens.host(RegionFragment.newInstance())
        val root = activity.window.decorView
        val select = ViewModelProvider(activity).get(SelectPreviewViewModel::class.java)
        tapRow(root, "Headquarters")
        waitUntil("sub regions") { find(root, "Car Park") != null && find(root, "Building A") != null }
        // Read as text, so the format of the online count is part of what is checked.
        assertEquals("2/2", row(root, "Car Park").findViewById<android.widget.TextView>(R.id.onlineView)!!.text.toString())
        row(root, "Building A").findViewById<View>(R.id.regionCollectView)!!.performClick()
        waitUntil("collected region") { select.regionResources.any { it.regionBean?.name == "Building A" } }
        // single() also checks that Building A is the only collected region, with its path joined
        // by a slash.
        assertEquals("Headquarters/Building A", select.regionResources.single().regionBean!!.regionPath)

        // as a user waits for both pages to finish loading (a page still loading hands its rows to the next page opened)
        waitUntil("pages loaded") { VmsScreens.texts(root).count { it == "No More Data" } == 2 }
        // The condition that Car Park PTZ shows makes this step end only once Car Park's camera
        // page is open.
        VmsScreens.tapRowUntil(root, "Car Park", "cameras") { find(root, "Car Park PTZ") != null }
        // The check image picks Car Park Entrance, and the row tap below picks Car Park PTZ, for
        // two in total.
        row(root, "Car Park Entrance").findViewById<View>(R.id.showCheckImage)!!.performClick()
        tapRow(root, "Car Park PTZ")
        waitUntil("two picked") { find(root, "Selected: 2 in total") != null }
        activity.findViewById<View>(R.id.previewText)!!.performClick()
        waitUntil("preview") { select.tagLiveData.value == "PreviewFragment" }
        // The cameras are expected in playResources in the order they were picked.
        assertEquals(listOf("Car Park Entrance", "Car Park PTZ"), (0 until select.playResources.size()).map { select.playResources.valueAt(it).resourceBean.name })
    }

    @Test
    fun pickedCamerasSheetClosesWhenTheScreenIsRecreated() {
        // A controller is kept rather than a bare activity, so that recreate can be called on it.
        val controller = VmsScreens.themed()
        val activity = controller.get()
        val listener = object : SelectResourceBottomDialog.SelectionListener {
            override fun onSelectionChanged(change: Boolean, resourceBeans: List<ResourceBean>) {}
            override fun onSelectionConfirmed(change: Boolean, resourceBeans: List<ResourceBean>) {}
            override fun onSelectionPlayed(change: Boolean, resourceBeans: List<ResourceBean>) {}
        }
        val camera = ResourceBean().apply { indexCode = "cam-lobby-1"; name = "Lobby Camera" }
        // Shown with one camera and a listener that ignores every call, since only the dialog's
        // survival is checked.
        SelectResourceBottomDialog.newInstance(listOf(camera), listener).show(activity.supportFragmentManager, "SelectResourceBottomDialog")
        VmsScreens.idle()
        controller.recreate()
        VmsScreens.idle()
        // Looked up on the new activity from controller.get(), not on the old one still held in
        // activity.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("SelectResourceBottomDialog"))
    }

    @Test
    fun regionListInflatedFromALayoutTakesARowTap() {
        val activity = VmsScreens.host(androidx.fragment.app.Fragment())
        // the constructor a layout inflater calls, which is given no listener
        val list = SingleRegionResListView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(list)
        list.setRegions(listOf(VmsRegionBean().apply { regionIndexCode = "r-hq"; name = "Headquarters" }))
        tapRow(list, "Headquarters")
        // Passes only if the tap throws nothing and the row still shows the name.
        assertEquals("Headquarters", find(list, "Headquarters")!!.text.toString())
    }

    /** A path bar scroll that stops off centre hands the pager the item it then settles on, not the one under the centre first. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pathBarReportsTheItemItSettlesOn() {
        val activity = VmsScreens.host(androidx.fragment.app.Fragment())
        val bar = PathRecyclerView(activity).apply { clipToPadding = false }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        activity.setContentView(bar, android.view.ViewGroup.LayoutParams(-1, -2))
        bar.setRecyclerViewAdapterData(listOf("Favorite Regions", "B", "Lobby"))
        VmsScreens.idle()
        val reported = mutableListOf<Int>()
        // Registered after idle, so only selections caused by the scroll below are recorded.
        bar.setOnItemSelectedListener { reported.add(it) }
        // the wide first item keeps the centre, the narrow second one is nearer it: the bar snaps to the second
        bar.smoothScrollBy(70, 0)
        // Ten idle rounds give the smooth scroll and the snap that follows it time to finish.
        repeat(10) { VmsScreens.idle() }
        // distinct() allows index 1 to be reported more than once, but any other index in the list
        // fails the test.
        assertEquals(listOf(1), reported.distinct())
    }
}
