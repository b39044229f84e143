/*
 * Supplies a cold flow that emits a single empty door array on each collection and then completes.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.DoorBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 空门禁数组生产者
 */
private class EmptyDoorArrayProducer {

    /**
     * 生产空门禁数组
     */
    fun produce(): Flow<Array<DoorBean>> = flow {
        emit(emptyArray<DoorBean>())
    }

}
