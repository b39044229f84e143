package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventFilter
import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.model.EventRule

/**
 * Merges the event-rule and event-level responses into a
 * single [Result2.Success] with [EventFilter], or a [Result2.Error]
 * when either did not succeed.
 */
internal object EventFiltersCombiner {

    fun combine(
        rules: Result2<List<EventRule>>,
        levels: Result2<List<EventLevel>>,
    ): Result2<EventFilter> {
        // Both responses must succeed for their data to be combined.
        if (rules is Result2.Success && levels is Result2.Success) {
            return Result2.Success(EventFilter(rules.data, levels.data))
        }
        // Either failure gives this fixed code and message, dropping the upstream error details.
        return Result2.Error("-1", "response.msg")
    }
}
