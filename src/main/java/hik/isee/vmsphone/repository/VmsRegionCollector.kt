/*
 * Builds one region with a readable path. Names from each fetched batch fill the shared regionMap,
 * and the base region's comma-separated path codes are swapped for those names. The copy is then
 * added to local storage and emitted.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.vmsphone.model.toLocal
import kotlinx.coroutines.flow.FlowCollector

class VmsRegionCollector(
    private val collector: FlowCollector<VmsRegionBean?>,
    private val outer: VmsRegionFlow
) : FlowCollector<Array<RegionBean>?> {

    override suspend fun emit(value: Array<RegionBean>?) {
        // 组织为空，返回null
        if (value.isNullOrEmpty()) {
            collector.emit(null)
            return
        }
        value.forEach { bean ->
            outer.regionMap[bean.regionIndexCode ?: ""] = bean.name ?: ""
        }
        val regionPath = StringBuilder()
        // Example: "a,,b" filters to [a, b] and becomes "NameA/NameB". Unlike the list path, this
        // path is split on commas.
        outer.regionBean.regionPath?.split(",")?.filter { path -> path.isNotEmpty() }?.let { list ->
            list.forEachIndexed { index, s ->
                regionPath.append(outer.regionMap[s])
                if (index < list.size - 1) regionPath.append("/")
            }
        }
        // A fresh bean copies the base fields, so only regionPath differs and outer.regionBean is
        // left unchanged.
        val regionBean = VmsRegionBean().apply {
            dataVersion = outer.regionBean.dataVersion
            externalIndexCode = outer.regionBean.externalIndexCode
            hasAuth = outer.regionBean.hasAuth
            isCascade = outer.regionBean.isCascade
            name = outer.regionBean.name
            order = outer.regionBean.order
            parentIndexCode = outer.regionBean.parentIndexCode
            regionIndexCode = outer.regionBean.regionIndexCode
            cameraNumber = outer.regionBean.cameraNumber
            onlineNumber = outer.regionBean.onlineNumber
            this.regionPath = regionPath.toString()
        }
        val region = regionBean.toLocal()
        // Nothing is cleared before this add, unlike the list refresh in RegionMapCollector.
        outer.repository.localDataSource.addVmsRegion(region)
        collector.emit(regionBean)
    }
}
