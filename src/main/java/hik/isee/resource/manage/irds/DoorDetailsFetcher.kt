/*
 * Fetches details for a fixed set of door ids from the remote door search and appends them after
 * doors already held. fetchBatchDoor maps the one-shot loadDoors flow, which builds and sends its
 * request only when collected and emits a single list. Nothing is requested until the returned
 * flow is collected.
 */
package hik.isee.resource.manage.irds

import com.mellera.http.HttpResponse
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.DoorBean
import hik.isee.resource.manage.irds.model.DoorList
import hik.isee.resource.manage.irds.model.ExpressionBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * 门禁详细信息获取器
 */
private class DoorDetailsFetcher(
    private val doorIds: List<String>,
    private val pullRequest: IrdsRemoteDataSource
) {

    /**
     * 批量获取门禁的详细信息
     */
    fun fetchBatchDoor(doors: Array<DoorBean>): Flow<Array<DoorBean>> {
        // Existing doors come first: passed [A] with loaded [B] gives [A, B].
        return loadDoors().map { loadDoors ->
            val tempList: MutableList<DoorBean> = doors.toMutableList<DoorBean>()
            tempList.addAll(loadDoors)
            tempList.toTypedArray<DoorBean>()
        }
    }

    private fun loadDoors(): Flow<List<DoorBean>> = flow {
        val option = hashMapOf(
            "baseUrl" to pullRequest.irdsBaseUrlOf(),
            "token" to ServiceAccountHelper.getClientToken()
        )
        val expression = ExpressionBean(
            leftBrace = "indexCode",
            operaSymbol = 3,
            rightBrace = doorIds.toTypedArray()
        )
        // Only page 1 with at most 20 entries is requested; no further pages are fetched.
        val bean = SearchDoorParam(
            cascadeType = CascadeType.ALL.value(),
            pageNum = 1,
            pageSize = 20,
            expression = arrayListOf(expression),
            sortBy = arrayOf("view")
        )
        val response: HttpResponse<DoorList> = pullRequest.apiOf().searchDoors(option, bean)
        // A null list in the unwrapped body becomes empty, so the result then holds only the
        // passed doors.
        emit(ResponseUnwrapper.unwrap(response).list.orEmpty())
    }

}
