/*
 * Reports a failed event-log list load downstream as a single error result.
 */
package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventLogList
import kotlinx.coroutines.flow.FlowCollector

class EventLogsErrorHandler {

    suspend fun create(
        collector: FlowCollector<Result<EventLogList>>,
        e: Throwable
    ) {
        // A null message becomes an empty string.
        collector.emit(Result.Error("-1", e.message ?: ""))
    }
}
