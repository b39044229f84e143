/*
 * Wraps RecordProcessingRequest items in one object whose single property is
 * eventHandleRecordVOList.
 */
package hik.isee.elsphone.repository

import androidx.annotation.Keep

@Keep
data class EventHandleRecordVOList(
    val eventHandleRecordVOList: List<RecordProcessingRequest>
)
