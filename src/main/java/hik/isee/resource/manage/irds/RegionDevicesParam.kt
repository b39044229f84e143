package hik.isee.resource.manage.irds

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.ExpressionBean

/**
 * 区域下设备查询入参
 *
 */
@Keep
data class RegionDevicesParam(
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("regionIndexCodes")
    var regionIndexCodes: Array<String>,
    @SerializedName("resourceType")
    var resourceType: String,
    @SerializedName("pageNo")
    var pageNo: Int,
    @SerializedName("pageSize")
    var pageSize: Int = 50,
    @SerializedName("cascadeFlag")
    var cascadeFlag: Int = CascadeType.NOT_CASCADE.value(),
    @SerializedName("expressions")
    var expressions: List<ExpressionBean> = mutableListOf(ExpressionBean("status", 0, arrayOf("0")))
)
