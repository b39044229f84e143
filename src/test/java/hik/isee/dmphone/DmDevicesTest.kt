/*
 * Covers the device-management entry screens. The category picker shows cards according to the
 * system_menu set stored in SPStaticUtils. The resource screen browses regions one level per pager
 * page, and a device is deleted through edit mode and a confirm dialog. Tests sign in before they
 * run and reset the device server after, since the deletion changes what later lists would show.
 */
package hik.isee.dmphone

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.start.login
import hik.isee.acsphone.Steps.texts
import hik.isee.acsphone.Steps.toastOf
import hik.isee.start.until
import hik.isee.dmphone.ui.device.DeviceTypePickActivity
import hik.isee.dmphone.ui.resource.ResourceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Device categories from the stored system menus, and devices by region with selection and deletion. */
@RunWith(RobolectricTestRunner::class)
class DmDevicesTest {
    @Before
    fun signIn() = login()

    @After
    fun putBackTheDevices() = standin.server.Dm.reset()

    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun categoriesFollowTheSystemMenus() {
        // With these two keys stored, the cards are checked in this order: vms and acs are shown,
        // while vis and the empty view are hidden.
        SPStaticUtils.put("system_menu", setOf("vms_010300", "sdmc_010700"))
        val pick = Robolectric.buildActivity(DeviceTypePickActivity::class.java).setup().get()
        assertEquals(listOf(true, true, false, false), listOf(R.id.vms_cardview, R.id.acs_cardview, R.id.vis_cardview, R.id.deviceMenuEmptyView).map { visible(pick, it) })
        pick.findViewById<View>(R.id.acs_cardview)!!.performClick()
        // The condition is never true, so this only waits out 300 ms for the tap's start to be
        // recorded.
        until(300) { false }
        val next = shadowOf(pick).nextStartedActivity
        assertEquals(ResourceActivity::class.java.name, next.component!!.className)
        // The acs card opens the resource screen with resource type acsDevice.
        assertEquals("acsDevice", next.getStringExtra("isms_dmphone_resource_type"))

        // An empty menu set brings up the empty view.
        SPStaticUtils.put("system_menu", emptySet<String>())
        val none = Robolectric.buildActivity(DeviceTypePickActivity::class.java).setup().get()
        assertTrue(visible(none, R.id.deviceMenuEmptyView))
    }

    @Test
    fun devicesByRegionSelectAndDelete() {
        val intent = Intent().putExtra("isms_dmphone_resource_type", "encodeDevice")
        val activity = Robolectric.buildActivity(ResourceActivity::class.java, intent).setup().get()
        val bar = activity.findViewById<hik.common.hui.navbar.HUINavBar>(R.id.title_bar)!!
        // Outside edit mode, both text slots of the title bar are gone.
        assertEquals(listOf(View.GONE, View.GONE), listOf(bar.leftRegion.textView.visibility, bar.rightRegion.textView.visibility))
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.content_viewPager)!!
        // Each pager page holds one recycler_view. The lists are read again on every call, so
        // lists added while browsing are seen.
        fun lists() = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.recycler_view)!! }
        // A row's label is its region name or, for a device row, the resource name.
        fun rows(l: RecyclerView) = (l.adapter as com.chad.library.adapter.base.BaseProviderMultiAdapter<*>).data
            .map { (it as hik.isee.dmphone.model.RegionDeviceBean).let { b -> b.regionBean?.name ?: b.resourceBean?.name } }
        // A row can be in the data before it has a view. So this picks the list whose data holds
        // the text, scrolls that row into place, and waits until a bound child shows it.
        fun row(text: String): View {
            val list = lists().first { rows(it).contains(text) }
            list.scrollToPosition(rows(list).indexOf(text))
            val shown = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) } }
            until { shown() != null }
            return shown()!!
        }
        // Each region tap opens its children. Every wait pairs a tap with the next level's names
        // appearing, so a click never lands on a stale list.
        until { lists().any { rows(it).contains("Headquarters") } }
        row("Headquarters").performClick()
        until { lists().any { rows(it).contains("Building A") } }
        row("Building A").performClick()
        until { lists().any { rows(it).contains("NVR Yard") } }
        assertTrue(lists().any { rows(it).containsAll(listOf("Lobby", "DVR Gate", "NVR Yard")) })
        // The row's edit_view enters edit mode, which shows the delete bar and the title bar's
        // left text.
        row("NVR Yard").findViewById<View>(R.id.edit_view)!!.performClick()
        until(300) { false }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.delete_device_view)!!.visibility)
        assertEquals(View.VISIBLE, bar.leftRegion.textView.visibility)
        activity.findViewById<View>(R.id.delete_device_view)!!.performClick()
        // Delete asks first. The ModalDialog names the device, and confirming it shows a Deleted
        // toast.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as hik.common.hui.modal.ModalDialog
        assertEquals("Delete NVR Yard?", dialog.contentTextView.text.toString())
        assertEquals("Deleted", toastOf { dialog.confirmButton.performClick() })
        // Done only when NVR Yard is gone and its sibling DVR Gate is still listed, proving that
        // only the chosen device was removed.
        val after = { lists().none { rows(it).contains("NVR Yard") } && lists().any { rows(it).contains("DVR Gate") } }
        until(done = after)
        assertTrue(after())
    }
}
