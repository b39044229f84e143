/*
 * Exercises the lists on the door center screen: favourites, recent doors, the region browser and
 * search. Each flow ends with a door becoming current, which shows in door_name_text. open() logs
 * in, empties the local database on another thread and joins it, then start() builds a fresh
 * activity. start() is also called partway through a test to reopen the screen and check what was
 * stored. show() picks a door through MainRefreshLiveData, rows() reads the first text of each
 * shown row, and tapRow() clicks the nearest ancestor of a text that has a listener.
 */
package hik.isee.acsphone

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.isee.start.PHONE
import hik.isee.start.login
import hik.isee.acsphone.Steps.texts
import hik.isee.start.until
import hik.isee.acsphone.repository.AcsDataBase
import hik.isee.acsphone.repository.livedata.MainRefreshLiveData
import hik.isee.acsphone.ui.center.AcsCenterActivity
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Favourites, recent doors, browsing regions and searching from the keyboard's search key, each ending in a door that becomes current. */
@RunWith(RobolectricTestRunner::class)
class AcsListsTest {
    private lateinit var activity: Activity

    @Before
    fun open() {
        login()
        // clearAllTables() runs on its own thread rather than the main one, and join() blocks
        // until the tables are empty, before the screen is built.
        Thread { AcsDataBase.getDatabase().clearAllTables() }.apply { start(); join() }
        start()
    }

    /**
     * Stays null until start() runs. Each start() destroys the controller before it and builds a
     * new one, so at most one screen is alive at a time.
     */
    private var screen: org.robolectric.android.controller.ActivityController<AcsCenterActivity>? = null

