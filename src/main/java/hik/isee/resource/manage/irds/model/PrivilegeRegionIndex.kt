package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Region index codes for which the privilege check passed.
 */
@Keep
data class PrivilegeRegionIndex(@SerializedName("list") var list: List<String> = emptyList())
