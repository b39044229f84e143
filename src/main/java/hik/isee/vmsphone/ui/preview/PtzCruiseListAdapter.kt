/*
 * Binds cruise routes to list rows, styling each row for a light or dark background and marking
 * the row at selectedPosition by selecting its control button. Changing selectedPosition refreshes
 * only the old and new rows with payload 1. The payload overload handles that payload by updating
 * just the button's selected state, and any other payload rebinds the whole row.
 */
package hik.isee.vmsphone.ui.preview

import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils
import hik.isee.resource.manage.vms.model.CruiseLine
import hik.isee.vmsphone.R

class PtzCruiseListAdapter(
    dataList: MutableList<CruiseLine>
) :
    BaseQuickAdapter<CruiseLine, BaseViewHolder>(R.layout.vms_layout_ptz_cruise_list_item, dataList) {
    var landscape = false

    init {
        // Taps on the control button are reported through the adapter's item-child-click listener.
        addChildClickViewIds(R.id.controlButton)
    }

    /**
     * 当前选中的巡航路线下标
     */
    var selectedPosition = -1
        set(value) {
            val oldValue = field
            field = value
            // The initial -1 means nothing was selected, so only the new row is refreshed; moving
            // from 2 to 5 refreshes rows 2 and 5.
            if (oldValue > -1) {
                notifyItemChanged(oldValue, 1)
            }
            notifyItemChanged(field, 1)
        }

    override fun convert(holder: BaseViewHolder, item: CruiseLine) {
        holder.setText(R.id.cruiseName, item.cruiseName)
        // When ScreenUtils.isPortrait() is false the landscape flag is ignored and the white style is always used.
        if (ScreenUtils.isPortrait()) {
            if (landscape) {
                holder.setTextColorRes(R.id.cruiseName, R.color.vms_white_90)
                holder.setBackgroundColor(R.id.presetDivider, ResourceUtils.getColor(R.color.vms_white_16))
                holder.setImageResource(R.id.controlButton, R.drawable.vms_selector_cruise_line_control_land)
            } else {
                holder.setTextColorRes(R.id.cruiseName, R.color.hui_neutral2)
                holder.setBackgroundColor(R.id.presetDivider, ResourceUtils.getColor(R.color.hui_neutral6))
                holder.setImageResource(R.id.controlButton, R.drawable.vms_selector_cruise_line_control)
            }
        } else {
            holder.setTextColorRes(R.id.cruiseName, R.color.vms_white_90)
            holder.setBackgroundColor(R.id.presetDivider, ResourceUtils.getColor(R.color.vms_white_16))
            holder.setImageResource(R.id.controlButton, R.drawable.vms_selector_cruise_line_control_land)
        }
        // The comparison uses adapterPosition, so the highlight follows the row's current place in
        // the adapter.
        holder.getView<ImageView>(R.id.controlButton).isSelected = holder.adapterPosition == selectedPosition
    }

    override fun convert(holder: BaseViewHolder, item: CruiseLine, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads[0] == 1) {
            holder.getView<ImageView>(R.id.controlButton).isSelected = holder.adapterPosition == selectedPosition
        } else {
            convert(holder, item)
        }
    }

}
