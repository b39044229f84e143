/*
 * Holds either a region or a resource in one list item, with type telling which bean carries data;
 * resourceType defaults to "preview", and the collect, selection and check flags all start false.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.VmsRegionBean

/**
 * 区域或资源数据
 * resourceType ControlType
 *
 */
@Keep
data class RegionResourceBean(
    var regionBean: VmsRegionBean?,
    var resourceBean: ResourceBean?,
    var type: Int = TYPE_REGION,
    var resourceType: String = "preview",
    var showCollect: Boolean = false,
    var isCollect: Boolean = false,
    var singleSelect: Boolean = false,
    var showCheck: Boolean = false,
    var isSelect: Boolean = false,
) {

    companion object {
        /**
         * Value of type when regionBean carries the data; also the default.
         */
        const val TYPE_REGION = 0
        /**
         * Value of type when resourceBean carries the data.
         */
        const val TYPE_RESOURCE = 1
    }
}
