/*
 * One handling option parsed by Gson: a key and value pair, a color string and an enable flag.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HandlingOpinion(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("enable")
    val enable: Boolean
)
