/*
 * Supplies a cold flow that emits one freshly built DeviceList on each collection and then
 * completes.
 */
package hik.isee.resource.manage.irds

import hik.isee.resource.manage.irds.model.DeviceList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 空设备列表生产者
 */
private class EmptyDeviceListProducer {

    /**
     * 生产空设备列表
     */
    fun produce(): Flow<DeviceList> = flow {
        emit(DeviceList())
    }

}
