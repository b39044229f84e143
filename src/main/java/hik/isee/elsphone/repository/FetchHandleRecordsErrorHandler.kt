package hik.isee.elsphone.repository

import hik.isee.elsphone.model.HandleRecord
import kotlinx.coroutines.flow.FlowCollector

class FetchHandleRecordsErrorHandler {

    suspend fun create(
        collector: FlowCollector<Result2<List<HandleRecord>>>,
        e: Throwable
    ) {
        // Every failure maps to code "-1"; a null message becomes empty.
        collector.emit(Result2.Error("-1", e.message ?: ""))
    }
}
