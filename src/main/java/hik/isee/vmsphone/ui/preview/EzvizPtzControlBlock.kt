/*
 * Runs one PTZ control request on the IO dispatcher and waits for it to finish. It then logs the
 * direction label, the speed and whether the request threw.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class EzvizPtzControlBlock(
    private val model: PlayWindowViewModel,
    private val action: Int,
    private val command: Int,
    private val speed: Int
) {
    suspend operator fun invoke() {
        // Stays true unless the catch below sees an exception, so the log reports failure only for
        // a thrown error.
        var succeeded = true
        flow {
            PtzControlStartFlow(model, action, command, speed).collect(this)
        }.flowOn(Dispatchers.IO)
            .catch { it.printStackTrace(); succeeded = false }
            .collect()
        val label = model.getDirectionLabel(command)
        // Commands with no direction label are not logged.
        if (label.isNotEmpty()) {
            model.logAction("log.action.controlPtz.displayName",
                label + "," + speed,"log.actionMessageId.vms_preview_control_ptz_detail.message",
                succeeded, "")
        }
    }
}
