/*
 * Feeds a RecyclerView from one shared RegionDeviceBean list, drawing each row with the registered
 * provider (region or device) whose item type equals the row's type.
 */
package hik.isee.dmphone.ui.resource

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import hik.isee.dmphone.model.RegionDeviceBean
import hik.isee.dmphone.ui.resource.provider.DeviceItemProvider
import hik.isee.dmphone.ui.resource.provider.RegionItemProvider

class RegionResourceAdapter(list: MutableList<RegionDeviceBean>) : BaseProviderMultiAdapter<RegionDeviceBean>(list) {

    init {
        addItemProvider(RegionItemProvider())
        addItemProvider(DeviceItemProvider())
    }

    override fun getItemType(data: List<RegionDeviceBean>, position: Int): Int {
        // The row carries its own type value, so no position rules apply.
        return data[position].type
    }

}
