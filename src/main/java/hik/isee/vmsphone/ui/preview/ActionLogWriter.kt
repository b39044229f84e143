/*
 * Writes one business log entry about the current camera: the writer holds the action fields, and
 * write reads the camera's name, index code and mode from the view model when it runs.
 */
package hik.isee.vmsphone.ui.preview

import hik.isee.core.ext.BusinessLogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActionLogWriter(
    private val model: PlayWindowViewModel,
    private val action: String,
    private val actionDetail: String,
    private val actionMessageId: String,
    private val result: Boolean,
    private val traceId: String
) {

    /**
     * Writes one business log entry for the current camera on the IO dispatcher, and suspends
     * until the call returns.
     */
    suspend fun write() {
        withContext(Dispatchers.IO) {
            // The module key follows playbackMode as it stands when write runs: true gives the
            // preview display name key, and false gives the playback one.
            val moduleDisplayName = if (model.playbackMode) {
                "log.moduleid.preview.displayName"
            } else {
                "log.moduleid.playback.displayName"
            }
            BusinessLogHelper.logVmsAction(
                moduleDisplayName,
                model.resourceName,
                model.cameraIndexCode,
                action,
                actionDetail,
                actionMessageId,
                result,
                traceId
            )
        }
    }
}
