package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.flow.FlowCollector

class StartPreviewEmitter(private val viewModel: PlayWindowViewModel, private val changeStream: Boolean) {
    suspend fun emit(collector: FlowCollector<Boolean>) {
        // A fresh start calls updatePlayInfo then restart; a stream change only calls startUrlPlay. True is emitted even with no
        // player.
        if (!changeStream) {
            viewModel.player?.updatePlayInfo(viewModel.playerInfo)
            viewModel.player?.restart()
        } else {
            viewModel.player?.startUrlPlay(viewModel.playerInfo)
        }
        collector.emit(true)
    }
}
