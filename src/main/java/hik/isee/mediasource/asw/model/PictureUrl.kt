/*
 * Holds a picture link from the PictureUrl or url key, or an error code and message.
 */
package hik.isee.mediasource.asw.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PictureUrl(
    @SerializedName("PictureUrl")
    val pictureUrl: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("ErrorCode")
    val errorCode: String?,
    @SerializedName("Message")
    val errorMsg: String?
)
