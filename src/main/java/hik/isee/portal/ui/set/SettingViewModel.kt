/*
 * Builds a map from each module named in the menu array to the keys of that module's own menus,
 * and publishes it through LiveData. loadModuleInfo runs the lookup in a flow on Dispatchers.IO.
 * It then collects the result in the context of launch. The map is wrapped in BaseResult.Success,
 * or, if the flow throws, replaced by an ErrorResult with empty fields.
 */
package hik.isee.portal.ui.set

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.common.hi.framework.manager.HiMenuManager
import hik.common.hi.framework.manager.HiModuleManager
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SettingViewModel : ViewModel() {

    private val mutableModuleInfoLiveData = MutableLiveData<BaseResult<Map<String, List<String>>>>()
    val moduleInfoLiveData: MutableLiveData<BaseResult<Map<String, List<String>>>> = mutableModuleInfoLiveData

    fun loadModuleInfo() {
        // Each load fills and emits a fresh map of its own.
        launch {
            flow<HashMap<String, List<String>>> {
                val moduleMap = HashMap<String, List<String>>()
                val menuArray = HiMenuManager.getInstance().menuArray
                val moduleInfoArray = HiModuleManager.getInstance().moduleInfoArray
                // A missing or empty array on either side yields an empty map, published as
                // Success rather than as an error.
                if (menuArray.isNullOrEmpty() || moduleInfoArray.isNullOrEmpty()) {
                    emit(moduleMap)
                } else {
                    // valid menu
                    val validModuleArray = menuArray.asSequence().map { hiMenu -> hiMenu.moduleName }.toList()

                    // module info
                    for (hiModuleInfo in moduleInfoArray.asSequence()
                        .filter { hiModuleInfo -> validModuleArray.contains(hiModuleInfo.moduleName) }) {
                        // Only modules named by some menu pass the filter; with menus for A and B
                        // and module infos for A and C, the map holds just A.
                        val moduleName = hiModuleInfo.moduleName
                        // A module whose menu list is null maps to an empty list.
                        val menuKeyArray = (hiModuleInfo.hiMenuList ?: emptyList())
                            .asSequence()
                            .map { it.key }
                            .toList()
                        // A repeated module name overwrites the earlier entry.
                        moduleMap[moduleName] = menuKeyArray
                    }
                    emit(moduleMap)
                }
            }
                .flowOn(Dispatchers.IO)
                .catch { mutableModuleInfoLiveData.value = BaseResult.ErrorResult("", "", null) }
                .collect { mutableModuleInfoLiveData.value = BaseResult.Success(it) }
        }
    }
}
