/*
 * Groups a camera's index code, name, decode tag and transport type with an optional record style
 * and times.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep

@Keep
data class LinkPlayInfo(
    val cameraIndexCode: String,
    val cameraName: String,
    val decodeTag: String,
    val transType: Int,
    val recordStyle: String? = null,
    val fromTime: Long? = null,
    val toTime: Long? = null,
    val seekTime: Long? = null
)
