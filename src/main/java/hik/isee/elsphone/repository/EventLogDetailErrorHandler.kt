/*
 * Reports a failed load of one event log's detail downstream as a single error result.
 */
package hik.isee.elsphone.repository

import com.mellera.http.HttpError
import hik.isee.elsphone.model.EventLogDetail
import kotlinx.coroutines.flow.FlowCollector

class EventLogDetailErrorHandler {

    suspend fun create(
        collector: FlowCollector<Result<EventLogDetail>>,
        e: Throwable
    ) {
        // HTTP errors keep the server's own code and message, and any other failure gets code
        // "-1".
        if (e is HttpError) {
            collector.emit(Result.Error(e.code, e.msg))
        } else {
            collector.emit(Result.Error("-1", e.message ?: ""))
        }
    }
}
