/*
 * Seeks playback by setting only the start time in playerInfo, leaving its token as it was, then
 * starts play and emits true.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.flow.FlowCollector

class SeekPlaybackSetter(private val viewModel: PlayWindowViewModel, private val seekTimeStr: String) {
    suspend fun emit(collector: FlowCollector<Boolean>) {
        viewModel.playerInfo.from = seekTimeStr
        viewModel.player?.startPlay(viewModel.playerInfo)
        collector.emit(true)
    }
}
