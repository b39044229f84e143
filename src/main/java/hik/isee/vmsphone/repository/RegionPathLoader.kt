/*
 * Narrows fetched details to the requested codes and gathers every distinct code on their paths.
 * It returns a flow that fetches those codes so RegionMapFlow can turn paths into names. An empty
 * input instead clears local regions.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.irds.RegionDetailsParam
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * 查询区域路径上各组织的详情
 *
 */
class RegionPathLoader(
    val loader: SaveRegionListLoader,
    private val regionCodes: List<String>
) {

    /**
     * 获取组织集合
     */
    suspend operator fun invoke(array: Array<RegionBean>?): Flow<List<VmsRegionBean>> {
        if (!array.isNullOrEmpty()) {
            val regionBeans = arrayListOf<RegionBean>()
            // Beans follow the order of regionCodes. A code with no match adds nothing, and a
            // repeated code adds its beans again.
            regionCodes.forEach { code ->
                regionBeans.addAll(array.filter {
                    it.regionIndexCode == code
                })
            }

            // 区域codes
            val regionMap = hashMapOf<String, String>()
            // Keying each code with an empty name removes duplicates for the single fetch below,
            // and it leaves an empty name for any code the fetch misses.
            regionBeans.forEach {
                it.regionPath?.split("@")?.filter { codes -> codes.isNotEmpty() }
                    ?.forEach { code ->
                        regionMap[code] = ""
                    }
            }
            val regionCodeArray = regionMap.keys.toTypedArray()
            return RegionMapFlow(
                flow = loader.repository.regionDataSource.fetchRegionDetails(
                    RegionDetailsParam(regionIndexCodes = regionCodeArray)
                ),
                parent = this,
                beans = regionBeans,
                pathMap = regionMap
            )
        }
        // 清空本地摄像机组
        loader.repository.localDataSource.clearVmsRegions()
        // The clear happens when invoke is called, not when the returned flow is collected.
        return flowOf(emptyList())
    }
}
