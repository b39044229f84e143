/*
 * Binds one device row of a mixed region and device list: it writes the device name and, for
 * protocol types that ExceptionHandler.isEzvizNetHost accepts, shows either an edit icon or a
 * checkbox depending on the item's showCheck flag.
 */
package hik.isee.dmphone.ui.resource.provider

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.isee.dmphone.R
import hik.isee.dmphone.error.ExceptionHandler
import hik.isee.dmphone.model.RegionDeviceBean

class DeviceItemProvider : BaseItemProvider<RegionDeviceBean>() {

    override val layoutId: Int
        get() = R.layout.dmphone_resource_item_device

    override val itemViewType: Int
        get() = RegionDeviceBean.TYPE_RESOURCE

    override fun convert(helper: BaseViewHolder, item: RegionDeviceBean) {
        // Items without a resourceBean are skipped, so the recycled row keeps whatever it showed
        // before.
        val deviceBean = item.resourceBean ?: return

        helper.setText(R.id.resource_name_text, deviceBean.name)
        val editView = helper.getView<ImageView>(R.id.edit_view)
        val checkBox = helper.getView<CheckBox>(R.id.resource_image)
        if (ExceptionHandler.isEzvizNetHost(deviceBean.treatyType)) {
            // In selection mode the checkbox takes the place of the edit icon, and its checked
            // state mirrors item.select.
            editView.visibility = if (item.showCheck) View.GONE else View.VISIBLE
            checkBox.visibility = if (item.showCheck) View.VISIBLE else View.GONE
            checkBox.isChecked = item.select
        } else {
            //协议类型不支持时不显示单选框 和 编辑
            editView.visibility = View.GONE
            checkBox.visibility = View.GONE
        }
    }
}
