/*
 * One record segment with string begin and end times, a url, and recordType and size that default
 * to zero; only beginTime can be reassigned.
 */
package hik.isee.mediasource.vnsc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RecordSegment(
    @SerializedName("beginTime")
    var beginTime: String? = null,
    @SerializedName("endTime")
    val endTime: String? = null,
    @SerializedName("recordType")
    val recordType: Int = 0,
    @SerializedName("size")
    val size: Long = 0,
    @SerializedName("url")
    val url: String? = null
)
