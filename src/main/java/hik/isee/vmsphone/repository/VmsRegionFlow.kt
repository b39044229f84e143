/*
 * Adapts a region-details flow into a flow of one region with a name-based path. It passes itself
 * so the collector shares regionMap, the repository and the base region.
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
class VmsRegionFlow(
    private val flow: Flow<Array<RegionBean>?>,
    val repository: VideoDataRepository,
    val regionMap: HashMap<String, String>,
    val regionBean: VmsRegionBean
) : Flow<VmsRegionBean?> {

    override suspend fun collect(collector: FlowCollector<VmsRegionBean?>) =
        flow.collect(VmsRegionCollector(collector, this))

}
