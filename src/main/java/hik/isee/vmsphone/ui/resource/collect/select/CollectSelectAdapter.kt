/*
 * Lists local collection paths, showing each path's text and a checkbox that is ticked only for
 * the row whose adapter position equals selectedPosition, so at most one row is ticked.
 */
package hik.isee.vmsphone.ui.resource.collect.select

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.LocalCollectPath

/**
 * Description: 选择收藏库适配器
 */
class CollectSelectAdapter(layoutResId: Int,
                           data: MutableList<LocalCollectPath>) :
    BaseQuickAdapter<LocalCollectPath, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LocalCollectPath) {
        helper.setText(R.id.collectPathText, item.collectPath)
        val checkbox = helper.getView<CheckBox>(R.id.collectCheckBox)
        checkbox.isChecked = helper.adapterPosition == selectedPosition
    }

    // 当前选择的位置，默认-1为未选择
    var selectedPosition = -1
        set(value) {
            field = value
            // Rebinds every row, so the previous row is unticked and the new one ticked; a value
            // of -1 leaves every box unticked.
            notifyDataSetChanged()
        }

}
