/*
 * Sends a PTZ command for the camera through the media source API. On success, it logs the action
 * with the direction label and the unscaled speed. Errors are printed and end the flow without any
 * logging.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.mediasource.PTZControlRequestParam
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class PtzControlBlock(
    private val viewModel: PlayWindowViewModel,
    private val action: Int,
    private val command: Int,
    private val speed: Int
) {

    suspend fun run(){
        // The speed uses integer division, so level 7 becomes 100 and level 4 becomes 57. A
        // cascade flag of 1 is passed as true.
        viewModel.mediaSourceApi
            .ptzControl(
                PTZControlRequestParam(
                    viewModel.cameraIndexCode,
                    viewModel.resourceName,
                    action,
                    command,
                    // scale the speed level to a percentage
                    speed * 100 / 7,
                    viewModel.cascadeFlag == 1
                )
            )
            .catch { cause -> cause.printStackTrace() }
            .collect {
                val directionLabel = viewModel.getDirectionLabel(command)
                // Commands with no direction label are not logged.
                if (directionLabel.isNotEmpty()) {
                    viewModel.logAction(
                        "log.action.controlPtz.displayName",
                        "$directionLabel,$speed",
                        "log.actionMessageId.vms_preview_control_ptz_detail.message",
                        true,
                        ""
                    )
                }
            }
    }
}
