package hik.isee.resource.manage.datasource

import hik.isee.resource.manage.sdmc.model.DeviceAddParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteResult
import hik.isee.resource.manage.sdmc.model.DomainNetListBean
import kotlinx.coroutines.flow.Flow

/**
 * @description SDMC 设备数据源接口
 * */
interface SdmcDataSource {

    /**
     * 获取网域列表
     */
    suspend fun getDomainNetList(): Flow<DomainNetListBean>

    /**
     * 批量删除设备
     * @param param [DeviceDeleteParam] 设备删除参数
     * @return Flow<DeviceDeleteResult> - 返回删除结果
     * */
    suspend fun deleteDevices(param: DeviceDeleteParam): Flow<DeviceDeleteResult>

    /**
     * 添加设备
     * @param param [DeviceAddParam] 设备添加参数
     * @return Flow<Boolean> - 返回添加结果
     */
    suspend fun addDevice(param: DeviceAddParam): Flow<Boolean>

}
