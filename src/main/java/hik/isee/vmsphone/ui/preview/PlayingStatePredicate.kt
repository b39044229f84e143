/*
 * Tests whether a window is active: any play status other than IDLE counts as playing.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.model.PlayStatus

internal object PlayingStatePredicate : kotlin.jvm.functions.Function1<PlayWindowView, Boolean> {
    override fun invoke(playWindowView: PlayWindowView): Boolean {
        return playWindowView.getPlayStatus() != PlayStatus.IDLE
    }
}
