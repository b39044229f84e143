/*
 * Loads the recent-door list from local storage and publishes it as a BaseResult. Each
 * queryLocalRecentData call collects a new flow from the data source. The result is set to Failure
 * on start, to ErrorResult with the code and msg that AcsphoneUtils.handleException hands back
 * when the flow throws, and to Success for each emitted list.
 */
package hik.isee.acsphone.ui.recent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.isee.acsphone.model.LocalResourceType
import hik.isee.acsphone.repository.ResourceApi
import hik.isee.acsphone.util.AcsphoneUtils
import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

/**
 * 用于[AcsRecentDoorView]中
 * 获取首页门禁列表数据
 */
class RecentViewModel(private val dataSource: ResourceApi) : ViewModel() {
    private val mutableResult = MutableLiveData<BaseResult<List<DoorBean>>>()
    val result: LiveData<BaseResult<List<DoorBean>>> = mutableResult

    fun queryLocalRecentData(needNet: Boolean) {
        launch {
            // needNet is passed straight to the data source; the view passes true on its first
            // attach.
            dataSource.getResourcesFromLocal(LocalResourceType.RECENT, needNet) //获取所有门禁点
                .onStart {
                    mutableResult.value = BaseResult.Failure()
                }
                .catch { exception ->
                    AcsphoneUtils.handleException(exception) {
                        mutableResult.value = BaseResult.ErrorResult(it.code, it.msg)
                    }
                }
                .collect {
                    mutableResult.value = BaseResult.Success(it)
                }
        }
    }
}
