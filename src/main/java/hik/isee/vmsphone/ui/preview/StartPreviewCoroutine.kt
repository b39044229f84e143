/*
 * Pushes the current playerInfo into the player and then restarts it, both on the IO dispatcher
 * through MappedPreviewFlow; a BaseException from either step reports FAILED.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class StartPreviewCoroutine(
    val model: PlayWindowViewModel,
) {
    suspend fun run() {
        MappedPreviewFlow(flow { model.player?.updatePlayInfo(model.playerInfo); emit(true) }, this)
            .flowOn(Dispatchers.IO)
            .catch { PreviewErrorHandler(model).handle(it) }
            .collect()
    }
}
