/*
 * Holds a url and server index code, with type defaulting to "pic" when omitted in Kotlin.
 */
package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RecordContent(
        @SerializedName("url") val url: String,
        @SerializedName("svrIndexCode") val svrIndexCode: String,
        @SerializedName("type") val type: String = "pic"
)
