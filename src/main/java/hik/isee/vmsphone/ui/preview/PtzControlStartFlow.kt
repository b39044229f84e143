/*
 * Sends the PTZ command to the current player, skipping it when there is no player, then emits
 * true either way.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.flow.FlowCollector

internal class PtzControlStartFlow(
    private val viewModel: PlayWindowViewModel,
    private val action: Int,
    private val command: Int,
    private val speed: Int
) {

    suspend fun collect(collector: FlowCollector<Boolean>) {
        viewModel.player?.controlPtz(action, command, speed)
        collector.emit(true)
    }
}
