/*
 * Emits a Result.Error with code "-1" and the exception message, or an empty string, into the
 * given collector.
 */
package hik.isee.elsphone.repository

import hik.isee.elsphone.model.HandlingResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * des:获取研判/处置意见响应Error
 **/
class FetchHandlingOpinionsErrorHandler {
    suspend fun create(collector: FlowCollector<Result<List<HandlingResult>>>, e: Throwable) =
        collector.emit(Result.Error("-1", e.message ?: ""))
}
