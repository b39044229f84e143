/*
 * Gson data holder that pairs a required service code with a required service type.
 */
package hik.isee.mediasource.ncg.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QueryNcgService(
    @SerializedName("serviceCode")
    val serviceCode: String,
    @SerializedName("serviceType")
    val serviceType: String
)
