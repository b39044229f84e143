package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description  事件处置处理意见
 *
 */
@Keep
data class HandlingResult(
    @SerializedName("configEnable")
    val configEnable: Int,
    @SerializedName("configId")
    val configId: String?,
    @SerializedName("configName")
    val configName: String?,
    @SerializedName("configKey")
    val configKey: String?,
    @SerializedName("configValue")
    val configValue: List<HandlingOpinion>?,
)
