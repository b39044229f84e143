package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventFilter
import hik.isee.elsphone.model.EventLevel
import hik.isee.elsphone.model.EventRule

/**
 * Merges the event-rule and event-level responses into a
 * single [Result.Success] with [EventFilter], or a [Result.Error]
 * when either did not succeed.
 */
internal object EventFiltersCombiner {

    fun combine(
        rules: Result<List<EventRule>>,
        levels: Result<List<EventLevel>>,
    ): Result<EventFilter> {
        // Both responses must succeed for their data to be combined.
        if (rules is Result.Success && levels is Result.Success) {
            return Result.Success(EventFilter(rules.data, levels.data))
        }
        // Either failure gives this fixed code and message, dropping the upstream error details.
        return Result.Error("-1", "response.msg")
    }
}
