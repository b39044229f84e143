package hik.isee.portal.ui.my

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

/**
 * 我的界面viewModel
 */
class MyViewModel : ViewModel() {

    private val mutableResult = MutableLiveData<BaseResult<Map<String, List<String>>>>()
    val result: MutableLiveData<BaseResult<Map<String, List<String>>>> = mutableResult

    // 模块信息map, key = moduleName, value = 模块菜单的key列表
    private val moduleMap: LinkedHashMap<String, List<String>> = LinkedHashMap()

    /**
     * 加载模块信息map
     */
    fun loadModuleInfoMap() {
        // 初始化加载前先清空
        moduleMap.clear()

        launch {
            flow {
                val menuArray = HiMenuManager.getInstance().menuArray
                val moduleInfoArray = HiModuleManager.getInstance().moduleInfoArray
                if (!menuArray.isNullOrEmpty() && !moduleInfoArray.isNullOrEmpty()) {
                    // 有权限列表，过滤非权限模块构建map (按moduleName判断是否为权限模块)
                    val validModuleArray = menuArray.asSequence().map { it.moduleName }.toList()
                    // Only modules whose moduleName appears in menuArray are kept, in
                    // moduleInfoArray order. A repeated moduleName overwrites the earlier entry.
                    moduleInfoArray.asSequence().filter { validModuleArray.contains(it.moduleName) }.forEach {
                        val moduleName = it.moduleName
                        // A null menu list still adds the module, with no keys.
                        val hiMenuList = it.hiMenuList ?: emptyList()
                        moduleMap[moduleName] = hiMenuList.asSequence().map { it.key }.toList()
                    }
                }
                // A copy of moduleMap is emitted, so an earlier Success result keeps its contents
                // when a later call clears the map. If either array is null or empty, the
                // result is an empty map.
                emit(value = LinkedHashMap(moduleMap))
            }.flowOn(Dispatchers.IO).catch {
                // Any exception from reading the managers is reported as an ErrorResult.
                mutableResult.value = BaseResult.ErrorResult("", "", null)
            }.collect {
                mutableResult.value = BaseResult.Success(data = it)
            }
        }
    }
}
