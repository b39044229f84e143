/*
 * Gives a String-result collector one Result.Error, code "-1", holding the throwable's message or
 * empty text when it is null.
 */
package hik.isee.elsphone.repository

import kotlinx.coroutines.flow.FlowCollector

class RecordHandlingErrorFlow {

    suspend fun create(collector: FlowCollector<Result<String>>, e: Throwable) {
        collector.emit(Result.Error("-1", e.message ?: ""))
    }

}
