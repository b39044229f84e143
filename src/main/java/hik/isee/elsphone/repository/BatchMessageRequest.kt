/*
 * Pairs a startTime list and an eventLogId list with one shared set of handling fields and a
 * remark.
 */
package hik.isee.elsphone.repository

import androidx.annotation.Keep

@Keep
data class BatchMessageRequest(
    val startTime: List<String>,
    val eventLogId: List<String>,
    val userName: String,
    val handleStatus: Int,
    val handleTime: String,
    val handleResult: String,
    val handleOpinion: String,
    val remark: String
)
