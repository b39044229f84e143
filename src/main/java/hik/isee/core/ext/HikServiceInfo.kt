/*
 * Resolved service base URL (null when no address matches), component version and node code.
 */
package hik.isee.core.ext

import androidx.annotation.Keep

@Keep
data class HikServiceInfo(
    var url: String?,
    var version: String,
    var serviceNodeCode: String,
)
