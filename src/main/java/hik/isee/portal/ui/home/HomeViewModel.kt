/*
 * Loads the home screen's app menu, small widgets and H5 package unzip result on background
 * dispatchers and publishes each outcome to observers. Each load builds a flow that reads from
 * MicroAppRegistry and the LocalDataSource repository, moves that work to IO or Default with
 * flowOn, and collects in the coroutine started by launch, where the observable value is written.
 * Menus and widgets are matched against orderings stored earlier, so a saved order is kept and
 * newly appearing items go at the end. The appMenus list is refilled just before appMenusState is
 * set to Success.
 */
package hik.isee.portal.ui.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.common.hi.framework.menu.entity.HiMenu
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.basic.livedata.BusLiveData
import hik.isee.portal.appconfig.MicroAppRegistry
import hik.isee.portal.model.LocalAllWidget
import hik.isee.portal.model.LocalMenu
import hik.isee.portal.model.LocalSortedWidget
import hik.isee.portal.model.MicroApp
import hik.isee.portal.model.SmallWidget
import hik.isee.portal.model.toMicroApp
import hik.isee.portal.repository.LocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * 主页模块数据处理类
 */
class HomeViewModel(private val repository: LocalDataSource) : ViewModel() {

    /**
     * 应用菜单数据加载状态
     */
    val appMenusState = MutableLiveData<BaseResult<Boolean>>()

    /**
     * 应用菜单数据
     */
    val appMenus: MutableList<MicroApp> = mutableListOf()

    /**
     * Kept private so only this class writes it; observers read it through h5UnzipLive.
     */
    private val h5UnzipState = MutableLiveData<BaseResult<Boolean>>()

    /**
     * H5资源包解压结果
     */
    val h5UnzipLive: LiveData<BaseResult<Boolean>> get() = h5UnzipState

    /**
     * Written only by loadSmallWidgets, which posts either Success with the widget list or
     * ErrorResult.
     */
    private val smallWidgetsBus = BusLiveData<BaseResult<List<SmallWidget>>>()

    /**
     * 首页小组件数据
     */
    val smallWidgetsLive: BusLiveData<BaseResult<List<SmallWidget>>> get() = smallWidgetsBus

    /**
     * 加载应用数据
     */
    fun loadAppMenus() {
        // Observers see Failure while the load runs; it is replaced by Success or ErrorResult once
        // the flow finishes.
        appMenusState.value = BaseResult.Failure()
        launch {
            flow {
                val apps = mutableListOf<MicroApp>()
                // Registry apps come first, then the menu apps, so the combined order is registry
                // apps followed by menu apps.
                apps.addAll(MicroAppRegistry.getMicroApps())
                apps.addAll(MicroAppRegistry.loadMenuApps())
                // With no apps, the repository is neither read nor written, and only the "more"
                // entry ends up in appMenus.
                if (apps.isEmpty()) {
                    emit(apps)
                } else {
                    val serverSortKeys: List<String> = repository.getSortedMenuKeys()
                    val localApps: List<LocalMenu> = repository.getLocalMenuList()
                    if (localApps.isNotEmpty() || serverSortKeys.isNotEmpty()) {
                        val finalMap: MutableMap<String, MicroApp> = mutableMapOf()
                        // finalMap keeps insertion order, so the shown apps follow the server key
                        // order. For example, with apps A, B, C, D and server keys [C, A],
                        // finalMap holds C then A.
                        serverSortKeys.forEach { key ->
                            apps.forEach { app ->
                                // 求交集，服务器菜单有的
                                if (key == app.appKey) {
                                    // 需要服务器过滤后的菜单
                                    finalMap[key] = app
                                }
                            }
                        }
                        // An app counts as new when its key is missing from the stored local menu
                        // list. Continuing the example, with stored keys [A, B, C], only D is new,
                        // so showApps is C, A, D.
                        val menuKeyArray = localApps.map { it.key }
                        val newAddKeyList =
                            apps.map { it.appKey }.filter { it !in menuKeyArray }
                        val newAddApps = apps.filter { it.appKey in newAddKeyList }
                        val showApps = finalMap.values.toMutableList()
                        showApps.addAll(newAddApps)
                        // All apps are saved, not only the capped list shown here.
                        repository.saveSortedMenus(showApps)
                        repository.insertHiMenus(apps)
                        // At most 11 apps are emitted, so after the "more" entry is added,
                        // appMenus holds at most 12 items.
                        emit(showApps.take(11).toMutableList())
                    } else {
                        // With no stored order and no server keys, the registry order itself
                        // becomes the saved order.
                        repository.insertHiMenus(apps)
                        repository.saveSortedMenus(apps)
                        emit(apps.take(11).toMutableList())
                    }
                }
            }.flowOn(Dispatchers.IO)
                .catch { appMenusState.value = BaseResult.ErrorResult("", "", null) }
                .collect { apps ->
                    appMenus.clear()
                    // The "more" entry is always added last, after the real apps.
                    appMenus.addAll(apps)
                    // 添加"更多"，用作更多功能展开入口
                    appMenus.add(
                        HiMenu(
                            "isecurephone_portal_all_name",
                            "portal_ic_app_more_44", "", 0, ""
                        ).toMicroApp()
                    )
                    appMenusState.value = BaseResult.Success(true)
                }
        }
    }

