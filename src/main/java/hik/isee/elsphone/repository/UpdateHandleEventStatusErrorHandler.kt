/*
 * Reports a failed status update downstream as an error result, which is distinct from a false
 * Boolean.
 */
package hik.isee.elsphone.repository

import kotlinx.coroutines.flow.FlowCollector

class UpdateHandleEventStatusErrorHandler {
    suspend fun create(
        collector: FlowCollector<Result<Boolean>>,
        e: Throwable
    ) {
        collector.emit(Result.Error("-1", e.message ?: ""))
    }
}
