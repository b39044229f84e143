/*
 * Holds a parent region code and paging values; pageSize defaults to 50 when omitted.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep
import hik.isee.resource.manage.vms.model.ControlType

@Keep
data class RegionParam(
    var parentRegionCode: String,//父结点编号
    var pageNo: Int,//页码
    var pageSize: Int = 50,

    @ControlType var controlType: String//自定义控制类型
)
