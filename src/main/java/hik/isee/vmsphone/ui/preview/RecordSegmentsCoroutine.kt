/*
 * Runs the record-segment chain: a privilege flow is flattened into record-param loading on IO,
 * errors go to the error handler, and each param reaches the collector.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn

/**
 * start data chain here
 */
internal suspend fun PlayWindowViewModel.recordSegmentsCoroutine() {
    val paramZip = getPrivilegeFlow(true)
        .flatMapConcat { recordSegmentsLoader() }
        .flowOn(Dispatchers.IO)
        .catch { recordSegmentsErrorHandler(it) }

    paramZip.collectLatest { recordSegmentsCollector(it) }

}
