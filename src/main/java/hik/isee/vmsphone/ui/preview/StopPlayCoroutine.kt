package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

internal suspend fun PlayWindowViewModel.stopPlayCoroutine() {
    // player.reset() runs on IO, and any exception it throws is swallowed, so stopping never
    // fails the caller.
    flowOf(playMode)
        .onEach { player?.reset() }
        .flowOn(Dispatchers.IO)
        .catch { }
        .collect()
}
