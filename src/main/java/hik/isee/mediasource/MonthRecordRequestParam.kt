package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Request parameters for one month of records; only serviceIndexCode may be omitted, and it
 * defaults to null.
 */
@Keep
data class MonthRecordRequestParam(
    val type: Int,
    val serviceIndexCode: String? = null,
    val cameraIndexCode: String,
    val year: Int,
    val month: Int
)
