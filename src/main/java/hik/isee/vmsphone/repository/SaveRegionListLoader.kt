/*
 * Refreshes stored regions. It fetches details for every locally saved region code and hands each
 * result to a new RegionPathLoader, whose flow yields the final list.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.irds.RegionDetailsParam
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.model.LocalVmsRegion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * 保存摄像机组列表
 *
 */
class SaveRegionListLoader(val repository: VideoDataRepository) {

    /**
     * 返回最新的摄像机组信息
     */
    suspend operator fun invoke(list: List<LocalVmsRegion>?): Flow<List<VmsRegionBean>> {
        if (!list.isNullOrEmpty()) {
            val regionCodeList = arrayListOf<String>()
            list.forEach {
                regionCodeList.add(it.regionIndexCode)
            }
            val regionCodes = regionCodeList.toTypedArray()
            // flatMapLatest cancels the path lookup for an older batch once a newer batch of
            // details arrives.
            return repository.regionDataSource.fetchRegionDetails(
                RegionDetailsParam(
                    regionIndexCodes = regionCodes
                )
            ).flatMapLatest { RegionPathLoader(this, regionCodeList).invoke(it) }
        }
        // A null or empty list returns an empty list without clearing local storage.
        return flowOf(emptyList())
    }
}
