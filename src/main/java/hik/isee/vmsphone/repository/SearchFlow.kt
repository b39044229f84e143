/*
 * Turns a flow of result pages into a flow of the caller's list, appending each page's resources
 * and then emitting that same list object.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourceList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchFlow(
    private val upstream: Flow<ResourceList?>,
    val list: MutableList<ResourceBean>?
) : Flow<List<ResourceBean>> {
    override suspend fun collect(collector: FlowCollector<List<ResourceBean>>) {
        upstream.collect(SearchCollector(collector, this))
    }
}
