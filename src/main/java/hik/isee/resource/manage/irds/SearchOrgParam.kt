/*
 * Builds the Gson body for an organization name search, with JSON keys pinned by @SerializedName.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.irds.model.ExpressionBean

/**
 * Only orgName and pageNo must be given; userId defaults to
 * ServiceAccountHelper.getUserIndexCode(), pageSize to 100, and expressions to one "status"
 * filter.
 */
@Keep
data class SearchOrgParam(
    @SerializedName("userId")
    var userId: String = ServiceAccountHelper.getUserIndexCode(),
    @SerializedName("orgName")
    var orgName: String,
    @SerializedName("pageNo")
    var pageNo: Int,
    @SerializedName("pageSize")
    var pageSize: Int = 100,
    @SerializedName("expressions")
    var expressions: List<ExpressionBean> = listOf(
        ExpressionBean("status", 0, arrayOf("0"))
    )
)
