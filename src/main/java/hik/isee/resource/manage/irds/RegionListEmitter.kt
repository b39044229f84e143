/*
 * Wraps an existing RegionList as a cold flow that emits that same instance once per collection.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.RegionList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 区域列表发射器
 */
private class RegionListEmitter(private val regionList: RegionList) {

    /**
     * 生产区域列表流
     */
    fun produce(): Flow<RegionList> = flow {
        emit(regionList)
    }

}
