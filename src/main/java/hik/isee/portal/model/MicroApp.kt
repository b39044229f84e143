/*
 * Holds one portal micro app entry with a mutable list-row type, and converts it to a LocalMenu.
 */
package hik.isee.portal.model

import androidx.annotation.Keep

@Keep
data class MicroApp constructor(
    val appKey: String = "", val appIcon: String = "",
    val appName: String = "", val tabIcon: String? = null,
    val appPath: String? = null,
    val appType: MicroAppType = MicroAppType.Native,
    var type: Int = TYPE_NORMAL
) {

    /**
     * Passes tabIcon before appName, an order unlike this class's constructor.
     */
    fun toLocal(): LocalMenu {
        return LocalMenu(appKey, appIcon, tabIcon, appName)
    }

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_EDIT = 1
        const val TYPE_EDIT_TITLE = 2
        const val TYPE_APP_TITLE = 3
    }
}
