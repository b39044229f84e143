/*
 * Holds the tab bar switch and the tab menu keys for the whole process. setTabConfig appends menus
 * instead of replacing them, so repeated calls add to the list.
 */
package hik.isee.portal.appconfig

object TabMenuState {
    private val tabMenus: MutableList<String> = mutableListOf()

    private var tabBarEnabled: Boolean = true

    @JvmStatic
    fun getTabMenus(): MutableList<String> = tabMenus

    @JvmStatic
    fun isTabBarEnabled(): Boolean = tabBarEnabled

    @JvmStatic
    fun setTabConfig(tabBarEnabled: Boolean, tabMenus: List<String>) {
        this.tabBarEnabled = tabBarEnabled
        this.tabMenus.addAll(tabMenus)
    }
}
