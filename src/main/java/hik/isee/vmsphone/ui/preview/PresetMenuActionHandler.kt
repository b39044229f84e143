/*
 * Routes a popover menu choice for the preset at a list position to the PTZ bar. "invoke" sends a
 * command with the 1-based preset number, "set" and "delete" forward that preset, and any other
 * action is ignored.
 */
package hik.isee.vmsphone.ui.preview

internal class PresetMenuActionHandler(
    private val bar: PtzActionBar,
    private val position: Int
) : (String) -> Unit {

    override fun invoke(action: String) {
        handleMenuAction(action)
    }

    private fun handleMenuAction(action: String) {
        when (action) {
            "invoke" -> {
                bar.playWindow.sendZoomCommand(39, position + 1)
                bar.playWindow.reportAction("log.action.invokePresetPoint.displayName")
            }
            "set" -> {
                bar.forwardRenamePreset(bar.presets[position])
            }
            "delete" -> {
                bar.forwardDeletePreset(bar.presets[position])
            }
        }
    }

}
