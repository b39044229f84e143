/*
 * Adapts a flow of server resource lists into a flow of reconciled local collected resources,
 * giving its collector the repository and the local list.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalCollectResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocalResourceFlow(
    private val upstream: Flow<List<ResourceBean>?>,
    val repository: VideoDataRepository,
    val localList: List<LocalCollectResource>
) : Flow<List<LocalCollectResource>> {
    override suspend fun collect(collector: FlowCollector<List<LocalCollectResource>>) {
        upstream.collect(LocalResourceCollector(collector, this))
    }
}
