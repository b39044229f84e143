/*
 * Fetches details for a fixed set of region ids from the remote region search and appends them
 * after regions already held. fetchBatchRegion wraps the one-shot loadRegions flow in
 * RegionArrayFlow, so the request runs only when the result is collected, once per collection.
 */
package hik.isee.resource.manage.irds

import com.mellera.http.HttpResponse
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.ExpressionBean
import hik.isee.resource.manage.irds.model.RegionBean
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 区域详细信息获取器
 */
private class RegionDetailsFetcher(
    private val regionIds: List<String>,
    private val pullRequest: IrdsRemoteDataSource
) {

    /**
     * 批量获取区域的详细信息
     */
    fun fetchBatchRegion(regions: Array<RegionBean>): Flow<Array<RegionBean>> {
        val sourceAdapter = loadRegions()
        // The passed regions form the prefix of each emitted array, ahead of the loaded ones.
        val targetAdapter = RegionArrayFlow(sourceAdapter, regions)
        return targetAdapter
    }

    private fun loadRegions(): Flow<List<RegionBean>> = flow {
        val option = hashMapOf(
            "baseUrl" to pullRequest.irdsBaseUrlOf(),
            "token" to ServiceAccountHelper.getClientToken()
        )
        val expression = ExpressionBean(
            leftBrace = "indexCode",
            operaSymbol = 3,
            rightBrace = regionIds.toTypedArray()
        )
        // Requests only page 1 with at most 20 entries; unlike the door search, no sort order is
        // set.
        val bean = SearchRegionParam(
            searchType = ResourceType.CAMERA.value(),
            cascadeType = CascadeType.ALL.value(),
            expression = arrayListOf(expression),
            pageNum = 1,
            pageSize = 20
        )
        val response: HttpResponse<RegionList> = pullRequest.apiOf().searchRegions(option, bean)
        // A null list becomes empty, leaving only the passed regions in the output.
        emit(ResponseUnwrapper.unwrap(response).list.orEmpty())
    }

}
