/*
 * Holds one page of results parsed by Gson; list may be null, while pageNo, pageSize and total are
 * plain Ints.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseList<T>(
    @SerializedName("list") val list: List<T>?,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("total") val total: Int
)
