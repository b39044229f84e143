/*
 * Binds PTZ presets to list rows that show each preset's name. Each row gets a light or dark
 * colour scheme, chosen from screen orientation and the landscape flag. The more button on each
 * row is registered for child clicks, so taps on it reach the adapter's item-child-click listener.
 */
package hik.isee.vmsphone.ui.preview

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils
import hik.isee.resource.manage.vms.model.PtzPreset
import hik.isee.vmsphone.R

class PtzPresetListAdapter(
    dataList: MutableList<PtzPreset>
) : BaseQuickAdapter<PtzPreset, BaseViewHolder>(R.layout.vms_layout_ptz_preset_list_item, dataList) {
    /**
     * Only consulted in portrait, where true selects the white-on-dark style.
     */
    var landscape = false

    init {
        addChildClickViewIds(R.id.ptzMoreButton)
    }


    override fun convert(holder: BaseViewHolder, item: PtzPreset) {
        holder.setText(R.id.ptzName, item.presetPointName)
        // When ScreenUtils.isPortrait() is false the landscape flag is ignored and the white style is always used.
        if (ScreenUtils.isPortrait()) {
            if (landscape) {
                holder.setTextColorRes(R.id.ptzName, R.color.vms_white_90)
                holder.setImageResource(R.id.ptzMoreButton, R.drawable.vms_ic_common_more_v_white_24)
                holder.setBackgroundColor(R.id.presetDivider, ResourceUtils.getColor(R.color.vms_white_16))
            } else {
                // Default portrait style: neutral text, a black more icon and a neutral divider.
                holder.setTextColorRes(R.id.ptzName, R.color.hui_neutral2)
                holder.setImageResource(R.id.ptzMoreButton, R.drawable.vms_ic_more_v_black_24)
                holder.setBackgroundColor(R.id.presetDivider, ResourceUtils.getColor(R.color.hui_neutral6))
            }
        } else {
            holder.setTextColorRes(R.id.ptzName, R.color.vms_white_90)
            holder.setImageResource(R.id.ptzMoreButton, R.drawable.vms_ic_common_more_v_white_24)
            holder.setBackgroundColor(R.id.presetDivider, ResourceUtils.getColor(R.color.vms_white_16))
        }
    }
}
