/*
 * Reports preview failures to the view model: only BaseException causes produce a FAILED status,
 * carrying the IntGuard-normalized error code as text, and other causes are ignored.
 */
package hik.isee.vmsphone.ui.preview

import com.hikvision.ezplayer.IntGuard
import com.hikvision.hatomplayer.PlayCallback
import com.videogo.exception.BaseException

internal class PreviewErrorHandler(
    private val model: PlayWindowViewModel,
) {
    suspend fun handle(cause: Throwable) {
        if (cause is BaseException) {
            val errorInfo = cause.errorInfo
            model.onStatus(PlayCallback.Status.FAILED, IntGuard.normalize(errorInfo.errorCode).toString())
        }
    }
}
