/*
 * Carries one startTime with a remark and an integer handleStatus.
 */
package hik.isee.elsphone.repository

import androidx.annotation.Keep

@Keep
data class HandleMessageRequest(
    val startTime: String,
    val remark: String,
    val handleStatus: Int
)
