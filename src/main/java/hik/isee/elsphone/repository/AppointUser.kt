/*
 * Pairs one eventLogId with a list of user id strings.
 */
package hik.isee.elsphone.repository

import androidx.annotation.Keep

@Keep
data class AppointUser(
    val eventLogId: String,
    val uids: List<String>
)
