/*
 * Carries one face capture parsed by Gson, with nullable strings for image URLs, capture time and
 * person attributes.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FaceSnap(
        @SerializedName("ageGroup")
        val ageGroup: String?,
        @SerializedName("bkgUrl")
        val bkgUrl: String?,
        @SerializedName("faceTime")
        val faceTime: String?,
        @SerializedName("faceUrl")
        val faceUrl: String?,
        @SerializedName("gender")
        val gender: String?,
        @SerializedName("glass")
        val glass: String?) {
    /**
     * Sits outside the JSON-mapped constructor and is writable, so callers set it after the object
     * exists.
     */
    var snapLocation = ""
}
