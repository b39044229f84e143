package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventFilter
import hik.isee.elsphone.model.EventType

class EventFilterCombiner {

    // Merges the loaded rules and levels with the loaded event types into one filter.
    fun create(result: Result2<EventFilter>, types: Result2<List<EventType>>): Result2<EventFilter> {
        // Either input failing gives the same result; the failed Result's own code and message are
        // not passed on.
        return if (result is Result2.Success && types is Result2.Success) {
            Result2.Success(
                EventFilter(
                    result.data.rules,
                    result.data.levels,
                    types.data.toMutableList()
                )
            )
        } else {
            Result2.Error("-1", "response.msg")
        }
    }
}
