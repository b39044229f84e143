package hik.isee.vmsphone.repository

import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.resource.manage.vms.model.ResourceBean
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref

internal class CollectSearchLambda(
    private val partList: List<String>,
    val repository: VideoDataRepository,
    val zipFlow: Ref.ObjectRef<*>
) {
    /**
     * Runs the same query as AllCollectSearchLambda, but SearchFlow appends the results to the
     * caller's list.
     */
    suspend fun invoke(list: MutableList<ResourceBean>?): Flow<List<ResourceBean>> {
        return SearchFlow(
            VideoDataRepository.getVmsDataSource(repository).searchCameras(
                SearchCameraParam(
                    1,
                    partList.size,
                    collectIndexCode = partList.toTypedArray(),
                    keyword = "",
                    viewType = "preview"
                )
            ), list
        )
    }
}
