package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One filter of an IRDS search: key, operator (0 equals, 3 in) and values.
 */
@Keep
data class ExpressionBean(
    @SerializedName("key") var key: String,
    @SerializedName("operator") var operator: Int,
    @SerializedName("values") var values: Array<String>
)
