/*
 * Reports a failed event-type load downstream as a single error result.
 */
package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventType
import kotlinx.coroutines.flow.FlowCollector

class EventTypesErrorHandler {

    suspend fun create(
        collector: FlowCollector<Result<List<EventType>>>,
        e: Throwable
    ) {
        // A null message becomes an empty string.
        collector.emit(Result.Error("-1", e.message ?: ""))
    }
}
