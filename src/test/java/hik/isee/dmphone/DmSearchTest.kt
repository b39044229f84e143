/*
 * Runs one search flow on SearchActivity for encode devices. A keyword submitted from the title
 * bar's search field fills separate region and device lists. Tapping a region hit opens the
 * resource screen with the id path down to that region. Clearing the field then shows the keyword
 * among the history tags. The test signs in at its start.
 */
package hik.isee.dmphone

import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import hik.common.hui.navbar.HUINavBar
import hik.common.hui.searchbar.HUISearchBar
import hik.isee.start.login
import hik.isee.start.until
import hik.isee.dmphone.model.LocalDMSearchKeyword
import hik.isee.dmphone.ui.resource.ResourceActivity
import hik.isee.dmphone.ui.search.SearchActivity
import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.RegionBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Searching regions and devices of a category, with the keyword kept in the history. */
@RunWith(RobolectricTestRunner::class)
class DmSearchTest {
    @Test
    fun regionsAndDevicesWithHistory() {
        login()
        val activity = Robolectric.buildActivity(SearchActivity::class.java, Intent().putExtra("isms_dmphone_resource_type", "encodeDevice")).setup().get()
        // The search field sits inside the title bar's custom view, an HUISearchBar.
        val edit = (activity.findViewById<HUINavBar>(R.id.titleBar)!!.customView as HUISearchBar).editText
        edit.setText("Lobby")
        // The keyword is submitted through the IME search action, as the keyboard would send it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Reads an adapter's data by list id. It gives an empty list while the view or its adapter
        // is absent, so the waits below can poll before the lists exist.
        fun <T> data(id: Int): List<T> = activity.findViewById<RecyclerView>(id)?.adapter?.let { @Suppress("UNCHECKED_CAST") ((it as BaseQuickAdapter<T, *>).data) } ?: emptyList()
        // The two lists fill on their own, so the wait needs both of them non-empty.
        until { data<RegionBean>(R.id.region_list).isNotEmpty() && data<DeviceBean>(R.id.device_list).isNotEmpty() }
        assertEquals(listOf("Lobby"), data<RegionBean>(R.id.region_list).map { it.name })
        assertEquals(listOf("NVR Lobby"), data<DeviceBean>(R.id.device_list).map { it.name })

        val regions = activity.findViewById<RecyclerView>(R.id.region_list)!!
        // The region hit passes its id path in order from the top region down: r-hq, r-bldA,
        // r-lobby.
        regions.getChildAt(0).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(ResourceActivity::class.java.name, open.component!!.className)
        assertEquals(listOf("r-hq", "r-bldA", "r-lobby"), open.getStringArrayListExtra("isms_dm_region_path_index_list"))

        // Emptying the field brings back the history, where the submitted Lobby keyword was kept.
        edit.setText("")
        until { data<LocalDMSearchKeyword>(R.id.search_tag_layout).isNotEmpty() }
        assertEquals(listOf("Lobby"), data<LocalDMSearchKeyword>(R.id.search_tag_layout).map { it.keyword })
    }
}
