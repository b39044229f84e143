package hik.isee.vmsphone.widget.page

import android.content.Context
import hik.isee.vmsphone.ui.preview.PlayWindowView
import hik.isee.vmsphone.ui.single.SinglePlayWindowView

/**
 * Makes the grid's windows: window type "1" (the linked single screens) gives windows that look the camera up by
 * its index code, any other type the ordinary window.
 */
object WindowFactory {
    private var windowType = "0"

    fun setWindowType(type: String) {
        windowType = type
    }

    fun createWindow(context: Context, isPreviewWindow: Boolean): PlayWindowView =
        if (windowType == "1") SinglePlayWindowView(context, isPreviewWindow) else PlayWindowView(context, isPreviewWindow)
}
