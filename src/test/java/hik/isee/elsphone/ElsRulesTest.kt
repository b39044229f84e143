/*
 * Calls the event repository and the list view model directly, with no screens. It pins three
 * rules: a missing event's detail is asked for again before its error is reported, a status change
 * from a stale status is refused with its own code, and a failed page does not advance pageNumber,
 * so the next loadMore asks for it again. Each test signs in first.
 */
package hik.isee.elsphone

import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.isee.start.login
import hik.isee.start.until
import hik.isee.elsphone.model.FilterParam
import hik.isee.elsphone.repository.Result
import hik.isee.elsphone.ui.center.list.EventListViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the screens rest on: server codes kept where a screen tells them apart, retries, paging. */
@RunWith(RobolectricTestRunner::class)
class ElsRulesTest {
    private val repository get() = ViewModelFactory.repository

    @Before
    fun signIn() = login()

    @Test
    fun aMissingEventIsAskedFourTimesMoreThenItsCodeIsKept() = runBlocking {
        val start = System.currentTimeMillis()
        // The Error keeps the server's code and message as they came. The elapsed-time check
        // requires the repeated asks to take at least 4000 ms in all.
        val result = repository.eventLogDetail("no-such-event", "2026-12-01T00:00:00.000+0800").first()
        assertEquals(Result.Error<Any>("0x02b0144f", "event does not exist"), result)
        assertTrue(System.currentTimeMillis() - start >= 4000)
    }

    @Test
    fun aStatusMoveFromAStaleStatusAnswersAlreadyOperated() = runBlocking {
        // Moving ev10 from an old status that no longer holds answers 0x02b01604. Appointing u-bob
        // on the same event still succeeds.
        val stale = repository.updateHandleEventStatus("ev10", "2026-12-01T08:56:00.000+0800", 1, "Submitted", 2, 3).first()
        assertEquals("0x02b01604", (stale as Result.Error).error)
        val appointed = repository.appointUser("ev10", "2026-12-01T08:56:00.000+0800", 1, null, listOf("u-bob")).first()
        assertEquals(Result.Success(true), appointed)
    }

    @Test
    fun aFailedPageIsAskedForAgainByTheNextLoadMore() {
        val model = EventListViewModel(repository)
        model.loadData(FilterParam())
        until { model.listResult.value is Result.Success }
        assertEquals(20, (model.listResult.value as Result.Success).data.list.size)
        // Logging out makes the next page request fail.
        HiCoreServerClient.getInstance().logout()
        model.loadMore()
        until { model.listResult.value is Result.Error }
        // The failed load leaves pageNumber at 1, so after signing in again loadMore asks for page
        // 2 once more.
        assertEquals(1, model.pageNumber)
        login()
        model.loadMore()
        until { model.listResult.value is Result.Success }
        assertEquals(2, model.pageNumber)
        // listResult holds just the loaded page: 20 rows on page 1, then 4 on page 2.
        assertEquals(4, (model.listResult.value as Result.Success).data.list.size)
    }
}
