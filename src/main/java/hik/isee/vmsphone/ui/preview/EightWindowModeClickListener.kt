/*
 * Handles a tap on the eight-window mode button by hiding the controls and asking for confirmation
 * before switching.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View

/**
 * 8窗口模式点击监听器。
 */
class EightWindowModeClickListener(
    val control: AutoHideControl,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A selected button means this mode is already active, so no dialog is shown.
        if (v.isSelected) {
            return
        }
        control.hideControls()
        control.showChangeModeConfirm(EightWindowModeAction(this))
    }
}
