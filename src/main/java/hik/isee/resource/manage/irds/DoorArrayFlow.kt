/*
 * Adapts a flow of door lists into a flow of door arrays, each prefixed by a fixed door array.
 * Collecting it collects the source, and every list passes through the nested collector before
 * reaching the downstream one.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 门禁数组流
 */
private class DoorArrayFlow(
    private val source: Flow<List<DoorBean>>,
    private val beans: Array<DoorBean>
) : Flow<Array<DoorBean>> {

    override suspend fun collect(collector: FlowCollector<Array<DoorBean>>) {
        val adapter: Flow<List<DoorBean>> = source
        val transform = DoorListCollector(collector, beans)
        adapter.collect(transform)
    }

    /**
     * 门禁列表收集器
     */
    private class DoorListCollector(
        private val collector: FlowCollector<Array<DoorBean>>,
        private val beans: Array<DoorBean>
    ) : FlowCollector<List<DoorBean>> {

        override suspend fun emit(value: List<DoorBean>) {
            // Copies beans first, so beans [A] with value [B, C] emits [A, B, C], and beans itself
            // stays unchanged.
            collector.emit(beans.toMutableList().apply { addAll(value) }.toTypedArray<DoorBean>())
        }

    }

}
