/*
 * Converts any throwable into an HttpError with a short code string before handing it to a
 * callback, and recognises the host names of one device network.
 */
package hik.isee.dmphone.error

import com.mellera.http.HttpError

import java.net.ConnectException
import java.net.SocketTimeoutException

import javax.net.ssl.SSLHandshakeException

object ExceptionHandler {
fun handleException(exception: Throwable, handleBlock: (HttpError) -> Unit) {
    // Timeouts become "-2", failed connections "-3" and TLS handshake failures "-4". An existing
    // HttpError passes through unchanged, and anything else becomes "-1".
    // DmDescUtils.describeError turns these codes into messages.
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

/**
 * True only for a host equal to "ezviz_net" or "vis.device.protocol.hik.net.ezviz"; null and empty
 * give false.
 */
fun isEzvizNetHost(netHost: String?): Boolean {
    return !(netHost.isNullOrEmpty() ||
            (netHost != "ezviz_net" &&
                    netHost != "vis.device.protocol.hik.net.ezviz" &&
                    netHost != "ezviz_net")
            )
}
}
