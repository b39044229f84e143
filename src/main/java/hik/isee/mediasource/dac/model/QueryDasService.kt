/*
 * Gson model holding the index code returned by the DAS query.
 */
package hik.isee.mediasource.dac.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class QueryDasService(
    @SerializedName("indexCode") val indexCode: String,
)
