/*
 * Pairs a host IP and port with a protocol that defaults to HTTPS.
 */
package hik.isee.upm

import androidx.annotation.Keep

@Keep
data class LineInfo(val ip: String, val port: String, var protocol: String = HTTPS_PROTOCOL) {
    companion object {
        const val HTTPS_PROTOCOL = "https"
        const val HTTP_PROTOCOL = "http"
    }
}
