/*
 * Routes preview-parameter errors to the view model's handleError, supplying a callback for HTTP
 * error responses.
 */
package hik.isee.vmsphone.ui.preview

import com.mellera.http.HttpError
import com.hikvision.hatomplayer.PlayCallback

internal class PreviewParamErrorHandler(
    private val model: PlayWindowViewModel,
) {
    private class FailureResponseHandler(
        private val model: PlayWindowViewModel,
    ) {
        /**
         * failureCode is set before onStatus runs, so it already holds the HTTP code when the
         * FAILED status is reported.
         */
        fun onErrorResponse(it: HttpError) {
            model.failureCode = it.code
            model.onStatus(PlayCallback.Status.FAILED, "63963143")
        }
    }

    fun handle(cause: Throwable) {
        model.handleError(cause, FailureResponseHandler(model)::onErrorResponse)
    }
}
