/*
 * Updates the voice-talk state from talk results. On success a state of 4 becomes 1, failure sets
 * 2 and exception sets 3, and the bound talk state follows each change. Resources tagged ga_h264
 * are muted on success and unmuted on exception.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.Observer
import com.hikvision.hatomplayer.PlayCallback
import hik.isee.vmsphone.model.PlayResult

/**
 * 对讲结果观察者。
 */
class PlayStatusObserver(
    private val view: PlayWindowView,
) : Observer<PlayResult> {

    override fun onChanged(t: PlayResult?) {
        t ?: return
        when (t.status) {
            PlayCallback.Status.SUCCESS -> {
                // Only state 4 moves to 1 on success; any other state keeps its value, so a
                // repeated success changes nothing.
                if (view.getCurVoiceTalkStatus() == 4) {
                    view.setCurVoiceTalkStatus(1)
                    view.bindVoiceTalkState(true)
                }
                if (view.resourceBean?.decodeTag == "ga_h264") {
                    view.viewModel.setMuted(true)
                }
            }
            PlayCallback.Status.FAILED -> {
                view.setCurVoiceTalkStatus(2)
                view.bindVoiceTalkState(false)
            }
            PlayCallback.Status.EXCEPTION -> {
                view.setCurVoiceTalkStatus(3)
                view.bindVoiceTalkState(false)
                if (view.resourceBean?.decodeTag == "ga_h264") {
                    view.viewModel.setMuted(false)
                }
            }
            else -> Unit
        }
    }
}
