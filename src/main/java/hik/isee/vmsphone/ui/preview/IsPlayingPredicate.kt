package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.model.PlayStatus

// True when the window's play status is not IDLE.
internal object IsPlayingPredicate : kotlin.jvm.functions.Function1<PlayWindowView, Boolean> {
    override fun invoke(playWindowView: PlayWindowView): Boolean {
        // Counts every status except IDLE, not just one playing state.
        return playWindowView.getPlayStatus() != PlayStatus.IDLE
    }
}
