package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventFilter
import hik.isee.elsphone.model.EventType

class EventFilterCombiner {

    // Merges the loaded rules and levels with the loaded event types into one filter.
    fun create(result: Result<EventFilter>, types: Result<List<EventType>>): Result<EventFilter> {
        // Either input failing gives the same result; the failed Result's own code and message are
        // not passed on.
        return if (result is Result.Success && types is Result.Success) {
            Result.Success(
                EventFilter(
                    result.data.rules,
                    result.data.levels,
                    types.data.toMutableList()
                )
            )
        } else {
            Result.Error("-1", "response.msg")
        }
    }
}
