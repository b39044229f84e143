/*
 * Reacts to touches in the preview grid: a selected, non-idle window in a multi-window layout gets
 * a popover whose item index triggers capture, collect or close. The popover is kept so a long
 * press can dismiss it.
 */
package hik.isee.vmsphone.ui.preview

import com.blankj.utilcode.util.ScreenUtils
import com.mellera.utils.TimeUtils
import hik.common.hui.popover.view.PopoverPopup
import hik.isee.vmsphone.model.PlayStatus
import hik.isee.vmsphone.widget.page.PagerGridLayoutManager
import hik.isee.vmsphone.widget.page.PlayWindow
import hik.isee.vmsphone.widget.page.WindowGroup

// Opens the window popover on a playing window and handles its item clicks.
class WindowSelectListener(
    private val fragment: PreviewFragment,
) : WindowGroup.WindowTouchListener {

    /**
     * Last popover shown; null before the first selection and not cleared after dismissal.
     */
    private var popover: PopoverPopup? = null

    override fun onWindowSelected(selectView: PlayWindow) {
        // Smart-casts for the rest of the method; another window type throws ClassCastException.
        selectView as PlayWindowView
        // Single-window mode shows no popover.
        if (fragment.viewBinding.windowGroup.windowMode == PagerGridLayoutManager.GridMode.ONE) {
            return
        }
        if (selectView.playStatus == PlayStatus.IDLE) {
            return
        }
        // For example, a bottom of 2400 on a 2400-pixel screen gives true, so the popover is
        // reversed.
        val reversed = selectView.bottom >= ScreenUtils.getScreenHeight()
        // Each item click first dismisses the popover.
        popover = fragment.showWindowPopover(selectView, reversed) { index ->
            popover?.dismiss()
            // Indices other than 1, 2 and 3 do nothing.
            when (index) {
                2 -> {
                    // A null resourceBean skips the collect selection.
                    selectView.resourceBean?.let { resourceBean ->
                        fragment.selectViewModel.showCollectSelect(listOf(resourceBean))
                    }
                }
                3 -> {
                    // Resets the window, clears its resource slot, moves the time bar to
                    // TimeUtils.startOfDay for now and hides the record time.
                    selectView.onReset()
                    selectView.onAttached()
                    selectView.onDetached()
                    fragment.autoHideControl.updateButtonStates()
                    fragment.viewBinding.windowGroup.clearResource(selectView.windowSerial)
                    fragment.viewBinding.timeBar.updateTime(TimeUtils.startOfDay(System.currentTimeMillis()))
                    fragment.setRecordTimeVisible(false)
                }
                1 -> {
                    selectView.capturePicture()
                }
            }
        }
    }

    /**
     * A long press closes any popover still open.
     */
    override fun onWindowLongPress() {
        popover?.dismiss()
    }
}
