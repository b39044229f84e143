/*
 * Reconciles locally saved collected resources with a server result: the old local entries are
 * removed first, then only those whose index code appears in the result are saved back and
 * emitted.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.model.LocalCollectResource
import kotlinx.coroutines.flow.FlowCollector

internal class LocalResourceCollector(
    private val downstream: FlowCollector<List<LocalCollectResource>>,
    private val flow: LocalResourceFlow
) : FlowCollector<List<ResourceBean>?> {
    override suspend fun emit(value: List<ResourceBean>?) {
        // A null or empty result leaves local storage without these entries and emits an empty
        // list.
        if (value.isNullOrEmpty()) {
            flow.repository.localDataSource.removeCollectResources(flow.localList)
            val localDataList = emptyList<LocalCollectResource>().toMutableList()
            downstream.emit(localDataList)
        } else {
            flow.repository.localDataSource.removeCollectResources(flow.localList)
            // keep only the local entries that still exist on the server
            val keptList = mutableListOf<LocalCollectResource>()
            // Keeps local order: local [A, B, C] against server [C, B, D] saves [B, C], and a
            // server code listed twice adds its entry twice.
            flow.localList.forEach {
                value.forEach { resource ->
                    if (resource.indexCode == it.indexCode) {
                        keptList.add(it)
                    }
                }
            }
            flow.repository.localDataSource.saveCollectResources(keptList)
            downstream.emit(keptList)
        }

    }
}
