/*
 * Adapts a region-details flow into a flow of converted region lists. It passes itself so the
 * collector can reach the beans, the shared code-to-name map and the repository.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.vms.model.VmsRegionBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 区域路径名称映射
 *
 */
class RegionMapFlow(
    private val flow: Flow<Array<RegionBean>?>,
    val parent: RegionPathLoader,
    val beans: List<RegionBean>,
    val pathMap: HashMap<String, String>
) : Flow<List<VmsRegionBean>> {

    override suspend fun collect(collector: FlowCollector<List<VmsRegionBean>>) =
        flow.collect(RegionMapCollector(collector, this))

}
