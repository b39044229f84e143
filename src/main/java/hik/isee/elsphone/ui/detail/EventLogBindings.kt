/*
 * Extension functions that fill the event header and content ViewBindings from an EventLogDetail
 * and set up the handling-comment widgets. bind fills in the level, rule, alarm badge, status and
 * times. It then passes the remark to showRemark or showMessage, depending on how
 * ElsGlobals.version compares with "1.6.0". Those two functions and the click handlers in
 * setHandledLayout all switch the visibility of the same handleSugges* views: the read-only text,
 * the edit layout and the button. showReservePlan separately shows or hides the plan card.
 */
package hik.isee.elsphone.ui.detail

import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import com.blankj.utilcode.util.KeyboardUtils
import com.mellera.utils.ResourceUtils
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils
import hik.isee.elsphone.ElsGlobals
import hik.isee.elsphone.R
import hik.isee.elsphone.databinding.ElsFragmentEventContentBinding
import hik.isee.elsphone.databinding.ElsViewEventLogHeaderBinding
import hik.isee.elsphone.event.showApprovalStatus
import hik.isee.elsphone.event.showConfirmStatus
import hik.isee.elsphone.event.showEndTime
import hik.isee.elsphone.event.showStartTime
import hik.isee.elsphone.model.EventLogDetail
import hik.isee.elsphone.util.setRightDrawable

/**
 * 事件详情页：把 [EventLogDetail] 填到 ViewBinding，并设置处理意见相关的点击事件。
 */
fun ElsViewEventLogHeaderBinding.bind(detail: EventLogDetail?, approval: Boolean) {
    // A null detail leaves every view as it was.
    if (detail == null) return
    eventLevelText.text = detail.eventLevelValue()
    // eventLevelColor() must return a string that Color.parseColor accepts, such as "#RRGGBB";
    // otherwise parseColor throws.
    val color = Color.parseColor(detail.eventLevelColor())
    eventLevelText.delegate.setBackgroundColor(color)
    eventRuleText.text = detail.ruleName ?: ""
    // The alarm badge shows only while the event has no end time.
    eventAlarmText.visibility = if (detail.endTime.isNullOrEmpty()) View.VISIBLE else View.GONE
    if (approval) {
        // A missing handleEventStatus is treated as status 1.
        val approvalStatus = detail.handleEventStatus ?: 1
        showApprovalStatus(eventStatusView, approvalStatus)
    } else {
        showConfirmStatus(eventStatusView, detail.eventStatus)
    }
    showStartTime(detail.startTime, startTimeText)
    showEndTime(detail.endTime, endTimeText)
    // A negative comparison result selects the older path, which shows the raw remark; otherwise
    // the result, opinion and remark are combined.
    if (VersionCompareUtils.compareVersion(ElsGlobals.version, "1.6.0") < 0) {
        showRemark(detail.eventStatus, detail.remark)
    } else {
        // Example: handleResult "A" and handleOpinion "B" give "A—B"; a remark "C" then makes
        // "A—B：C". With no handleResult the text is just "C", and with nothing set it is "".
        var remark = if (!detail.handleResult.isNullOrEmpty()) "${detail.handleResult}—${detail.handleOpinion}" else ""
        if (!detail.remark.isNullOrEmpty()) remark = if (remark.isEmpty()) detail.remark else "$remark：${detail.remark}"
        showMessage(detail.eventStatus, remark)
    }
}

/**
 * Tapping the edit field turns on focus and the cursor and opens the keyboard. Tapping the
 * read-only text swaps to the edit layout and preloads its text.
 */
fun ElsViewEventLogHeaderBinding.setHandledLayout() {
    val editText = handleSuggesEdit
    editText.setOnClickListener { view ->
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isCursorVisible = true
        editText.imeOptions = IME_ACTION_DONE
        KeyboardUtils.showSoftInput(view)
    }
    handleSuggesText.setOnClickListener {
        handleSuggesText.visibility = View.GONE
        handleSuggesLayout.visibility = View.VISIBLE
        handleSuggesEdit.imeOptions = IME_ACTION_DONE
        KeyboardUtils.showSoftInput(handleSuggesEdit)
        val remark = handleSuggesText.text
        // The "no comments" placeholder is not copied, so the editor starts empty instead of
        // holding placeholder text.
        if (!remark.isNullOrEmpty() && remark != ResourceUtils.getString(R.string.elsphone_no_comments_msg)) {
            handleSuggesEdit.setText(remark)
            // Puts the cursor after the copied text.
            handleSuggesEdit.setSelection(remark.length)
        } else handleSuggesEdit.setText("")
    }
}

/**
 * Status 0 hides all three views, and status 1 shows only the read-only text. Any other status
 * leaves the views unchanged.
 */
fun ElsViewEventLogHeaderBinding.showMessage(eventStatus: Int, remark: String?) {
    when (eventStatus) {
        0 -> {
            handleSuggesLayout.visibility = View.GONE
            handleSuggesText.visibility = View.GONE
            handledButton.visibility = View.GONE
        }
        1 -> {
            handleSuggesLayout.visibility = View.GONE
            handledButton.visibility = View.GONE
            handleSuggesText.visibility = View.VISIBLE
            handleSuggesText.setTextColor(ResourceUtils.getColor(R.color.elsBlack70))
            handleSuggesText.text = remark
            handleSuggesText.setRightDrawable(0)
        }
        else -> {}
    }
}

/**
 * Status 0 shows the editor and labels the button "to handled". Status 1 shows the read-only text,
 * labels the button "save", and falls back to a lighter placeholder when the remark is empty.
 * Other statuses change nothing.
 */
fun ElsViewEventLogHeaderBinding.showRemark(eventStatus: Int, remark: String?) {
    when (eventStatus) {
        0 -> {
            handleSuggesLayout.visibility = View.VISIBLE
            handleSuggesText.visibility = View.GONE
            handledButton.setText(R.string.elsphone_event_to_handled_name)
        }
        1 -> {
            handleSuggesLayout.visibility = View.GONE
            handleSuggesText.visibility = View.VISIBLE
            handledButton.setText(R.string.elsphone_event_save_button)
            if (remark.isNullOrEmpty()) {
                handleSuggesText.setTextColor(ResourceUtils.getColor(R.color.elsBlack40))
                handleSuggesText.setText(R.string.elsphone_no_comments_msg)
            } else {
                handleSuggesText.setTextColor(ResourceUtils.getColor(R.color.elsBlack70))
                handleSuggesText.text = remark
            }
        }
        else -> {}
    }
}

/**
 * The plan card is shown only when linkageHandlePlan exists and its rulePlan is non-empty.
 */
fun ElsFragmentEventContentBinding.showReservePlan(detail: EventLogDetail?) {
    val linkagePlan = detail?.linkageHandlePlan
    if (linkagePlan == null) {
        planCard.visibility = View.GONE
    } else {
        val plan = linkagePlan.rulePlan ?: ""
        if (plan.isEmpty()) planCard.visibility = View.GONE
        else {
            planText.text = plan
            planCard.visibility = View.VISIBLE
        }
    }
}
