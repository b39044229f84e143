/*
 * Keeps a shared list of micro apps unpacked from bundled H5 resources, and converts framework
 * menu entries into micro apps. loadH5Apps refills the list that getMicroApps exposes, while
 * loadMenuApps returns a fresh list on each call.
 */
package hik.isee.portal.appconfig

import android.content.Context
import com.common.mellera.unzip.H5ResourceManagerAssets
import hik.common.hi.framework.manager.HiMenuManager
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.SmallWidget
import hik.isee.portal.model.toMicroApp

object MicroAppRegistry {
    // 静态注册的应用入口. 通过页面配置文件进行注册
    private val microApps = mutableListOf<MicroApp>()

    /**
     * Returns the live list rather than a copy, so a later loadH5Apps call changes what callers
     * already hold.
     */
    fun getMicroApps(): List<MicroApp> = microApps

    fun getSmallWidgets(context: Context): List<SmallWidget> {
        return ArrayList()
    }


    fun loadMenuApps(): List<MicroApp> {
        val dataSet = HiMenuManager.getInstance().menuArray
        if (dataSet.isNullOrEmpty()) return emptyList()
        // Entries that support a tab are dropped, and only the rest become micro apps, in menu
        // order.
        val entries = dataSet.asSequence().filter { !it.isSupportTab }.toList()
        if (entries.isNullOrEmpty()) return emptyList()
        val newList = ArrayList<MicroApp>(entries.size)
        for (e in entries) {
            newList.add(e.toMicroApp())
        }
        return newList
    }


    fun loadH5Apps(): Boolean {
        // Cleared first, so an empty unpack leaves the list empty and still returns true.
        microApps.clear()
        val h5ResourceManagerAssets = H5ResourceManagerAssets()
        try {
            val resourceBeans = h5ResourceManagerAssets.unPackAllH5ResourcesSync("")
            if (resourceBeans.isNullOrEmpty()) {
                return true
            }
            resourceBeans.forEach { resource ->
                run {
                    resource.webAppJson.menuList?.forEach { m ->
                        microApps.add(m.toMicroApp(resource.localPath))
                    }
                }
            }
        } catch (e: Throwable) {
            // Returns false on a throw; entries added before it remain.
            e.printStackTrace()
            return false
        }
        return true
    }
}
