/*
 * Preview url plus an optional, mutable token and validateCode, which Gson keys by their property
 * names.
 */
package hik.isee.mediasource.vnsc.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PreviewParam (@SerializedName("url")val url: String, var token: String? = null, var validateCode: String? = null)
