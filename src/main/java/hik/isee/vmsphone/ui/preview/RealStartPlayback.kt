package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.PlayCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class RealStartPlayback(
    private val model: PlayWindowViewModel
) {
    suspend operator fun invoke() {
        flow {
            // If getPlayer() is null, both calls are skipped but true is still emitted.
            model.getPlayer()?.m(model.getPlayInfo())
            model.getPlayer()?.n()
            emit(true)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                model.dispatchError(e) { error ->
                    model.updatePlayStatus(PlayCallback.Status.FAILED, "-1")
                }
            }.collect()
    }
}
