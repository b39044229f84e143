/*
 * Event linkage record mapped by Gson: camera identity, decode tag, record type, server code,
 * picture URLs and rule plan, with treatyType private and read only through obtainTransType.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.gxlog.GLog

/**
 * 事件关联实体类
 */
@Keep
data class LinkageValue(
    @SerializedName("cameraName") val cameraName: String? = null,
    @SerializedName("cameraIndexCode") val cameraIndexCode: String? = null,
    @SerializedName("cameraType") val cameraType: String?,
    @SerializedName("cascadeCode") val cascadeCode: String?,
    @SerializedName("decodeTag") val decodeTag: String? = null,
    @SerializedName("recordType") val recordType: Int = 0,
    @SerializedName("treatyType") private val treatyType: String? = null,
    @SerializedName("svrIndexCode") val svrIndexCode: String? = null,
    @SerializedName("picUrls") val picUrls: List<String>? = null,
    @SerializedName("eventOriginalId") val eventOriginalId: String? = null,
    @SerializedName("rulePlan") val rulePlan: String? = null

) {
    /**
     * Parses treatyType as an integer, so "12" gives 12; a null value throws at the not-null
     * assertion and non-numeric text throws on parsing.
     */
    fun obtainTransType(): Int = try {
        treatyType!!.toInt()
    } catch (e: Exception) {
        GLog.e("EventLinkageValue", e.message)
        // Any failed parse, such as a null treatyType or "abc", logs the message and yields
        // transport type 1.
        1
    }
}
