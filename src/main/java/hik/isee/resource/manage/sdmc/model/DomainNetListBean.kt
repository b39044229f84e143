/*
 * Holds a Gson-read list of DomainNetBean entries together with a total count.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * When the list key is absent, list stays null rather than empty, so callers must handle null.
 */
@Keep
data class DomainNetListBean(
    @SerializedName("list")
    var list: ArrayList<DomainNetBean>? = null,

    @SerializedName("total")
    var total: Int = 0
)
