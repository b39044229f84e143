/*
 * Starts or switches a preview by running StartPreviewEmitter inside a flow moved to the IO
 * dispatcher, then collecting it. Failures go to StartPreviewErrorHandler and are not rethrown.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PreviewStartBlock(private val viewModel: PlayWindowViewModel, private val changeStream: Boolean) {
    suspend fun run() {
        flow<Boolean> {
            StartPreviewEmitter(viewModel, changeStream).emit(this)
        }.flowOn(Dispatchers.IO)
        .catch { error -> StartPreviewErrorHandler(viewModel).handle(error) }
        .collect()
    }
}
