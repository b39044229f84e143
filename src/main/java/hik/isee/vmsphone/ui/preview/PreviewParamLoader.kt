/*
 * Turns each privilege emission into preview parameters fetched on the IO dispatcher, then starts
 * preview with them; failures go to PreviewParamErrorHandler.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class PreviewParamLoader(
    private val model: PlayWindowViewModel,
    private val isChangeStream: Boolean,
) {
    /**
     * catch follows flowOn, so fetch errors raised on IO are handled too, after which collection
     * ends.
     */
    suspend fun load() {
        model.getPrivilegeFlow(false)
            .map { PreviewParamFetcher(model).fetch() }
            .flowOn(Dispatchers.IO)
            .catch { PreviewParamErrorHandler(model).handle(it) }
            .collectLatest { param -> PreviewParamConsumer(model, isChangeStream).consume(param) }
    }
}
