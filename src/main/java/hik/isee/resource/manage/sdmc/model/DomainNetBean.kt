/*
 * Holds one domain entry read by Gson: its numeric id, display name and default flag.
 */
package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build it with a no-arg constructor and missing keys
 * stay -1, empty or false.
 */
@Keep
data class DomainNetBean(
    @SerializedName("domainId")
    var mDomainId: Int = -1,

    @SerializedName("displayName")
    var mDisplayName: String = "",

    @SerializedName("default")
    var mDefault: Boolean = false
)
