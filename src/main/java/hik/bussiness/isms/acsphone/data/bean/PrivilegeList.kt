/*
 * Carries a total count and a list of strings from JSON.
 */
package hik.bussiness.isms.acsphone.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * total is taken as given and is not checked against list size.
 */
@Keep
data class PrivilegeList(@SerializedName("total") var total: Int, @SerializedName("list") var list: List<String>)
