/*
 * Pairs an event log id with its previous and new integer status values.
 */
package hik.isee.elsphone.repository

import androidx.annotation.Keep

@Keep
data class UpdateStatus(
    val eventLogId: String,
    val oldStatus: Int,
    val newStatus: Int
)
