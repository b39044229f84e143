package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.model.EventLogList

/**
 * Merges the realtime-event and event-level responses into a
 * single [Result2.Success] carrying the enriched [EventLogList].
 */
internal object RealtimeEventCombiner {

    fun combine(
        list: Result2<EventLogList>,
        levels: Result2<List<EventLevel>>,
    ): Result2<EventLogList> {
        if (list is Result2.Success && levels is Result2.Success) {
            val eventLogList = list.data
            // The levels are assigned onto the list's data and that data is returned.
            eventLogList.levelList = levels.data
            return Result2.Success(eventLogList)
        }
        // Any failure gives this fixed code and message, so upstream error details are dropped.
        return Result2.Error("-1", "response.msg")
    }
}
