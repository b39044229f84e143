/*
 * Holds one event log record parsed by Gson: its level, rule, times, handling result, and its
 * source and linkage lists. The level color and level label are private serialized fields. Callers
 * read them through same-named functions that substitute level-based defaults when the payload
 * leaves them blank. The JSON key handleStatus maps to the mutable eventStatus, separate from
 * handleEventStatus.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.mellera.utils.ResourceUtils
import hik.isee.elsphone.R

/**
 * Keeps the class and its members through code shrinking, since Gson fills the fields by
 * reflection using the serialized names.
 */
@Keep
data class EventLogDetail(
    @SerializedName("id")
    val id: String?,
    @SerializedName("eventLevel")
    val eventLevel: Int,
    @SerializedName("eventLevelColor")
    private val eventLevelColor: String?,
    @SerializedName("eventLevelValue")
    private val eventLevelValue: String?,
    @SerializedName("eventRuleId")
    val eventRuleId: String?,
    @SerializedName("eventTypeName")
    val eventTypeName: String?,
    @SerializedName("ruleName")
    val ruleName: String?,
    @SerializedName("startTime")
    val startTime: String?,
    @SerializedName("endTime")
    val endTime: String?,
    @SerializedName("handleStatus")
    var eventStatus: Int,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("eventLogSrcList")
    val eventLogSrcList: List<EventLogSource>?,
    @SerializedName("eventLogLinkageList")
    val eventLogLinkageList: List<EventLogLinkage>?,
    @SerializedName("handleResult")
    val handleResult: String?,
    @SerializedName("handleOpinion")
    val handleOpinion: String?,
    @SerializedName("handleEventStatus")
    val handleEventStatus: Int?,
    @SerializedName("eventLogId")
    val eventLogId: String?,
) : BaseEvent() {

    /**
     * Declared outside the constructor with no SerializedName, so it stays null until something
     * assigns it.
     */
    var linkageHandlePlan: LinkageValue? = null
    /**
     * 是否可审批
     */
    var approvalAuth = false
    /**
     * 是否可处理
     */
    var permitAuth = false

    /**
     * 图片列表
     */
    var photoInfoList: List<PhotoInfo> = emptyList()
    /**
     * 视频列表
     */
    var linkageVideoList: List<LinkageValue> = emptyList()
    /**
     * 直播列表
     */
    var linkageLiveList: List<LinkageValue> = emptyList()

    fun eventLevelColor(): String {
        // A null or empty server color falls back by level: levels 1 and 2 get their own colors,
        // while 3 and every other value share the level-3 color, so eventLevel 0 with color ""
        // returns "#FF5353".
        return if (eventLevelColor.isNullOrEmpty()) {
            if (eventLevel == 1) {
                "#7070FB"
            } else if (eventLevel == 2) {
                "#FF9E40"
            } else if (eventLevel == 3) {
                "#FF5353"
            } else {
                "#FF5353"
            }
        } else {
            eventLevelColor
        }
    }

    fun eventLevelValue(): String {
        // Same fallback as the color: levels 1 and 2 get the low and middle names, and 3 or any
        // unknown level gets the high name.
        return if (eventLevelValue.isNullOrEmpty()) {
            if (eventLevel == 1) {
                ResourceUtils.getString(R.string.elsphone_event_level_low_name)
            } else if (eventLevel == 2) {
                ResourceUtils.getString(R.string.elsphone_event_level_middle_name)
            } else if (eventLevel == 3) {
                ResourceUtils.getString(R.string.elsphone_event_level_high_name)
            } else {
                ResourceUtils.getString(R.string.elsphone_event_level_high_name)
            }
        } else {
            eventLevelValue
        }
    }
}
