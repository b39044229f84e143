/*
 * Holds one record-processing submission for an event log entry; handleStatus defaults to 2 and
 * recordContentList to null when the caller omits them.
 */
package hik.isee.elsphone.repository

import androidx.annotation.Keep
import hik.isee.mediasource.asw.model.RecordContent

@Keep
data class RecordProcessingRequest(
    val startTime: String,
    val eventLogId: String,
    val userName: String,
    val recordDesc: String,
    val recordTime: String,
    val handleStatus: Int = 2,
    val recordContentList: List<RecordContent>? = null
)
