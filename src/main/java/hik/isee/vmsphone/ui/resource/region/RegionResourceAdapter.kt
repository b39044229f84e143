/*
 * Shows region and resource rows in one list through two providers. getItemType returns each
 * item's own type field, which the base adapter matches against the providers' item types to pick
 * a layout.
 */
package hik.isee.vmsphone.ui.resource.region

import com.chad.library.adapter.base.BaseProviderMultiAdapter

import hik.isee.vmsphone.model.RegionResourceBean
import hik.isee.vmsphone.ui.resource.region.provider.RegionItemProvider
import hik.isee.vmsphone.ui.resource.region.provider.ResourceItemProvider

/**
 * Provider多布局Adapter
 */
class RegionResourceAdapter(list: MutableList<RegionResourceBean>) :
    BaseProviderMultiAdapter<RegionResourceBean>(list) {

    init {
        addItemProvider(RegionItemProvider())
        addItemProvider(ResourceItemProvider())
    }

    override fun getItemType(data: List<RegionResourceBean>, position: Int): Int {
        return data[position].type
    }

}
