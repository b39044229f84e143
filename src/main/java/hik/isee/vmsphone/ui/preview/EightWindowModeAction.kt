/*
 * Runs once the user confirms the mode change. It sets the window group to the eight-window grid,
 * stores mode value 3, then shows the controls again.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.widget.page.PagerGridLayoutManager

/**
 * 切换到8窗口模式。
 */
internal class EightWindowModeAction(
    private val owner: EightWindowModeClickListener,
) : () -> Unit {
    override fun invoke() {
        owner.control.windowGroup.setWindowModeAndChangeQuality(PagerGridLayoutManager.GridMode.EIGHT)
        owner.control.setWindowModeValue(3)
        owner.control.show()
    }
}
