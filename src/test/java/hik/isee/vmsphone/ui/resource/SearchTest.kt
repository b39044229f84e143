/*
 * Drives SearchFragment's keyword search by setting the search bar's text and sending
 * IME_ACTION_SEARCH. One test picks a result into SelectPreviewViewModel and then clears the
 * history the search left. Another loads two pages into SearchViewModel.resources, then checks
 * that a new keyword gets exactly one answer containing only its own results. The third checks
 * that the playback search history shows again after the activity is recreated.
 */
package hik.isee.vmsphone.ui.resource

import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import hik.common.hui.navbar.HUINavBar
import hik.common.hui.searchbar.HUISearchBar
import hik.isee.vmsphone.R
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.VmsScreens.find
import hik.isee.vmsphone.ui.VmsScreens.waitUntil
import hik.isee.vmsphone.ui.resource.search.SearchFragment
import hik.isee.vmsphone.ui.resource.search.SearchViewModel
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 6: a keyword search from the keyboard's search key, picking a result, the history it leaves and clearing it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {
    @Before
    fun login() = VmsScreens.login()

    @Test
    fun searchPickAndHistory() {
        val activity = VmsScreens.host(SearchFragment.newInstance("preview"))
        val root = activity.window.decorView
        val select = ViewModelProvider(activity).get(SelectPreviewViewModel::class.java)
        waitUntil("no history") { find(root, "No search history") != null }
        val edit = (activity.findViewById<HUINavBar>(R.id.titleBar)!!.customView as HUISearchBar).editText
        edit.setText("lobby")
        // onEditorAction with IME_ACTION_SEARCH acts as a press of the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("results") { find(root, "Lobby Camera") != null && find(root, "Lobby Dome") != null }
        // The keyword lobby must not match Corridor A.
        assertEquals(null, find(root, "Corridor A"))
        VmsScreens.tapRow(root, "Lobby Dome")
        assertEquals("Lobby Dome", select.playResources.get(0).resourceBean.name)
        // A single picked result is expected to play in one window.
        assertEquals(1, select.splitCount)

        // Emptying the field brings the history list back in place of the results.
        edit.setText("")
        waitUntil("history") { find(root, "lobby") != null }
        activity.findViewById<View>(R.id.deleteAllImage)!!.performClick()
        waitUntil("history cleared") { find(root, "lobby") == null && find(root, "No search history") != null }
    }

    @Test
    fun aKeywordSearchAfterTwoPagesShowsItsOwnResults() {
        val activity = VmsScreens.host(SearchFragment.newInstance("preview"))
        val root = activity.window.decorView
        val search = ViewModelProvider(activity).get(SearchViewModel::class.java)
        val edit = (activity.findViewById<HUINavBar>(R.id.titleBar)!!.customView as HUISearchBar).editText
        edit.setText("warehouse")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        // the list settles (its header or footer back in place) before the user pulls or types again
        waitUntil("first page") { search.resources.size == 100 && refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        waitUntil("second page") { search.resources.size == 120 && refresh.state == RefreshState.None }

        var answers = 0
        // observeForever delivers the current value at once if one is set, so the count is reset
        // after registering.
        search.searchResultLiveData.observeForever { answers++ }
        answers = 0
        edit.setText("lobby")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("results") { find(root, "Lobby Camera") != null && find(root, "Lobby Dome") != null }
        // Twenty more idle rounds give any late answer time to arrive before the count is read.
        repeat(20) { VmsScreens.idle() }
        // Exactly one answer, so no late answer to the warehouse search reached the observer after
        // the new search.
        assertEquals(1, answers)
        // Only lobby's two results, none of the 120 warehouse rows.
        assertEquals(listOf("Lobby Camera", "Lobby Dome"), search.resources.map { it.name })
    }

    @Test
    fun playbackSearchKeepsItsHistoryWhenTheScreenIsRecreated() {
        val controller = VmsScreens.themed()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SearchFragment.newInstance("playback"), "SearchFragment").commitNow()
        VmsScreens.idle()
        // A lambda, so each call looks up the search bar in the current activity, which is
        // replaced by recreate.
        val edit = { (controller.get().findViewById<HUINavBar>(R.id.titleBar)!!.customView as HUISearchBar).editText }
        edit().setText("lobby")
        edit().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("results") { find(controller.get().window.decorView, "Lobby Dome") != null }
        edit().setText("")
        waitUntil("history") { find(controller.get().window.decorView, "lobby") != null }
        controller.recreate()
        // the playback history (not the live view's, which is empty) shows again
        waitUntil("history again") { find(controller.get().window.decorView, "lobby") != null }
    }
}
