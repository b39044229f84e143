/*
 * Checks AcsDataResourceRepository directly against the local database, which clean() empties
 * after logging in. For types 0 and 1, 21 doors are saved, and the first value from
 * getResourcesFromLocal must hold the last 20 in the order saved. Search history is checked for
 * its order, for repeated words, for the limit of 20 and for its link to the stored main_address.
 */
package hik.isee.acsphone

import com.blankj.utilcode.util.SPStaticUtils
import hik.isee.acsphone.repository.AcsDataBase
import hik.isee.acsphone.repository.AcsDataResourceRepository
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stored lists' rules: favourites and recent keep the last 20 doors, search history the last 20 distinct words. */
@RunWith(RobolectricTestRunner::class)
class AcsRepositoryTest {
    private val repository = AcsDataResourceRepository()

    @Before
    fun clean() {
        hik.isee.start.login()
        Thread { AcsDataBase.getDatabase().clearAllTables() }.apply { start(); join() }
    }

    @Test
    fun favouritesAndRecentKeepTheLast20() = runBlocking {
        for (type in 0..1) {
            for (i in 1..21) repository.saveResource(type, DoorBean("d$i", "Door $i"), false)
            val codes = repository.getResourcesFromLocal(type, false).first().map { it.indexCode }
            // d1, the oldest of the 21, is dropped, which leaves d2 to d21 in the order saved.
            assertEquals((2..21).map { "d$it" }, codes)
        }
        repository.saveResource(1, DoorBean("d2", "Door 2"), false)
        // Saving d2 again makes it the last entry of type 1.
        assertEquals("d2", repository.getResourcesFromLocal(1, false).first().last().indexCode)
    }

    @Test
    fun searchHistoryKeepsTheLast20DistinctWordsOfThisHost() = runBlocking {
        for (word in listOf("gate", "dock", "gate")) repository.saveSearchKeyword(word)
        // The repeated gate is kept once, after dock, so its latest save decides its place.
        assertEquals(listOf("dock", "gate"), repository.getSearchHistory().map { it.keyword })
        for (i in 1..20) repository.saveSearchKeyword("w$i")
        // Twenty new words push out dock and gate, leaving w1 to w20 in the order they were saved.
        assertEquals((1..20).map { "w$it" }, repository.getSearchHistory().map { it.keyword })
        SPStaticUtils.put("main_address", "https://10.0.0.1:443")
        // Once main_address holds another server, the history reads as empty, since it is kept per
        // host.
        assertEquals(emptyList<String>(), repository.getSearchHistory().map { it.keyword })
    }
}
