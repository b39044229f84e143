/*
 * Gson wrapper holding a single string read from the JSON key result.
 */
package hik.isee.mediasource.vnsc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MonthRecordResult(@SerializedName("result")val result: String)