    /**
     * 加载首页小组件数据，异步加载
     *
     */
    fun loadSmallWidgets(activity: FragmentActivity) {
        launch {
            flow {
                // Registry widgets are fetched first. The next map puts the repository's widgets
                // ahead of them.
                emit(MicroAppRegistry.getSmallWidgets(activity))
            }.map { appWidgets ->
                val localWidgets: MutableList<SmallWidget> =
                    repository.getSmallWidgets(activity).toMutableList()
                localWidgets.addAll(appWidgets)
                localWidgets
            }.flowOn(Dispatchers.Default)
                .map { sortedWidgets ->
                    if (!sortedWidgets.isNullOrEmpty()) {
                        // The previous full widget record must be read before insertLocalAllWidget
                        // writes the current list.
                        val localAllWidgets: List<LocalAllWidget>? =
                            repository.getLocalAllWidgetList()
                        repository.insertLocalAllWidget(sortedWidgets)
                        if (!localAllWidgets.isNullOrEmpty()) {
                            val allWidgetList: MutableList<LocalAllWidget> =
                                sortedWidgets.map { it.toLocalAllWidget() }.toMutableList()
                            val unSelectedWidgets: MutableList<LocalAllWidget> =
                                mutableListOf()
                            // A widget is new when no earlier record has the same key and menuKey.
                            // New widgets are treated as selected and placed at the end.
                            allWidgetList.forEach { localAllWidget ->
                                val assembleContainsWidgets: MutableList<LocalAllWidget> =
                                    mutableListOf()
                                localAllWidgets.filterTo(assembleContainsWidgets) {
                                    // 查找本地已记录的同一组件
                                    it.key == localAllWidget.key && it.menuKey == localAllWidget.menuKey
                                }
                                if (assembleContainsWidgets.isEmpty()) {
                                    unSelectedWidgets.add(localAllWidget)
                                }
                            }
                            val newSortedWidgets: List<LocalSortedWidget> =
                                unSelectedWidgets.map { widget -> widget.toLocalSortedWidget() }
                            val localSortedWidgets: List<LocalSortedWidget> =
                                repository.getLocalSortedWidgetList()
                            val filterLocalSelected: MutableList<LocalSortedWidget> =
                                mutableListOf()
                            // Saved selections are kept in saved order, but only those that still
                            // exist among the current widgets. A saved entry is added once for
                            // each current widget that matches it.
                            localSortedWidgets.forEach { sorted ->
                                sortedWidgets.forEach { widget ->
                                    if (widget.key == sorted.key && widget.menuKey == sorted.menuKey) {
                                        filterLocalSelected.add(sorted)
                                    }
                                }
                            }
                            filterLocalSelected.addAll(newSortedWidgets)
                            val widgets: MutableList<SmallWidget> = mutableListOf()
                            // Example: earlier record {a, b, c}, saved order [b, a], current
                            // widgets [a, b, d]. Here d is new, giving [b, a, d]. Widget c is
                            // gone, and a widget recorded earlier but left out of the saved order
                            // stays hidden.
                            filterLocalSelected.forEach { selectedWidget ->
                                sortedWidgets.filterTo(widgets) { widget ->
                                    widget.key == selectedWidget.key && widget.menuKey == selectedWidget.menuKey
                                }
                            }
                            repository.insertLocalSortedWidget(widgets)
                            widgets.toList()
                        } else {
                            // On a first run with no earlier record, every current widget is saved
                            // in its current order and shown.
                            repository.insertLocalSortedWidget(sortedWidgets)
                            sortedWidgets
                        }
                    } else {
                        sortedWidgets
                    }
                }.flowOn(Dispatchers.IO)
                .catch { smallWidgetsBus.setValue(BaseResult.ErrorResult("", "", null)) }
                .collect { smallWidgetsBus.setValue(BaseResult.Success(it)) }
        }
    }

    /**
     * 解压全部H5资源包
     *
     */
    fun unzipAllH5Pack() {
        h5UnzipState.value = BaseResult.Failure()
        launch {
            flow {
                emit(MicroAppRegistry.loadH5Apps())
            }.flowOn(Dispatchers.IO)
                .catch {
                    h5UnzipState.value = BaseResult.ErrorResult("", "", null)
                }.collect {
                    // The value returned by loadH5Apps is passed through unchanged as the Success
                    // payload.
                    h5UnzipState.value = BaseResult.Success(it)
                }
        }
    }
}
