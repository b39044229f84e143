/*
 * Checks VmsPhoneRepository against the Room database and the server's vms paths. Before each
 * test, VmsScreens.login signs in and empties every table, and only then is the shared repository
 * fetched, so each test starts from defaults. Most tests run suspend calls under runBlocking. The
 * licence test instead runs on Dispatchers.Main through onMain, because its answer arrives on the
 * main thread. The test sets only index codes on the cameras, so each asserted camera name comes
 * from the repository's own lookups.
 */
package hik.isee.vmsphone.repository

import android.app.Application
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalFragmentTag
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.model.toLocalViewResource
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.server.Vms

/** The video repository (Room vms-db and the vms/irds paths of the stand-in server) as the resource screens use it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VmsRepositoryTest {
    /**
     * Set anew in login before every test.
     */
    private lateinit var repository: VmsPhoneRepository

    @Before
    fun login() {
        // Must come first: it clears the database that the repository reads.
        VmsScreens.login()
        repository = VideoDataRepository.getRepository()
    }

    @After
    fun noLimit() {
        // Vms.licenceLimit is a static switch shared by the whole process, so it is turned off
        // again whatever the test did.
        Vms.licenceLimit = false
    }

    /**
     * Only the index code is set; names are expected to come back from the repository.
     */
    private fun camera(code: String) = ResourceBean().apply { indexCode = code }

    @Test
    fun recentKeepsTheTwentyLatestOnceEachNewestFirst() = runBlocking {
        (1..25).forEach { repository.addRecentResources(listOf(camera("cam-ware-$it"))) }
        // Worked example: 25 additions keep the 20 latest (25 down to 6); re-adding 10 moves it to
        // the front without a second copy, so 6 stays and the count stays 20.
        repository.addRecentResources(listOf(camera("cam-ware-10")))
        val names = repository.getRecentResourcesFlow().first().map { it.name }
        val expected = listOf(10) + (25 downTo 11) + (9 downTo 6)
        assertEquals(expected.map { "Warehouse Camera $it" }, names)
    }

    @Test
    fun favouriteFoldersCreateRenameDeleteAndDropCamerasTheServerNoLongerHas() = runBlocking {
        assertTrue(repository.addCollectPath("Entrances"))
        // A second folder with the same name is refused.
        assertFalse(repository.addCollectPath("Entrances"))
        assertTrue(repository.addCollectPath("Outside"))
        repository.addResourcesToCollectPath("Entrances", listOf(camera("cam-lobby-1"), camera("cam-gone")))
        // Renaming onto an existing folder name is refused.
        assertFalse(repository.renameCollectPath("Entrances", "Outside"))
        assertTrue(repository.renameCollectPath("Entrances", "Doors"))
        assertEquals(listOf("Doors", "Outside"), repository.getCollectPaths().map { it.collectPath }.sorted())
        // The stored folder still holds both cameras, including cam-gone.
        assertEquals(2, repository.getCollectResourcesByPath("Doors").size)
        val synced = repository.getCollectResourcesFlow().first()
        // The flow leaves out cam-gone, so only cam-lobby-1 comes back.
        assertEquals(listOf("cam-lobby-1"), synced.map { it.indexCode })
        assertTrue(repository.deleteCollectPath("Doors"))
        assertEquals(listOf("Outside"), repository.getCollectPaths().map { it.collectPath })
        // Deleting the folder also removes the cameras stored under it.
        assertTrue(repository.getCollectResourcesByPath("Doors").isEmpty())
    }

    @Test
    fun savedViewsKeepTheirNameUntilRenamedAndPlayTheirCameras() = runBlocking {
        // Each camera is tied to the view Parking with its list index.
        val cams = listOf("cam-park-1", "cam-park-2").mapIndexed { i, code -> camera(code).toLocalViewResource("Parking", i) }
        assertTrue(repository.saveView("Parking", 4, cams))
        // Saving under a name that already exists returns false.
        assertFalse(repository.saveView("Parking", 4, cams))
        assertTrue(repository.renameView("Parking", "Car park"))
        assertEquals(listOf("Car park"), repository.getViews().map { it.viewName })
        val played = repository.getViewResourcesFlow("Car park").first()
        // The flow looks up the cameras saved under the view's new name.
        assertEquals(listOf("Car Park Entrance", "Car Park PTZ"), played.map { it.name })
        repository.deleteView("Car park")
        assertTrue(repository.getViews().isEmpty())
    }

    @Test
    fun searchHistoryKeepsTwentyPerControlTypeWithoutRepeats() = runBlocking {
        (1..22).forEach { repository.saveSearchKeyword("word$it", "preview") }
        // Worked example: 22 saves keep word3 to word22; saving word5 again moves it to the end
        // without a repeat, so the count stays 20.
        repository.saveSearchKeyword("word5", "preview")
        // Keywords saved under another control type are counted apart from the preview ones.
        repository.saveSearchKeyword("other", "playback")
        val preview = repository.getSearchKeywords("preview").map { it.keyword }
        assertEquals(20, preview.size)
        assertEquals("word5", preview.last())
        assertFalse("word1" in preview)
        repository.clearSearchHistory("preview")
        assertTrue(repository.getSearchKeywords("preview").isEmpty())
        // Clearing preview leaves the playback keyword in place.
        assertEquals(listOf("other"), repository.getSearchKeywords("playback").map { it.keyword })
    }

    @Test
    fun tabsStartInTheDefaultOrderAndKeepTheSavedOne() = runBlocking {
        // An empty database gives the default order.
        assertEquals(listOf("1", "2", "3", "4"), repository.getFragmentTags().map { it.tag })
        repository.saveFragmentTags(listOf("3", "1", "4", "2").map { LocalFragmentTag(it) })
        assertEquals(listOf("3", "1", "4", "2"), repository.getFragmentTags().map { it.tag })
    }

    /** The licence check answers on the main thread, so it runs there while the main looper turns. */
    private fun onMain(block: suspend () -> Unit) {
        // GlobalScope is used, so the job is not tied to the test; the loop below waits for it.
        val job = GlobalScope.launch(Dispatchers.Main) { block() }
        while (!job.isCompleted) {
            // Runs the main-thread tasks queued so far; without this, work sent to the main
            // dispatcher would not run and the loop would not end. There is no timeout.
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    @Test
    fun licenceCheckRaisesTheLimitFlagOnlyOnTheLimitAnswer() {
        // With the limit off, the flag must be set to false; a null value would fail the
        // assertion.
        onMain { repository.clearSearchKeywords("preview") }
        assertEquals(false, LicenceLimitLiveData.getInstance().value)
        Vms.licenceLimit = true
        // The same call, now answered with the limit, sets the flag to true.
        onMain { repository.clearSearchKeywords("preview") }
        assertEquals(true, LicenceLimitLiveData.getInstance().value)
    }
}
