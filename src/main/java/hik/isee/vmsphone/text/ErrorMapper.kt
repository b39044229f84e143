/*
 * Turns any throwable into an HttpError and passes it to the callback. Timeouts become "-2",
 * refused connections "-3", TLS handshake failures "-4", and everything else "-1". Existing
 * HttpErrors pass through unchanged. The exception message is kept in every case.
 */
package hik.isee.vmsphone.text

import com.mellera.http.HttpError
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * @desc: vms网络错误统一处理
 */
object ErrorMapper {
    /**
     * 统一网络错误处理
     */
    @JvmStatic
    fun handle(e: Throwable, block: (HttpError) -> Unit) = when (e) {
        is SocketTimeoutException -> {
            block.invoke(HttpError("-2", e.message))
        }
        is ConnectException -> {
            block.invoke(HttpError("-3", e.message))
        }
        is SSLHandshakeException -> {
            block.invoke(HttpError("-4", e.message))
        }
        is HttpError -> {
            // An existing HttpError is passed through unchanged.
            block.invoke(e)
        }
        else -> {
            block.invoke(HttpError("-1", e.message))
        }
    }
}
