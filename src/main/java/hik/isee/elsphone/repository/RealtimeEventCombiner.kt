package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.model.EventLogList

/**
 * Merges the realtime-event and event-level responses into a
 * single [Result.Success] carrying the enriched [EventLogList].
 */
internal object RealtimeEventCombiner {

    fun combine(
        list: Result<EventLogList>,
        levels: Result<List<EventLevel>>,
    ): Result<EventLogList> {
        if (list is Result.Success && levels is Result.Success) {
            val eventLogList = list.data
            // The levels are assigned onto the list's data and that data is returned.
            eventLogList.levelList = levels.data
            return Result.Success(eventLogList)
        }
        // Any failure gives this fixed code and message, so upstream error details are dropped.
        return Result.Error("-1", "response.msg")
    }
}
