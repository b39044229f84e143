/*
 * Provides the Gson request body that RegionApi.searchRegions posts to find regions by name.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.ExpressionBean
import hik.isee.resource.manage.irds.model.ResourceType

/**
 * Every field has a default, so SearchRegionParam() alone is a valid first-page query: pageNo 1,
 * pageSize 100, region resource type, not cascaded, with one "status" expression set to "0".
 * userId is read again for each new instance. Under Gson's default settings a null regionName is
 * left out of the JSON.
 */
@Keep
data class SearchRegionParam(
    @SerializedName("userId") var userId: String = ServiceAccountHelper.getUserIndexCode(),
    @SerializedName("resourceType") var resourceType: String = ResourceType.REGION.value(),
    @SerializedName("cascadeFlag") var cascadeFlag: Int = CascadeType.NOT_CASCADE.value(),
    @SerializedName("expressions") var expressions: List<ExpressionBean> = mutableListOf(
        ExpressionBean("status", 0, arrayOf("0"))
    ),
    @SerializedName("regionName") var regionName: String? = null,
    @SerializedName("pageNo") var pageNo: Int = 1,
    @SerializedName("pageSize") var pageSize: Int = 100
)
