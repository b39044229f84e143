/*
 * Turns a flow of result pages into a flow of the caller's list, which grows by each page's
 * resources before it is emitted again.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourceList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AllCollectSearchFlow(
    private val upstream: Flow<ResourceList?>,
    val list: MutableList<ResourceBean>?
) : Flow<List<ResourceBean>> {
    override suspend fun collect(collector: FlowCollector<List<ResourceBean>>) {
        // Every collection appends to that same list again.
        upstream.collect(AllCollectSearchCollector(collector, this))
    }
}
