package hik.isee.resource.manage.datasource.remote

import hik.isee.resource.manage.sdmc.model.DeviceAddParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteResult
import kotlinx.coroutines.flow.Flow

/**
 * sdmc 远程数据源实现 1.4.0及以上版本的接口
 * 相比于V1.3.0 新增了可视对讲的添加删除接口， 其他接口不变
 * */
class SdmcRemoteDataSourceV140 : SdmcRemoteDataSourceV130() {

    /**
     * 重写 添加可视对讲萤石设备方法
     * @param param [DeviceAddParam] 设备添加参数
     * @return Flow<Boolean> - 返回添加结果
     * */
    override suspend fun addVisEzvizDevice(param: DeviceAddParam): Flow<Boolean> {
        // Visual intercom addition exists only from 1.4.0. It reuses the SDMC add path with "vis",
        // which also sends phase and subModel, plus building and unit except for subModel 5.
        return addEzvizToSDMC(param, "vis")
    }

    /**
     * 重写 删除可视对讲萤石设备方法
     * @param deviceIndexCodes 设备索引码列表
     * @return Flow<DeviceDeleteResult> - 返回删除结果
     * */
    override suspend fun deleteVisDevices(deviceIndexCodes: List<String>): Flow<DeviceDeleteResult> {
        // Uses the shared SDMC delete path with businessClass "vis".
        return deleteEzvizFromSDMC(deviceIndexCodes, "vis")
    }
}
