/*
 * Talk url plus an optional mutable token, which Gson keys by its property name.
 */
package hik.isee.mediasource.vnsc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TalkParam (@SerializedName("url")val url: String, var token: String? = null)
