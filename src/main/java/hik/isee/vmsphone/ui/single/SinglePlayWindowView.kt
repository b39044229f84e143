/*
 * Starts a video stream for a resource in a play window, choosing between two view-model calls.
 * playResourceBean checks isPreviewWindow: when it is true it starts playback by index code with
 * needQueryRecord, and otherwise it starts preview by index code and record locations. On attach,
 * the window turns off view-model notifications.
 */
package hik.isee.vmsphone.ui.single

import android.content.Context
import android.util.AttributeSet

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.ui.preview.PlayWindowView

class SinglePlayWindowView : PlayWindowView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, isPreviewWindow: Boolean) : super(context, isPreviewWindow)

    override fun playResourceBean(resourceBean: ResourceBean) {
        if (isPreviewWindow) {
            playWithRecordQuery(resourceBean)
        } else {
            playWithRecordLocations(resourceBean)
        }
    }

    private fun playWithRecordLocations(resourceBean: ResourceBean) {
        // A null index code or record location becomes an empty string, so the view model never
        // receives null.
        val code = resourceBean.indexCode ?: ""
        val recSite = resourceBean.recLocations ?: ""
        viewModel.startPreviewByIndex(code, recSite)
    }

    private fun playWithRecordQuery(resourceBean: ResourceBean) {
            val code = resourceBean.indexCode ?: ""
            viewModel.startPlaybackByIndex(code, needQueryRecord)
    }

    /**
     * This runs on every attach, after the base class's attach work, so notifications stay off
     * even if the window is detached and attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.setNotifyEnabled(false)
    }
}
