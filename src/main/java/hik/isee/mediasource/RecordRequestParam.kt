/*
 * Inputs for a recording-segment query over the startTime to endTime window. Only expand has a
 * default, null.
 */
package hik.isee.mediasource

import androidx.annotation.Keep

@Keep
data class RecordRequestParam(
        val cameraIndexCode: String,
        val recordStyle: Int,
        val transmode: Int,
        val startTime: String,
        val endTime: String,
        val expand: String? = null,
        val traceId: String,
        val spanId: String
)
