package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourceList
import kotlinx.coroutines.flow.FlowCollector

internal class AllCollectSearchCollector(
    private val downstream: FlowCollector<List<ResourceBean>>,
    private val flow: AllCollectSearchFlow
) : FlowCollector<ResourceList?> {
    override suspend fun emit(value: ResourceList?) {
        // accumulate every page into the shared list and pass it on
        flow.list!!.addAll(value!!.list)
        // Downstream gets the shared list object itself, so a list it kept earlier also sees later
        // pages.
        downstream.emit(flow.list)
    }
}
