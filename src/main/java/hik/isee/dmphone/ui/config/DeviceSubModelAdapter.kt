/*
 * Binds DeviceSubModelBean rows, showing each subModelName and a selection image that is visible
 * only on the row whose subModelID equals selectedId.
 */
package hik.isee.dmphone.ui.config

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.dmphone.R
import hik.isee.dmphone.model.DeviceSubModelBean

class DeviceSubModelAdapter(layoutResId: Int, data: MutableList<DeviceSubModelBean>) :
    BaseQuickAdapter<DeviceSubModelBean, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no row is marked, and a row with a null subModelID never matches any id.
     */
    private var selectedId = -1

    override fun convert(
        holder: BaseViewHolder,
        item: DeviceSubModelBean
    ) {
        item.apply {
            holder.setText(R.id.domain_net_name, subModelName)
            var selectedImage = holder.getView<View>(R.id.domain_net_selected_image)
            selectedImage.visibility = if (subModelID == selectedId) View.VISIBLE else View.GONE
        }
    }

    /**
     * Redraws every row, so the old mark is cleared and the new one is shown.
     */
    fun setSelectedId(id: Int) {
        selectedId = id
        notifyDataSetChanged()
    }
}
