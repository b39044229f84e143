/*
 * Turns any throwable into an HttpError and passes it to the caller's block, so callers such as
 * flow catch handlers deal with one error type carrying a string code.
 */
package hik.isee.auth.error

import com.mellera.http.HttpError
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * 异常统一处理
 */
object ErrorHandler {
/**
 * SocketTimeoutException gives "-2", ConnectException "-3", SSLHandshakeException "-4" and
 * anything else "-1"; an HttpError is passed on with its own code.
 */
fun handleException(exception: Throwable, handleBlock: (HttpError) -> Unit) {
    when (exception) {
        is SocketTimeoutException -> {
            handleBlock(HttpError("-2", exception.message))
        }

        is ConnectException -> {
            handleBlock(HttpError("-3", exception.message))
        }

        is SSLHandshakeException -> {
            handleBlock(HttpError("-4", exception.message))
        }

        is HttpError -> {
            handleBlock(exception)
        }

        else -> {
            handleBlock(HttpError("-1", exception.message))
        }
    }
}
}
