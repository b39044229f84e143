/*
 * Forwards each non-null string from a LiveData to the play window's record-plan listener, if one
 * is set.
 */
package hik.isee.vmsphone.ui.preview

import androidx.lifecycle.Observer

/**
 * 将收到的字符串转发给监听器。
 */
class CallbackNotifyObserver(
    private val view: PlayWindowView,
) : Observer<String> {

    override fun onChanged(t: String?) {
        t?.let { view.onPreviewRecordPlanListener?.onPreviewRecordPlan(it) }
    }
}
