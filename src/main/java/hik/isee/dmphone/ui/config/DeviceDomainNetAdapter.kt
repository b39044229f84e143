/*
 * Binds DomainNetBean items into list rows. Each row shows the display name and a check image. The
 * image is visible only on the row whose mDomainId equals the value last passed to
 * setSelectedPosition.
 */
package hik.isee.dmphone.ui.config

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.dmphone.R
import hik.isee.resource.manage.sdmc.model.DomainNetBean

class DeviceDomainNetAdapter(layoutResId: Int, data: MutableList<DomainNetBean>) :
    BaseQuickAdapter<DomainNetBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Starting at -1, no marker shows unless an item's mDomainId is -1.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: DomainNetBean) {
        with(holder) {
            setText(R.id.domain_net_name, item.mDisplayName)
            // Matches on the item's mDomainId, not on its adapter position.
            getView<View>(R.id.domain_net_selected_image).visibility =
                if (item.mDomainId == selectedPosition) View.VISIBLE else View.GONE
        }
    }

    /// 设置选中
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Rebinds every row so the previously marked row loses its image.
        notifyDataSetChanged()
    }
}
