/*
 * Emits one Result.Error with code "-1" into an EventLogList collector, so a thrown failure
 * reaches collectors as an error value.
 */
package hik.isee.elsphone.repository

import hik.isee.elsphone.model.EventLogList
import kotlinx.coroutines.flow.FlowCollector

class QueryHandleEventErrorFlow {

    /**
     * A missing message becomes an empty string.
     */
    suspend fun create(collector: FlowCollector<Result<EventLogList>>, e: Throwable) {
        collector.emit(Result.Error("-1", e.message ?: ""))
    }

}
