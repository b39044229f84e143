/*
 * Port kinds; type is the key looked up among a service's addresses.
 */
package hik.isee.core.ext

import androidx.annotation.Keep

@Keep
enum class ServicePortKey(var type: String) {
    WEBPORT("webPort"),
    RTSPPORT("rtspPort"),
    WEBSOCKETPORT("websocketPort"),
    SSLPORT("sslPort"),
    PORT("port")
}
