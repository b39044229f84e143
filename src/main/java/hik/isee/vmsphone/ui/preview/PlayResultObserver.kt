/*
 * Maps each playback result onto the play window. Success either ends a seek or shows the playing
 * state, failure and exception show an error, and finish shows the ended state; null and other
 * statuses are ignored.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View
import androidx.lifecycle.Observer
import com.hikvision.hatomplayer.PlayCallback
import hik.isee.vmsphone.model.PlayResult

/**
 * 播放结果监听器。
 */
class PlayResultObserver(
    private val view: PlayWindowView,
) : Observer<PlayResult> {

    override fun onChanged(t: PlayResult?) {
        t ?: return
        when (t.status) {
            PlayCallback.Status.SUCCESS -> {
                // An extraCode of "1" marks a completed seek rather than the start of playback, so
                // it hides the loading view and notifies the listener.
                if (t.extraCode == "1") {
                    view.setSeeking(false)
                    view.viewBinding.loadingView.visibility = View.GONE
                    view.onShowQueryRecordInfoListener?.onSeekSuccess()
                } else {
                    view.showPlayingFromView()
                }
            }
            PlayCallback.Status.FAILED -> {
                view.showPlayFailFromView(t.errorCode, t.questErrorCode)
            }
            PlayCallback.Status.EXCEPTION -> {
                // An exception carries no request error code, so "0" is passed in its place.
                view.showPlayFailFromView(t.errorCode, "0")
            }
            PlayCallback.Status.FINISH -> {
                view.showPlaybackFinishedFromView()
            }
            else -> Unit
        }
    }
}
