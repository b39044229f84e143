/*
 * Maps one event handling record from JSON, with its ids, time, user name, description, an extra
 * field and a list of RecordContent entries; every field may be null.
 */
package hik.isee.elsphone.model

import com.google.gson.annotations.SerializedName
import hik.isee.mediasource.asw.model.RecordContent

data class HandleRecord(
    @SerializedName("eventLogId")
    val eventLogId: String?,
    @SerializedName("extend1")
    val extend1: String?,
    @SerializedName("recordContentList")
    val recordContentList: List<RecordContent>?,
    @SerializedName("recordDesc")
    val recordDesc: String?,
    @SerializedName("recordId")
    val recordId: String?,
    @SerializedName("recordTime")
    val recordTime: String?,
    @SerializedName("userName")
    val userName: String?
)
