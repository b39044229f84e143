/*
 * Holds one event rule parsed from JSON as a BaseEvent subtype.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The level, delete and enable flags are non-null Ints, while the text fields may be null.
 */
@Keep
data class EventRule(
    @SerializedName("eventLevel")
    val eventLevel: Int,
    @SerializedName("eventRuleId")
    val eventRuleId: String?,
    @SerializedName("isDelete")
    val isDelete: Int,
    @SerializedName("isEnable")
    val isEnable: Int,
    @SerializedName("ruleDescription")
    val ruleDescription: String?,
    @SerializedName("ruleName")
    val ruleName: String?
) : BaseEvent()
