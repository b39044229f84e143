/*
 * Gson reads a page of domain entries and its total count into this; a missing list stays null.
 */
package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DomainNetListBean (
    @SerializedName("list")
    var list: ArrayList<DomainNetBean>? = null,
    @SerializedName("total")
    var total: Int = 0
        )
