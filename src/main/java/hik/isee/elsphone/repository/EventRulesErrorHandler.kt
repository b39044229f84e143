/*
 * Reports a failed event-rule load downstream as a single error result.
 */
package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventRule
import kotlinx.coroutines.flow.FlowCollector

class EventRulesErrorHandler {

    suspend fun create(
        collector: FlowCollector<Result<List<EventRule>>>,
        e: Throwable
    ) {
        // The code is fixed at "-1", and a null message becomes empty.
        collector.emit(Result.Error("-1", e.message ?: ""))
    }
}
