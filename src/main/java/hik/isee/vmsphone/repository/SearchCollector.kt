package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.resource.manage.vms.model.ResourceList
import kotlinx.coroutines.flow.FlowCollector

internal class SearchCollector(
    private val downstream: FlowCollector<List<ResourceBean>>,
    private val flow: SearchFlow
) : FlowCollector<ResourceList?> {
    override suspend fun emit(value: ResourceList?) {
        // accumulate every page into the shared list and pass it on
        flow.list!!.addAll(value!!.list)
        // With pages of 2 and 3 cameras, the second emission carries 5 items in the same list
        // object.
        downstream.emit(flow.list)
    }
}
