/*
 * Inflates the gesture PTZ view from its stub, binds it to the play window, and returns it.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.widget.ptzgesture.PTZGestureCommandView

/**
 * 延迟加载手势 PTZ 控制视图。
 */
class PTZGestureViewInflater(
    private val view: PlayWindowView,
) : () -> PTZGestureCommandView {
    override fun invoke(): PTZGestureCommandView {
        // A ViewStub leaves its parent after its first inflate, so a second invoke of this
        // function would throw.
        val gestureView = view.viewBinding.ptzGestureViewStub.inflate() as PTZGestureCommandView
        view.bindGestureView(gestureView)
        return gestureView
    }
}
