/*
 * Holds one resource entry parsed by Gson, each JSON key mapped to a same-named nullable string
 * field.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FaceResInfo(
        @SerializedName("cn")
        val cn: String?,
        @SerializedName("indexCode")
        val indexCode: String?,
        @SerializedName("resourceType")
        val resourceType: String?
)
