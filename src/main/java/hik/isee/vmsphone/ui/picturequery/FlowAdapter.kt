/*
 * Binds each CaptureResourceBean in the given list to a selected-camera item view that shows its
 * camera name.
 */
package hik.isee.vmsphone.ui.picturequery

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.resource.manage.vms.model.CaptureResourceBean
import hik.isee.vmsphone.R

class FlowAdapter(list: ArrayList<CaptureResourceBean>) :
    BaseQuickAdapter<CaptureResourceBean, BaseViewHolder>(R.layout.vms_item_picture_selected_camera, list) {

    override fun convert(holder: BaseViewHolder, item: CaptureResourceBean) {
        // A null cameraName shows as empty text, so a recycled view never keeps an earlier item's
        // name.
        holder.setText(R.id.item_name_view, item.cameraName ?: "")
    }
}
