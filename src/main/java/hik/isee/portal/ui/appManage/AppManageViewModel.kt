/*
 * Backs an app-management screen that shows the user's ordered "my apps", the remaining apps and
 * an edit mode, and saves the edited order. Each loader collects one flow whose body runs on
 * Dispatchers.IO. It takes the menu apps and then the micro apps from MicroAppRegistry and
 * publishes a Success or ErrorResult into its LiveData. saveEditMyApps checks its input against
 * the current myApps value, so loadMyApps should have run first; otherwise any non-empty list
 * counts as a change. After a save, a local broadcast is sent.
 */
package hik.isee.portal.ui.appManage

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.Utils
import com.gxlog.GLog
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.portal.appconfig.MicroAppRegistry
import hik.isee.portal.model.MicroApp
import hik.isee.portal.repository.LocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AppManageViewModel constructor(private val repository: LocalDataSource) : ViewModel() {

    private val allAppsState = MutableLiveData<BaseResult<List<MicroApp>>>()
    /**
     * Public and private names refer to the same LiveData instance; every other state pair below
     * follows this pattern.
     */
    val allApps: MutableLiveData<BaseResult<List<MicroApp>>> = allAppsState

    private val myAppsState = MutableLiveData<BaseResult<List<MicroApp>>>()
    val myApps: MutableLiveData<BaseResult<List<MicroApp>>> = myAppsState

    private val leftAppsState = MutableLiveData<BaseResult<List<MicroApp>>>()
    val leftApps: MutableLiveData<BaseResult<List<MicroApp>>> = leftAppsState

    private val editModeState = MutableLiveData<Boolean>()
    val editMode: MutableLiveData<Boolean> = editModeState

    private val saveState = MutableLiveData<BaseResult<Boolean>>()
    val saveResult: MutableLiveData<BaseResult<Boolean>> = saveState

    /**
     * Only leftApps and saveResult are reset; allApps, myApps and editMode keep their last values.
     */
    private fun resetStates() {
        leftAppsState.value = BaseResult.Failure(null)
        saveState.value = BaseResult.Failure(null)
    }

    // Marks every app with type 1 and keeps at most 11 of them
    private fun markAndLimit(list: List<MicroApp>) = list.asSequence()
        .map {
            // Mutates the MicroApp objects in place before truncating, so with 15 sorted apps all
            // 15 get ITEM_SELECTED but only the first 11 are returned.
            it.type = AppEditListAdapter.ITEM_SELECTED
            it
        }.toList()
        .take(11)

    fun loadAllApps() {
        launch {
            // Menu apps come first, then micro apps, with no removal of duplicate keys.
            flow {
                val menuList = ArrayList<MicroApp>().apply {
                    addAll(MicroAppRegistry.loadMenuApps())
                    addAll(MicroAppRegistry.getMicroApps())
                }
                emit(menuList)
            }.flowOn(Dispatchers.IO)
                .catch {
                    // When the flow throws, collect never runs, so only the ErrorResult is
                    // published.
                    allAppsState.value = BaseResult.ErrorResult("", "getAllApps failed ${it.message}", null)
                }.collect {
                    allAppsState.value = BaseResult.Success(it)
                }
        }
    }

    fun loadLeftApps(myMicroAppList: MutableList<MicroApp>) {
        launch {
            flow {
                val menuAll = ArrayList<MicroApp>().apply {
                    addAll(MicroAppRegistry.loadMenuApps())
                    addAll(MicroAppRegistry.getMicroApps())
                }
                // The list is never null here, so this branch only catches an empty registry and
                // emits that empty list.
                if (menuAll.isNullOrEmpty()) {
                    emit(menuAll)
                } else if (myMicroAppList.isNullOrEmpty()) {
                    emit(menuAll.map {
                        // Sets the type on the registry's objects themselves rather than on copies
                        // made here.
                        it.type = AppEditListAdapter.ITEM_NOT_SELECT
                        it
                    })
                } else {
                    // Holds keys, not apps: with my keys [a, c] and all apps [a, b, c, d], the
                    // left list is [b, d].
                    val sortedList = myMicroAppList.map { it.appKey }
                    val menuLeft = menuAll.filterNot { sortedList.contains(it.appKey) }
                    emit(menuLeft.map {
                        it.type = AppEditListAdapter.ITEM_NOT_SELECT
                        it
                    })
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    leftAppsState.value = BaseResult.ErrorResult("", "getLeftApps failed ${it.message}", null)
                }.collect {
                    leftAppsState.value = BaseResult.Success(it)
                }
        }
    }

    fun loadMyApps() {
        launch {
            flow {
                val menuAll = ArrayList<MicroApp>().apply {
                    addAll(MicroAppRegistry.loadMenuApps())
                    addAll(MicroAppRegistry.getMicroApps())
                }
                if (menuAll.isNullOrEmpty()) {
                    emit(menuAll)
                } else {
                    // The saved key order decides the result order, and saved keys with no
                    // matching app are dropped; saved [x, b, a] with apps [a, b] gives [b, a].
                    val sortList = repository.getSortedMenuKeys()
                    val sortedMenuAll = LinkedHashMap<String, MicroApp>()
                    sortList.forEach { sorted ->
                        menuAll.forEach {
                            if (sorted == it.appKey) {
                                // If two apps share a key, the later one replaces the earlier
                                // value but keeps the slot of the first insertion.
                                sortedMenuAll[sorted] = it
                            }
                        }
                    }
                    emit(markAndLimit(sortedMenuAll.values.toList()))
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    myAppsState.value = BaseResult.ErrorResult("", "getMyApps failed ${it.message}", null)
                }.collect {
                    myAppsState.value = BaseResult.Success(it)
                }
        }
    }


    /**
     * 判断数据源是否发生变化
     */
    fun hasChanged(target: List<MicroApp>): Boolean {
        // Falls back to an empty list when myApps holds no value or no data.
        val source = myAppsState.value?.data ?: emptyList()
        if (source.size == target.size) {
            // Compares keys position by position, so a pure reordering such as [a, b] to [b, a]
            // counts as a change.
            source.forEachIndexed { i, microApp ->
                if (microApp.appKey != target[i].appKey) {
                    return true
                }
            }
        } else {
            return true
        }
        return false
    }


    fun saveEditMyApps(myMicroAppList: List<MicroApp>) {

        /** 判断数据源是是否发生变化 */
        if (!hasChanged(myMicroAppList)) {
            // An unchanged list reports success without touching the repository or sending the
            // broadcast.
            saveState.value = BaseResult.Success(true)
            return
        }

        launch {
            flow {
                // The old order is cleared before saving, so an empty list leaves no saved order
                // at all.
                repository.clearSortedMenus()
                if (myMicroAppList.isNullOrEmpty()) {
                    emit(true)
                } else {
                    val sorted = myMicroAppList.map { it.appKey }
                    repository.saveSortedMenuKeys(sorted)
                    emit(true)
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    GLog.d("AppManage", "saveEditMyApps failed, ${it.message}")
                    saveState.value = BaseResult.ErrorResult("", it.message?: "", false)
                }.collect {
                    GLog.d("AppManage", "saveEditMyApps success")
                    saveState.value = BaseResult.Success(true)
                    // Keeps myApps equal to what was just saved, so a later hasChanged compares
                    // against the new order.
                    myAppsState.value = BaseResult.Success(myMicroAppList)

                    // Sent only after a successful save, through the application-wide
                    // LocalBroadcastManager.
                    val intent = Intent("isms_refresh_menu_broadcast")
                    LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent)
                }
        }
    }

    fun setEditMode(mode: Boolean) {
        editModeState.value = mode
        if (!mode) {
            // Leaving edit mode clears the leftover left-list and save results.
            resetStates()
        }
    }

}
