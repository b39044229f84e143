/*
 * Turns any Throwable into an HttpError and passes it to a callback. It also tells whether the app
 * is in night mode.
 */
package hik.isee.acsphone.util

import android.content.Context
import android.content.res.Configuration
import com.mellera.http.HttpError
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * Acsphone公用工具类
 */
object AcsphoneUtils {

    /**
     * Calls handleBlock once. A timeout becomes "-2", a refused connection "-3", an SSL handshake
     * failure "-4", an existing HttpError passes through unchanged, and anything else becomes
     * "-1".
     */
    fun handleException(exception: Throwable, handleBlock: (HttpError) -> Unit) {
        when {
            exception is SocketTimeoutException -> {
                handleBlock(HttpError("-2", exception.message))
            }
            exception is ConnectException -> {
                handleBlock(HttpError("-3", exception.message))
            }
            exception is SSLHandshakeException -> {
                handleBlock(HttpError("-4", exception.message))
            }
            exception is HttpError -> {
                handleBlock(exception)
            }
            else -> {
                handleBlock(HttpError("-1", exception.message))
            }
        }
    }

    //判断app是否处在暗黑模式
    fun isDarkMode(context: Context): Boolean {
        // Masks uiMode down to its night bits so that other configuration flags don't affect the
        // comparison.
        val mode: Int = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }
}

/**
 * Extension form, so a caught error can call handleException directly.
 */
fun Throwable.handleException(handleBlock: (HttpError) -> Unit) = AcsphoneUtils.handleException(this, handleBlock)
