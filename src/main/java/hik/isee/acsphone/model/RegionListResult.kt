package hik.isee.acsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.irds.model.RegionBean

/**
 * 查询区域列表返回结果
 */
@Keep
data class RegionListResult(
    var isRefresh: Boolean,
    var fragmentCardIndex: Int,
    var regionList: List<RegionBean>,
    var total: Int,
    var parentIndexCode: String = ""
)
