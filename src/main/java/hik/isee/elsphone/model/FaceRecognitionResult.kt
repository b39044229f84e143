/*
 * Holds the matched faces and the snapshot for one recognition. srcEventId is a mutable var
 * defaulting to null, so it can be set after parsing.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FaceRecognitionResult(
    @SerializedName("faceMatch")
    val faceMatch: List<FaceMatch>?,
    @SerializedName("snap")
    val snap: FaceSnap?,
    @SerializedName("srcEventId")
    var srcEventId: String? = null // 关联的原始事件ID
)
