package hik.isee.vmsphone.ui.preview

import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.abs

internal class PresetMenuClickListener(private val bar: PtzActionBar) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val onActionListener = PresetMenuActionHandler(bar, position)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // The item counts as near the bottom when its top is within 120dp of ScreenUtils.getScreenHeight(), so the
        // popover can open differently there.
        val isBottom = abs(location[1] - ScreenUtils.getScreenHeight()) < AutoSizeUtils.dp2px(bar.context, 120f)
        // Popover numbering starts at 1, one more than the list position.
        bar.forwardCreatePopover(position + 1, view, isBottom, onActionListener)
    }
}
