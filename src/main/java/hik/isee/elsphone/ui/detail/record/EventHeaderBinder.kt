/*
 * Fills the simple event header from an EventLogDetail: level text and badge colour, rule name
 * (blank when null), the alarm label when there is no end time, and both times through shared
 * helpers.
 */
package hik.isee.elsphone.ui.detail.record

import android.graphics.Color
import android.view.View
import hik.isee.elsphone.databinding.ElsViewEventSimpleHeaderBinding
import hik.isee.elsphone.event.showEndTime
import hik.isee.elsphone.event.showStartTime
import hik.isee.elsphone.model.EventLogDetail

fun ElsViewEventSimpleHeaderBinding.bind(detail: EventLogDetail) {
    eventLevelText.text = detail.eventLevelValue()
    // Color.parseColor throws IllegalArgumentException if eventLevelColor() returns text it cannot
    // parse.
    eventLevelText.delegate.setBackgroundColor(Color.parseColor(detail.eventLevelColor()))
    eventRuleText.text = detail.ruleName ?: ""
    detail.apply {
        if (endTime.isNullOrEmpty()) {
            eventAlarmText.visibility = View.VISIBLE
        }
    }
    showStartTime(detail.startTime, startTimeText)
    showEndTime(detail.endTime, endTimeText)
}
