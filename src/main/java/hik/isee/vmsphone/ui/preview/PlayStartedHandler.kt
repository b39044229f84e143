/*
 * Runs ThumbnailCaptureWorker on the IO dispatcher, suspending the caller until its capture
 * attempts end.
 */
package hik.isee.vmsphone.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayStartedHandler(private val viewModel: PlayWindowViewModel) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            ThumbnailCaptureWorker(viewModel).run()
        }
    }
}
