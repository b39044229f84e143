/*
 * Binds a region row in the same multi-type list, writing the region name and greying it out while
 * items are in selection mode.
 */
package hik.isee.dmphone.ui.resource.provider

import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellera.utils.ResourceUtils
import hik.isee.dmphone.R
import hik.isee.dmphone.model.RegionDeviceBean

class RegionItemProvider : BaseItemProvider<RegionDeviceBean>() {

    override val layoutId: Int
        get() = R.layout.dmphone_resource_item_region

    override fun convert(helper: BaseViewHolder, item: RegionDeviceBean) {
        // Items without a regionBean are skipped and keep whatever the recycled row last showed.
        val regionBean = item.regionBean ?: return

        val nameTextView = helper.getView<TextView>(R.id.item_name_view)
        nameTextView.text = regionBean.name
        // While showCheck is set, region rows are drawn in a neutral color and disabled, since
        // region rows have no checkbox of their own.
        if (item.showCheck) {
            nameTextView.setTextColor(ResourceUtils.getColor(R.color.hui_neutral6))
            nameTextView.isEnabled = false
        } else {
            nameTextView.setTextColor(ResourceUtils.getColor(R.color.hui_neutral2))
            nameTextView.isEnabled = true
        }
    }

    override val itemViewType: Int
        get() = RegionDeviceBean.TYPE_REGION
}
