/*
 * Adapts a flow of region lists into a flow of region arrays, each prefixed by a fixed region
 * array. It is internal, so RegionDetailsFetcher wraps its search results with it, and every
 * source list passes through the nested collector.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.RegionBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 区域数组流
 */
internal class RegionArrayFlow(
    private val source: Flow<List<RegionBean>>,
    private val beans: Array<RegionBean>
) : Flow<Array<RegionBean>> {

    override suspend fun collect(collector: FlowCollector<Array<RegionBean>>) {
        val adapter: Flow<List<RegionBean>> = source
        val transform = RegionListCollector(collector, beans)
        adapter.collect(transform)
    }

    /**
     * 区域列表收集器
     */
    private class RegionListCollector(
        private val collector: FlowCollector<Array<RegionBean>>,
        private val beans: Array<RegionBean>
    ) : FlowCollector<List<RegionBean>> {

        override suspend fun emit(value: List<RegionBean>) {
            // Copies beans first, so beans [R1] with value [R2] emits [R1, R2], and beans itself
            // stays unchanged.
            collector.emit(beans.toMutableList().apply { addAll(value) }.toTypedArray<RegionBean>())
        }

    }

}
