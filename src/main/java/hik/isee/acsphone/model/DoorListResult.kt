package hik.isee.acsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.irds.model.DoorBean

/*
 * @Description 门禁点搜索返回数据
 */
@Keep
data class DoorListResult(
    var isRefresh: Boolean,//是否下拉刷新
    var fragmentCardIndex: Int,//“我的” <-> 首页门禁切换下标
    var doorList: List<DoorBean>, //门禁点数据
    var total: Int,//门禁点数据个数
    var parentIndexCode: String = "" //上级区域编号
)