    /** Opens the door screen, closing the one before (one is open at a time, as on the phone). */
    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
    }

    private fun start() {
        screen?.pause()?.stop()?.destroy()
        screen = Robolectric.buildActivity(AcsCenterActivity::class.java).setup()
        activity = screen!!.get()
        // The condition is never true, so the wait runs its full 500 and lets the first loads
        // settle before the test reads the screen.
        until(500) { false }
    }

    /**
     * Searches from the window's decor view unless a row or page is given as root. The !! makes a
     * missing id fail right there.
     */
    private fun <T : View> view(id: Int, root: View = activity.window.decorView): T = root.findViewById<T>(id)!!
    private fun current() = view<TextView>(R.id.door_name_text).text.toString()

    private fun show(code: String, name: String) {
        MainRefreshLiveData.getInstance().value = DoorBean(code)
        until { current() == name }
    }

    /** The shown rows of a list, as their first texts. */
    private fun rows(list: RecyclerView) = (0 until list.childCount).mapNotNull { texts(list.getChildAt(it)).firstOrNull() }

    /** Taps the row showing [text] where the row listens (inside a swipe-menu row too). */
    private fun tapRow(list: RecyclerView, text: String) {
        // Gives the list 200 to lay out its rows before they are scanned.
        until(200) { false }
        // first() throws NoSuchElementException when no shown row contains the text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
        val found = ArrayList<View>().also { row.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        var v: View = found.first()
        // Climbs from the matched text view to the first ancestor with a click listener. It stops
        // at the row, which is clicked even if it has no listener of its own.
        while (!v.hasOnClickListeners() && v != row) v = v.parent as View
        v.performClick()
    }

    @Test
    fun favouritesListRefreshAndMultiDelete() {
        show("door-1", "Main Entrance")
        view<View>(R.id.door_collect_view).performClick()
        show("door-5", "Loading Dock")
        view<View>(R.id.door_collect_view).performClick()
        // Both doors were starred in turn, so the favourites list must show them in that order.
        view<View>(R.id.acs_collect_Layout).performClick()
        val list = view<RecyclerView>(R.id.collect_recycler)
        until { rows(list) == listOf("Main Entrance", "Loading Dock") }
        assertEquals(listOf("Main Entrance", "Loading Dock"), rows(list))
        tapRow(list, "Main Entrance")
        until { current() == "Main Entrance" }
        assertEquals("Main Entrance", current())

        view<View>(R.id.acs_collect_Layout).performClick()
        val toolbar = view<hik.common.hui.navbar.HUINavBar>(R.id.toolbar_layout)
        until { rows(list).size == 2 }
        // The toolbar's right text puts the list into selection, so the two taps that follow
        // select rows for collect_delete_view instead of opening doors.
        toolbar.rightRegion.textView.performClick()
        tapRow(list, "Main Entrance")
        tapRow(list, "Loading Dock")
        view<View>(R.id.collect_delete_view).performClick()
        until { rows(list).isEmpty() }
        // Reopening the screen shows whether the deletion reached storage and not just the
        // adapter. The 1500 wait lets any reload finish before the empty check.
        start()
        view<View>(R.id.acs_collect_Layout).performClick()
        until(1500) { false }
        assertTrue(rows(view(R.id.collect_recycler)).isEmpty())
    }

    @Test
    fun recentDoorsAndTheFirstBecomesCurrent() {
        show("door-1", "Main Entrance")
        show("door-5", "Loading Dock")
        // Each shown door is kept as recent off the main thread; the screen opened again lists what is kept by then.
        val repository = hik.isee.acsphone.repository.AcsDataResourceRepository()
        // runBlocking lets the suspend isRecentSaved serve as until's condition. Both codes must
        // be stored before the screen is rebuilt, or the recent list would be short.
        until { runBlocking { repository.isRecentSaved("door-1") && repository.isRecentSaved("door-5") } }
        start()
        until { current().isNotEmpty() }
        // After the reopen, door-1, the first recent entry, is the one made current.
        assertEquals("Main Entrance", current())
        val recent = view<RecyclerView>(R.id.acs_recent_door_view)
        until { rows(recent) == listOf("Main Entrance", "Loading Dock") }
        assertEquals(listOf("Main Entrance", "Loading Dock"), rows(recent))
        tapRow(recent, "Loading Dock")
        until { current() == "Loading Dock" }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun browseRegionsToAPagedDoorList() {
        view<View>(R.id.acs_region_Layout).performClick()
        val pager = view<androidx.viewpager.widget.ViewPager>(R.id.region_resource_pager)
        /** The card that lists [text]. */
        fun page(text: String): RecyclerView? = (0 until pager.childCount).map {
            // Each ViewPager child is one level of the region tree. page() looks through every
            // item in the adapter's data, not only the shown rows, for a region or door with the
            // name given.
            view<com.jude.easyrecyclerview.EasyRecyclerView>(R.id.resource_recycler, pager.getChildAt(it)).recyclerView
        }.firstOrNull { list -> (list.adapter as com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<*>).allData.any {
            (it as? hik.isee.resource.manage.irds.model.RegionBean)?.name == text || (it as? DoorBean)?.name == text } }
        until { page("Headquarters") != null }
        tapRow(page("Headquarters")!!, "Headquarters")
        until { page("Car Park") != null }
        // take(3) checks only the first rows of the level under Headquarters, which must list
        // these regions in this order.
        assertEquals(listOf("Building A", "Building B", "Car Park"), rows(page("Car Park")!!).take(3))
        tapRow(page("Car Park")!!, "Car Park")
        // Each call scrolls the bay page to its current last item and returns how many items its
        // adapter holds, or null while that page is absent. Polling it until 55 keeps scrolling
        // until the whole list is held.
        val bays = { page("Car Park Bay 1")?.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }; (page("Car Park Bay 1")?.adapter as com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<*>?)?.allData?.size }
        until { bays() == 55 }
        assertEquals(55, bays())
        page("Car Park Bay 1")!!.scrollToPosition(0)
        tapRow(page("Car Park Bay 1")!!, "Car Park Bay 1")
        until { current() == "Car Park Bay 1" }
        assertEquals("/Headquarters/Car Park/", view<TextView>(R.id.door_region_path).text.toString())
        val open = view<View>(R.id.door_open_button) // pressed where it shows, above the card that stays open
        // getLocationInWindow gives the button's top-left corner. Adding half its width and half
        // its height aims the touches at its centre.
        val at = IntArray(2).also(open::getLocationInWindow)
        val t = android.os.SystemClock.uptimeMillis()
        assertEquals("Door control succeeded", Steps.toastOf { for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // DOWN and UP share one time and point and go through the decor view, so whichever
            // view lies on top at that point receives them, as a finger would.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + open.width / 2f, at[1] + open.height / 2f, 0)) })
        // Opening the door from the button above the card leaves the region card visible.
        assertEquals(View.VISIBLE, view<View>(R.id.acs_region_card_view).visibility)
    }

    @Test
    fun searchWithHistory() {
        view<View>(R.id.acs_region_Layout).performClick()
        until(500) { false }
        view<hik.common.hui.navbar.HUINavBar>(R.id.item_resource_region_title).rightRegion.rightIconButton.performClick()
        // The search bar is the custom view of the top navbar, and its EditText is driven
        // directly.
        val edit = (view<hik.common.hui.navbar.HUINavBar>(R.id.top_search_layout).customView as hik.common.hui.searchbar.HUISearchBar).editText
        fun search(word: String) {
            edit.setText(word)
            // onEditorAction with IME_ACTION_SEARCH acts as a press of the keyboard's search key,
            // which starts the search for the current text.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val results = view<RecyclerView>(R.id.search_data_recycler)
        search("Gate")
        until { rows(results).any { it.startsWith("Side Gate") } }
        search("Dock")
        until { rows(results).any { it.startsWith("Loading Dock") } }
        until(1000) { false } // the keyword is stored (history rewritten in full) before the emptied field reads it
        // Emptying the field brings back the history chips in place of the results.
        edit.setText("")
        val chips = view<RecyclerView>(R.id.search_flow_layout)
        until { rows(chips).size == 2 }
        // Dock comes before Gate in the chips, though Gate was searched first.
        assertEquals(listOf("Dock", "Gate"), rows(chips))
        tapRow(chips, "Gate")
        until { rows(results).any { it.startsWith("Side Gate") } }
        tapRow(results, "Side Gate")
        until { current() == "Side Gate" }
        edit.setText("")
        until { rows(chips).size == 2 }
        // Clearing the history hides history_layout and shows empty_search_view.
        view<View>(R.id.clean_history_view).performClick()
        until { view<View>(R.id.history_layout).visibility == View.GONE }
        assertEquals(View.VISIBLE, view<View>(R.id.empty_search_view).visibility)
        search("Nowhere")
        // A search with no matches writes its message into the same empty view.
        until { texts(view(R.id.empty_search_view)).contains("No matching doors") }
        assertTrue(texts(view(R.id.empty_search_view)).contains("No matching doors"))
        screen!!.windowFocusChanged(true) // as on a phone: the search key on an empty field comes back as the Enter key
        // An empty search shows a toast asking for a keyword instead of searching.
        assertEquals("Enter a keyword", Steps.toastOf { search("") })
    }
}
