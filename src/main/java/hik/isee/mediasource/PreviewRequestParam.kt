/*
 * Inputs for a preview query. Only expand can be left out, and it defaults to null.
 */
package hik.isee.mediasource

import androidx.annotation.Keep

@Keep
data class PreviewRequestParam(
        val cameraIndexCode: String,
        val steamType: Int,
        val transmode: Int,
        val expand: String? = null,
        val traceId: String,
        val spanId: String
)
