/*
 * Builds the widget management lists and saves the user's chosen order. loadWidgets reads every
 * available small widget and the stored order on the IO dispatcher. It splits them into widgets
 * (in stored order) and otherWidgets, then reports through loadState. saveSortedWidgets checks a
 * new list against widgets with isChanged, rewrites storage only when they differ, and reports
 * through the saveState bus. Loading should happen first, because isChanged compares against the
 * loaded widgets.
 */
package hik.isee.portal.ui.widgetManage

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.basic.livedata.BusLiveData
import hik.isee.portal.model.SmallWidget
import hik.isee.portal.repository.LocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class WidgetManageViewModel(private val repository: LocalDataSource) : ViewModel() {

    /**
     * Widgets in stored order, each marked TYPE_SORTED, cleared and refilled on every successful
     * load.
     */
    val widgets = mutableListOf<SmallWidget>()
    /**
     * Available widgets that have no stored position.
     */
    val otherWidgets = mutableListOf<SmallWidget>()
    val loadState = MutableLiveData<BaseResult<Boolean>>()

    private val saveBus = BusLiveData<BaseResult<Boolean>>()
    val saveState: BusLiveData<BaseResult<Boolean>>
        get() = saveBus

    fun loadWidgets(activity: FragmentActivity) {
        // Stays Failure until the flow emits a Success or an error.
        loadState.value = BaseResult.Failure()
        launch(this) {
            flow {
                val smallWidgets = repository.getSmallWidgets(activity)
                // No widgets available, so both lists end up empty.
                if (smallWidgets.isNullOrEmpty()) {
                    widgets.clear()
                    otherWidgets.clear()
                    emit(true)
                    return@flow
                }

                val localSortedWidgets = repository.getLocalSortedWidgetList()
                // No saved order yet, so every available widget goes to otherWidgets.
                if (localSortedWidgets.isNullOrEmpty()) {
                    widgets.clear()
                    otherWidgets.clear()
                    otherWidgets.addAll(smallWidgets)
                    emit(true)
                    return@flow
                }

                // 排序后的部件
                val resultWidgets = mutableListOf<SmallWidget>()
                // Looping over the stored list keeps its order and drops stored entries that are
                // no longer available, matching on both key and menuKey; stored [B, A] with
                // available [A, B, C] gives [B, A].
                localSortedWidgets.forEach { localWidget ->
                    smallWidgets.forEach { smallWidget ->
                        if (localWidget.key == smallWidget.key && localWidget.menuKey == smallWidget.menuKey) {
                            resultWidgets.add(smallWidget)
                        }
                    }
                }

                // 全部小部件中剔除排序过的部件，剩余的认为是其他部件
                val otherWidgetList = mutableListOf<SmallWidget>()
                smallWidgets.forEach{
                    // In the example above, C is the only widget left for otherWidgets.
                    if(!resultWidgets.contains(it)) {
                        otherWidgetList.add(it)
                    }
                }
                resultWidgets.forEach { it.type = SmallWidget.TYPE_SORTED }

                widgets.clear()
                widgets.addAll(resultWidgets)
                otherWidgets.clear()
                otherWidgets.addAll(otherWidgetList)
                emit(true)
            }.flowOn(Dispatchers.IO)
                .catch {
                    // An exception from either repository call ends up here as an ErrorResult with
                    // empty code and message.
                    loadState.value = BaseResult.ErrorResult("", "", null)
                }
                .collect {
                    loadState.value = BaseResult.Success(it)
                }
        }
    }

    // 判断部件是否有变化
    fun isChanged(target: List<SmallWidget>): Boolean {
        // A different count alone means the list changed.
        if (widgets.size != target.size) {
            return true
        }
        widgets.forEachIndexed { index, current ->
            val other = target[index]
            // Widgets are compared by position, so the same widgets in a new order count as
            // changed.
            if (current.menuKey != other.menuKey || current.key != other.key) {
                return true
            }
        }
        return false
    }

    // 持久化存储排序后的部件
    fun saveSortedWidgets(sortedList: List<SmallWidget>) {
        // An unchanged list reports success without touching storage.
        if (!isChanged(sortedList)) {
            saveBus.setValue(BaseResult.Success(true))
            return
        }
        launch(this) {
            flow {
                // The stored order is cleared first, so saving an empty list leaves nothing
                // stored, and the next load puts every widget in otherWidgets.
                repository.clearSortedWidgets()
                if (sortedList == null || sortedList.isEmpty()) {
                    emit(true)
                    return@flow
                }
                repository.insertLocalSortedWidget(sortedList)
                emit(true)
            }.flowOn(Dispatchers.IO)
                .catch {
                    GLog.d("AppManage", "saveEditMyApps failed, ${it.message}")
                    // Sends the exception message, or an empty string when it is null.
                    saveState.setValue(BaseResult.ErrorResult("", it.message ?: "", false))
                }
                .collect {
                    GLog.d("AppManage", "saveEditMyApps success")
                    saveState.setValue(BaseResult.Success(true))
                }
        }
    }
}
