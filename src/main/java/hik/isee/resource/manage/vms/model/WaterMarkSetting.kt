/*
 * Mutable watermark options: an on switch, flags for user name, IP and MAC, and extra text.
 */
package hik.isee.resource.manage.vms.model

import androidx.annotation.Keep

@Keep
data class WaterMarkSetting(
    var waterMarkOpen: Boolean = false,
    var showUserName: Boolean = false,
    var showIP: Boolean = false,
    var showMacAddress: Boolean = false,
    var extContent: String = ""
)
