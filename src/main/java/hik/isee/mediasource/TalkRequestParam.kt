/*
 * Inputs for a talk query. Every field has to be supplied, since none has a default.
 */
package hik.isee.mediasource

import androidx.annotation.Keep

@Keep
data class TalkRequestParam(
        val cameraIndexCode: String,
        val talkIndexCode: String,
        val transmode: Int,
        val traceId: String,
        val spanId: String
)
