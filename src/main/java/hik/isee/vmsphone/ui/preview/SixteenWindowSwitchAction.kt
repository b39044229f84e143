/*
 * Runs once the user confirms the change for SixteenWindowClickListener. It applies the
 * sixteen-window grid with its quality change, stores mode value 4, and shows the controls again.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.widget.page.PagerGridLayoutManager

/**
 * 切换到16窗口。
 */
internal class SixteenWindowSwitchAction(
    private val owner: SixteenWindowClickListener,
) : () -> Unit {
    override fun invoke() {
        owner.control.windowGroup.setWindowModeAndChangeQuality(PagerGridLayoutManager.GridMode.SIXTEEN)
        owner.control.setWindowModeValue(4)
        owner.control.show()
    }
}
