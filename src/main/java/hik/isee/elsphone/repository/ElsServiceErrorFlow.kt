/*
 * Emits a single Result.Error with code "-1" and the throwable's message, or empty text if absent,
 * to a Boolean-result collector.
 */
package hik.isee.elsphone.repository

import kotlinx.coroutines.flow.FlowCollector

class ElsServiceErrorFlow {

    suspend fun create(collector: FlowCollector<Result<Boolean>>, e: Throwable) {
        collector.emit(Result.Error("-1", e.message ?: ""))
    }

}
