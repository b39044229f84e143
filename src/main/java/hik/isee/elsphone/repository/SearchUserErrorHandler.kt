/*
 * Reports a failed user search downstream as a single error result instead of a list.
 */
package hik.isee.elsphone.repository

import hik.isee.elsphone.model.ResponseList
import hik.isee.elsphone.model.User
import kotlinx.coroutines.flow.FlowCollector

class SearchUserErrorHandler {

    suspend fun create(
        collector: FlowCollector<Result<ResponseList<User>>>,
        e: Throwable
    ) {
        // The code is always "-1", and a null message becomes empty.
        collector.emit(Result.Error("-1", e.message ?: ""))
    }
}
