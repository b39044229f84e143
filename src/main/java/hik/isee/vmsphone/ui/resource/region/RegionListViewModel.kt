/*
 * Loads one region's preview resources from VideoDataRepository and publishes the outcome in
 * resources as a BaseResult. Each request first sets Failure. It then launches a coroutine that
 * sets Success with the list, or ErrorResult plus the licence-limit flag when the flow throws.
 */
package hik.isee.vmsphone.ui.resource.region

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import hik.isee.basic.base.BaseResult
import hik.isee.basic.base.launch
import hik.isee.basic.livedata.BusLiveData
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.repository.VideoDataRepository
import hik.isee.vmsphone.text.ErrorMapper
import hik.isee.vmsphone.widget.livedata.LicenceLimitLiveData

/**
 * 区域获取资源列表VM
 */
class RegionListViewModel : ViewModel() {
    private val repository = VideoDataRepository.getRepository()

    /**
     * 资源列表
     */
    val resources: BusLiveData<BaseResult<List<ResourceBean>>> = BusLiveData()

    /**
     * 在线资源
     */
    fun requestOnlineResByRegion(regionCode: String) {
        // Resetting first replaces any previous request's result before the new one arrives.
        resources.value = BaseResult.Failure()
        launch {
            repository.getResourceList(regionCode, arrayOf(), 1, "preview", 1)
                .catch {
                    // ErrorMapper.handle turns the throwable into an error carrying msg and code.
                    ErrorMapper.handle(it) {
                        resources.value = BaseResult.ErrorResult(it.msg, it.code)
                        // This is true only for that exact code and false for any other error.
                        // Each failure therefore overwrites the flag.
                        LicenceLimitLiveData.instance.value =
                            it.code == "0x00072203"
                    }
                }
                .collect {
                    // Both branches yield Success. An empty emission is replaced by a fresh empty
                    // ArrayList.
                    if (it.list.isNotEmpty()) {
                        resources.value = BaseResult.Success(it.list)
                    } else {
                        resources.value = BaseResult.Success(arrayListOf())
                    }
                }
        }
    }
}
