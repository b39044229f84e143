package hik.isee.resource.manage.vms.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Platform time answered by the VMS (ISO 8601 text).
 */
@Keep
data class CurrentPlatformTime(@SerializedName("currentTime") var currentTime: String? = null)
