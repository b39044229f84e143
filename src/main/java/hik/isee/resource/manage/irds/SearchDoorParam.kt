/*
 * Builds the Gson body for a door search, where each @SerializedName pins a JSON key so renaming a
 * property leaves the wire format unchanged.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.irds.model.ExpressionBean
import hik.isee.resource.manage.irds.model.ResourceType

/**
 * Defaults are evaluated on each construction: userId calls
 * ServiceAccountHelper.getUserIndexCode(), resourceType comes from ResourceType.DOOR, and
 * expressions holds one "status" ExpressionBean unless a caller passes its own list.
 */
@Keep
data class SearchDoorParam(
    @SerializedName("cascadeFlag")
    var cascadeFlag: Int,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("userId")
    var userId: String = ServiceAccountHelper.getUserIndexCode(),
    @SerializedName("pageNo")
    var pageNo: Int,
    @SerializedName("pageSize")
    var pageSize: Int = 100,
    @SerializedName("resourceType")
    var resourceType: String = ResourceType.DOOR.value(),
    @SerializedName("expressions")
    var expressions: List<ExpressionBean> = listOf(
        ExpressionBean("status", 0, arrayOf("0"))
    ),
    @SerializedName("authCodes")
    var authCodes: Array<String>? = null
)
