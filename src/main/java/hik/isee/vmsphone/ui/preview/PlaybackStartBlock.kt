/*
 * Restarts the player with the view model's current play info on the IO dispatcher. Any exception
 * goes to the model's error handler, which reports a FAILED status with code "-1".
 */
package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.PlayCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class PlaybackStartBlock(
    private val model: PlayWindowViewModel
) {
    suspend operator fun invoke() {
        flow {
            // Both player calls are skipped when no player is set.
            model.player?.updatePlayInfo(model.playerInfo)
            model.player?.restart()
            emit(true)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                model.handleError(e) { error ->
                    model.onStatus(PlayCallback.Status.FAILED, "-1")
                }
            }.collect()
    }
}
