/*
 * Keeps per-account copies of the portal's widget list, sorted widget list, menu list and sorted
 * menu keys in PortalDataBase. Each save first deletes the current account's rows and then inserts
 * new rows tagged with the account name and the address from the "main_address" preference. Reads
 * and deletes filter by account name and the host parsed from that preference. getSmallWidgets
 * reads no database at all: it matches module views from the framework managers against menu
 * entries held in memory.
 */
package hik.isee.portal.repository

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.SPStaticUtils

import hik.common.hi.framework.itemview.CustomView
import hik.common.hi.framework.manager.HiItemViewManager
import hik.common.hi.framework.manager.HiMenuManager
import hik.common.hi.framework.manager.HiModuleManager
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.portal.model.LocalMenu
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.SmallWidget
import hik.isee.portal.model.SortedMenuKey
import hik.isee.portal.model.toSmallWidget

class LocalDataSource {

    private fun getDatabase() = PortalDataBase.getDatabase()

    private fun getUserName() = ServiceAccountHelper.getAccountName()

    /**
     * Reads the saved server address, or an empty string when none is saved.
     */
    private fun getAddress(): String {
        return SPStaticUtils.getString("main_address", "")
    }

    private fun getHost(): String {
        return Uri.parse(getAddress()).host ?: ""
    }

    //本地所有应用列表
    suspend fun getLocalAllWidgetList() =
        getDatabase().allWidgetDao().queryByUserAndAddress(getUserName(), getHost()) ?: emptyList()

    /**
     * Replaces rather than merges: the account's existing rows are deleted first, so an empty list
     * just clears them.
     */
    suspend fun insertLocalAllWidget(data: List<SmallWidget>) {
        clearAllWidgets()
        val localAllWidgetList = data.asSequence().map { smallWidget ->
            smallWidget.toLocalAllWidget().apply {
                address = getAddress()
                userName = getUserName()

            }
        }.toList()
        getDatabase().allWidgetDao().insertAll(localAllWidgetList)
    }

    suspend fun clearAllWidgets() {
        getDatabase().allWidgetDao().deleteByUserAndAddress(getUserName(), getHost())
    }

    //本地微应用排序列表
    suspend fun getLocalSortedWidgetList() =
        getDatabase().sortedWidgetDao().queryByUserAndAddress(getUserName(), getHost()) ?: emptyList()


    /**
     * Follows the same replace pattern as insertLocalAllWidget, using the sorted-widget table.
     */
    suspend fun insertLocalSortedWidget(data: List<SmallWidget>) {
        clearSortedWidgets()
        val localSortedWidgetList = data.asSequence().map { smallWidget ->
            smallWidget.toLocalSortedWidget().apply {
                address = getAddress()
                userName = getUserName()
            }
        }.toList()
        getDatabase().sortedWidgetDao().insertAll(localSortedWidgetList)
    }

    suspend fun clearSortedWidgets() {
        getDatabase().sortedWidgetDao().deleteByUserAndAddress(getUserName(), getHost())
    }

    //本地菜单list
    suspend fun getLocalMenuList() =
        getDatabase().menuDao().queryByUserAndAddress(getUserName(), getHost()) ?: emptyList()

    suspend fun insertHiMenus(data: List<MicroApp>) {
        clearMenus()
        // Pre-sized to the input count because each MicroApp becomes exactly one LocalMenu.
        val localMenuList = ArrayList<LocalMenu>(data.size).apply {
            data.forEach {
                add(it.toLocal().apply {
                    userName = getUserName()
                    address = getAddress()
                })
            }
        }
        getDatabase().menuDao().insertAll(localMenuList)
    }

    private suspend fun clearMenus() {
        getDatabase().menuDao().deleteByUserAndAddress(getUserName(), getHost())
    }

    //本地微应用排序数据
    suspend fun saveSortedMenus(data: List<MicroApp>) {
        // Clearing runs before the empty check, so passing an empty list erases any stored order.
        clearSortedMenus()
        if (data.isEmpty()) {
            return
        }
        // Keys keep the list order of the apps. For example, 15 apps produce 15 keys, and only the
        // first 11 of them are inserted.
        val sortedMenuKeys = data.asSequence()
            .map { microApp ->
                SortedMenuKey(microApp.appKey, getUserName(), getAddress())
            }.toList()
        // only the first 11 keys are stored
        getDatabase().sortedMenuKeyDao().insertAll(sortedMenuKeys.take(11))
    }

    /**
     * Unlike saveSortedMenus, this stores every key with no cap.
     */
    suspend fun saveSortedMenuKeys(data: List<String>) {
        clearSortedMenus()
        if (data.isEmpty()) {
            return
        }
        val sortedMenuKeys = data.asSequence().map { key ->
            SortedMenuKey(key, getUserName(), getAddress())
        }.toList()
        getDatabase().sortedMenuKeyDao().insertAll(sortedMenuKeys)
    }

    suspend fun clearSortedMenus() {
        getDatabase().sortedMenuKeyDao().deleteByUserAndAddress(getUserName(), getHost())
    }

    suspend fun getSortedMenuKeys(): List<String> {
        // A null DAO result is treated like an empty one. Otherwise the keys come back in the
        // order the DAO returns them.
        val keys = getDatabase().sortedMenuKeyDao().queryByUserAndAddress(getUserName(), getHost()) ?: emptyList()
        if (keys.isEmpty()) {
            return emptyList()
        }
        return keys.asSequence().map {
            it.key
        }.toList()
    }


    //从内存中获取微应用列表
    fun getSmallWidgets(activity: FragmentActivity): List<SmallWidget> {
        val hiMenuArray = HiMenuManager.getInstance().menuArray
        val hiModuleInfoArray = HiModuleManager.getInstance().moduleInfoArray
        // Both arrays come from framework singletons. If either one is null or empty, there is
        // nothing to match.
        if (hiModuleInfoArray.isNullOrEmpty() || hiMenuArray.isNullOrEmpty()) {
            return emptyList()
        }


        return mutableListOf<SmallWidget>().apply {

            var hiWidgetArray = mutableListOf<CustomView>()
            // Gathers the item views of every registered module into one list before any matching
            // is done.
            hiModuleInfoArray.forEach {
                val widgetItemViews =
                    HiItemViewManager.getInstance().getViewsOfComponent(activity, it.moduleName)
                if (!widgetItemViews.isNullOrEmpty()) {
                    hiWidgetArray.addAll(widgetItemViews)
                }
            }
            if (hiWidgetArray.isNotEmpty()) {
                // The outer loop runs over menus, so the result follows menu order. For menus [A,
                // B] and widgets [b1 for B, a1 for A], the result is [a1, b1], each carrying its
                // menu's image. A widget with no matching menu is dropped.
                hiMenuArray.forEach {
                    hiWidgetArray.forEach { widget ->
                        if (it.key == widget.menuKey) {
                            add(widget.toSmallWidget(it.image))
                        }
                    }
                }
            }
        }
    }
}
