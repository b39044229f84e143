/*
 * Supplies a cold flow that emits a single empty region array on each collection and then
 * completes.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.RegionBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 空区域数组生产者
 */
private class EmptyRegionArrayProducer {

    /**
     * 生产空区域数组
     */
    fun produce(): Flow<Array<RegionBean>> = flow {
        emit(emptyArray<RegionBean>())
    }

}
