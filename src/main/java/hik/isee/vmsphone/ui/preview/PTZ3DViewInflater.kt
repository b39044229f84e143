/*
 * Inflates the 3D PTZ view from its stub and binds it as the play window's enlarge view before
 * returning it.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.widget.ptzgesture.PTZ3DView

/**
 * 延迟加载 3D 云台视图。
 */
class PTZ3DViewInflater(
    private val view: PlayWindowView,
) : () -> PTZ3DView {
    override fun invoke(): PTZ3DView {
        val ptzView = view.viewBinding.ptz3dViewStub.inflate() as PTZ3DView
        view.bindEnlargeView(ptzView)
        return ptzView
    }
}
