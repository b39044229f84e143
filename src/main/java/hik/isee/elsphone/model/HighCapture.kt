/*
 * Holds one capture mapped by Gson from JSON: background and face image URLs, face time text, and
 * an occurrence count.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HighCapture(
    @SerializedName("bkgUrl")
    val bkgUrl: String?,
    @SerializedName("faceTime")
    val faceTime: String?,
    @SerializedName("faceUrl")
    val faceUrl: String?,
    @SerializedName("occurrences")
    val occurrences: Int
)
