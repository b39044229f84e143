/*
 * Holds paged search input: keyword, codes, optional region, subregion flag defaulting to 0.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep
import hik.isee.resource.manage.vms.model.ControlType

/**
 * Generated equals and hashCode compare resourceIndexCodes by array reference, not by contents.
 */
@Keep
data class SearchCameraParam(
    var pageNo: Int,//页码
    var pageSize: Int = 50,
    var isSubRegion: Int = 0,//是否包含子区域

    var resourceIndexCodes: Array<String>,
    var regionIndexCode: String? = null,
    var searchName: String,//搜索关键字

    @ControlType var controlType: String//自定义控制类型
)
