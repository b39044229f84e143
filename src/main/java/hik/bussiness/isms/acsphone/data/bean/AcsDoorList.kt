/*
 * Carries one page of AcsDoorBean results with total, page number and size.
 */
package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AcsDoorList(
    @SerializedName("list")
    var list: List<AcsDoorBean>? = null,
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("pageNo")
    var pageNo: Int = 0,
    @SerializedName("pageSize")
    var pageSize: Int = 0,
    var parentIndexCode: String = ""
)
