/*
 * Checks the tabs of SelectPreviewFragment and its licence limit view. The first test reads the
 * four tab titles, moves an entry on SortFragmentActivity by calling the ItemTouchHelper callback
 * directly, saves with the title bar button and waits for the tabs to follow. The second sets
 * Vms.licenceLimit and taps limitRefreshView. noLimit clears the flag after every test so it does
 * not carry into the next one.
 */
package hik.isee.vmsphone.ui.select

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import hik.common.hui.navbar.HUINavBar
import hik.isee.vmsphone.R
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.select.sort.SortFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.Vms

/** Job 1: the resource tabs in the saved order, reordered on the sort screen; the licence-limit view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabsTest {
    @Before
    fun login() = VmsScreens.login()

    @After
    fun noLimit() {
        Vms.licenceLimit = false
    }

    private fun titles(tabs: TabLayout) = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }

    @Test
    fun tabsFollowTheOrderSavedOnTheSortScreen() {
        val select = VmsScreens.host(SelectPreviewFragment.newInstance())
        val tabs = select.findViewById<TabLayout>(R.id.tabLayout)!!
        VmsScreens.waitUntil("tabs") { tabs.tabCount == 4 }
        assertEquals(listOf("Recent", "Favorites", "Regions", "Saved Views"), titles(tabs))

        val sort = Robolectric.buildActivity(SortFragmentActivity::class.java).setup().get()
        val list = sort.findViewById<RecyclerView>(R.id.tagRecyclerView)!!
        VmsScreens.waitUntil("tag list") { list.adapter!!.itemCount == 4 }
        // Measured and laid out by hand at 1080 by 1920 so the list binds its view holders;
        // findViewHolderForAdapterPosition returns null for positions that are not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val drag = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // mCallback, a private field of ItemTouchHelper, is read by reflection so the move can run
        // without a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(drag) as ItemTouchHelper.Callback
        // Moving position 2 onto 0 turns Recent, Favorites, Regions into Regions, Recent,
        // Favorites, with Saved Views left last.
        callback.onMove(list, list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(0)!!)
        sort.findViewById<HUINavBar>(R.id.titleBar)!!.rightRegion.leftTextButton.performClick()
        // The sort screen finishing is taken as the new order having been saved.
        VmsScreens.waitUntil("saved") { sort.isFinishing }

        VmsScreens.waitUntil("reordered tabs") { titles(tabs).first() == "Regions" }
        assertEquals(listOf("Regions", "Recent", "Favorites", "Saved Views"), titles(tabs))
    }

    @Test
    fun licenceLimitViewShowsOnlyWhenTheServerAnswersTheLimitCode() {
        val select = VmsScreens.host(SelectPreviewFragment.newInstance())
        VmsScreens.waitUntil("licence answer") { select.findViewById<View>(R.id.limitRefreshView)!! != null }
        VmsScreens.idle()
        // The limit view stays hidden while the flag is false.
        assertTrue(!select.findViewById<View>(R.id.limitRefreshView)!!.isShown)
        // Set after the first answer, so only the answer to the refresh tap sees the limit.
        Vms.licenceLimit = true
        select.findViewById<View>(R.id.limitRefreshView)!!.performClick()
        VmsScreens.waitUntil("limit view") { select.findViewById<View>(R.id.limitRefreshView)!!.isShown }
    }
}
