/*
 * A Runnable that hides the play window's stream hint when it is run.
 */
package hik.isee.vmsphone.ui.preview

/**
 * 延迟执行的窗口任务。
 */
class PlayWindowDelayedTask(
    private val view: PlayWindowView,
) : Runnable {
    override fun run() {
        view.hideStreamHintFromView()
    }
}
