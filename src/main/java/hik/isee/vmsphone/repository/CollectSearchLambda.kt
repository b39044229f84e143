/*
 * Builds a preview camera search for the given resource index codes and wraps its result pages in
 * a SearchFlow that fills the passed list.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.resource.manage.vms.model.ResourceBean
import kotlinx.coroutines.flow.Flow

internal class CollectSearchLambda(
    private val partList: List<String>,
    val repository: VideoDataRepository,
    val zipFlow: Flow<*>
) {
    suspend fun invoke(list: MutableList<ResourceBean>?): Flow<List<ResourceBean>> {
        // With codes [a, b], the request carries 1, 2 and both codes as an array, with an empty
        // search name.
        return SearchFlow(
            repository.vmsDataSource.searchCameras(
                SearchCameraParam(
                    1,
                    partList.size,
                    resourceIndexCodes = partList.toTypedArray(),
                    searchName = "",
                    controlType = "preview"
                )
            ), list
        )
    }
}
