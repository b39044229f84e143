/*
 * Prints a preview start failure and reports FAILED status with a fixed code to the view model.
 */
package hik.isee.vmsphone.ui.preview

import com.hikvision.hatomplayer.PlayCallback

class StartPreviewErrorHandler(private val viewModel: PlayWindowViewModel) {
    fun handle(error: Throwable) {
        error.printStackTrace()
        viewModel.onStatus(PlayCallback.Status.FAILED, "63963143")
    }
}
