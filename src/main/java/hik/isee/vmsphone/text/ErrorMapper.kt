package hik.isee.vmsphone.text

import com.mellera.http.e_2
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
    fun handle(e: Throwable, block: (e_2) -> Unit) = when (e) {
        is SocketTimeoutException -> {
            // block is called exactly once; each known exception type gets a fixed code string and
            // keeps its message.
            block.invoke(e_2("-2", e.message))
        }
        is ConnectException -> {
            block.invoke(e_2("-3", e.message))
        }
        is SSLHandshakeException -> {
            block.invoke(e_2("-4", e.message))
        }
        is e_2 -> {
            // An existing e_2 is passed through unchanged.
            block.invoke(e)
        }
        else -> {
            block.invoke(e_2("-1", e.message))
        }
    }
}
