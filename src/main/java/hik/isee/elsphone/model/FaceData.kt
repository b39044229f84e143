/*
 * Groups the parts of a face event: the recognition result, resource info, source event ID and
 * high capture.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * faceRecognitionResult has no SerializedName, so Gson matches it by its property name.
 */
@Keep
data class FaceData(
    val faceRecognitionResult: FaceRecognitionResult?,
    @SerializedName("resInfo")
    val resInfo: List<FaceResInfo>?,
    @SerializedName("srcEventId")
    val srcEventId: String?,
    @SerializedName("highCapture")
    val highCapture: HighCapture?
)
