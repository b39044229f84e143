/*
 * Provides the Gson request body for a paged person search by name.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.irds.model.ExpressionBean

/**
 * Callers must pass personName and pageNo. userId is read from ServiceAccountHelper each time an
 * instance is built, pageSize defaults to 100, and there is a single "status" expression with
 * value "0".
 */
@Keep
data class SearchPersonParam(
        @SerializedName("personName") var personName: String,
        @SerializedName("userId") var userId: String = ServiceAccountHelper.getUserIndexCode(),
        @SerializedName("pageNo") var pageNo: Int,
        @SerializedName("pageSize") var pageSize: Int = 100,
        @SerializedName("expressions") var expressions: List<ExpressionBean> = mutableListOf(
                ExpressionBean("status", 0, arrayOf("0"))
        )
)
