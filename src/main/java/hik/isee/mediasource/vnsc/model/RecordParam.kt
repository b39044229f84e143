/*
 * Pairs a url, read from the JSON key prefix rather than url, with an optional token and
 * validateCode and a nullable linked list of RecordSegment entries.
 */
package hik.isee.mediasource.vnsc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

@Keep
data class RecordParam(
    @SerializedName("prefix")
    val url: String,
    var token: String? = null,
    var validateCode: String? = null,
    @SerializedName("list")
    val list: LinkedList<RecordSegment>? = null
)
