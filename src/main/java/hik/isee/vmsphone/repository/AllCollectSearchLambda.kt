/*
 * Starts a preview camera search over a fixed set of resource index codes and returns a flow that
 * appends each result page to the list passed to invoke.
 */
package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.resource.manage.vms.model.ResourceBean
import kotlinx.coroutines.flow.Flow

internal class AllCollectSearchLambda(
    private val partList: List<String>,
    val repository: VideoDataRepository,
    val zipFlow: Flow<*>
) {
    suspend fun invoke(list: MutableList<ResourceBean>?): Flow<List<ResourceBean>> {
        // The first two arguments are 1 and the code count, so codes [a, b, c] send (1, 3) with
        // all three codes and an empty name.
        return AllCollectSearchFlow(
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
