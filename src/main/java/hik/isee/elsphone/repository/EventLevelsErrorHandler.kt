/*
 * Reports a failed event-level load downstream as a single error result.
 */
package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventLevel
import kotlinx.coroutines.flow.FlowCollector

class EventLevelsErrorHandler {

    suspend fun create(
        collector: FlowCollector<Result<List<EventLevel>>>,
        e: Throwable
    ) {
        // The code is always "-1", and a null message becomes an empty string.
        collector.emit(Result.Error("-1", e.message ?: ""))
    }
}
