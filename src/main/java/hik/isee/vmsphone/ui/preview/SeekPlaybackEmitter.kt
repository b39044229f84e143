/*
 * Seeks playback by writing the seek time and a new client token into playerInfo. It then starts
 * play with that info and emits true.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.core.ext.ServiceAccountHelper
import kotlinx.coroutines.flow.FlowCollector

class SeekPlaybackEmitter(private val viewModel: PlayWindowViewModel, private val seekTimeStr: String) {
    suspend fun emit(collector: FlowCollector<Boolean>) {
        viewModel.playerInfo.apply {
            from = seekTimeStr
            token = ServiceAccountHelper.getClientToken()
        }
        viewModel.player?.startPlay(viewModel.playerInfo)
        collector.emit(true)
    }
}
