/*
 * Declares the contract each VMS-version backend fulfils: every query returns a cold Flow that
 * callers collect to run the request and get its result. Subclasses must supply the abstract
 * queries. The open ones carry fallbacks for versions without the feature, either emitting a
 * neutral value or throwing IllegalStateException. Because each fallback sits inside a flow
 * builder, nothing runs until collection, so failures reach the collector rather than the call
 * site.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

import hik.isee.resource.manage.vms.model.CameraOnlineListBean
import hik.isee.resource.manage.vms.model.CapturePictureList
import hik.isee.resource.manage.vms.model.CaptureResourceList
import hik.isee.resource.manage.vms.model.CruisesList
import hik.isee.resource.manage.vms.model.CurrentPlatformTime
import hik.isee.resource.manage.vms.model.EzvizConfig
import hik.isee.resource.manage.vms.model.PtzPresets
import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import hik.isee.resource.manage.vms.model.VmsDeviceInfoList
import hik.isee.resource.manage.vms.model.VmsRegionList
import hik.isee.resource.manage.vms.model.WaterMarkSetting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Keep
abstract class VmsDataSource {

    /**
     * 获取vms系统的权限
     */
    abstract suspend fun cameraPrivilege(ids: PrivilegeParam): Flow<ResourcePrivilege>

    /**
     * 搜索通道
     */
    abstract suspend fun searchCameras(regionIndexCode: SearchCameraParam): Flow<ResourceList>

    /**
     * 获取云台预置点
     */
    abstract suspend fun searchPresetPoints(ids: PresetPointsParam): Flow<PtzPresets>

    /**
     * The throw runs only when the returned Flow is collected, not when this suspend function is
     * called, so callers must handle it downstream, for example with a catch operator.
     */
    open suspend fun queryPictureInfos(capturePicture: CapturePictureParam): Flow<CapturePictureList> = flow {
        throw IllegalStateException("Current vms Version do not support this method")
    }

    /**
     * 更新所有预置点
     */
    abstract suspend fun updatePresetPoints(params: PresetPointsParam): Flow<Boolean>

    /**
     * 删除预置点
     */
    abstract suspend fun deletePresetPoints(params: PresetPointsParam): Flow<Boolean>

    /**
     * 获取当前平台时间
     */
    open suspend fun currentPlatformTime(): Flow<CurrentPlatformTime> = flow {
        throw IllegalStateException("Current vms Version do not support this method")
    }

    /**
     * 获取巡航列表
     */
    open suspend fun getCruises(ids: CruiseParam): Flow<CruisesList> = flow {
        // Unlike the throwing fallbacks, this one emits a single CruisesList built from null and
        // 0, so collectors receive a value instead of an error.
        emit(CruisesList(null, 0))
    }

    /**
     * 各种设备列表获取接口
     */
    abstract suspend fun searchDevices(params: DeviceParam): Flow<VmsDeviceInfoList>

    /**
     * 获取相机所属区域信息
     */
    abstract suspend fun regionCameraOnlineInfo(): Flow<CameraOnlineListBean>

    /**
     * 获取子节点区域列表
     */
    abstract suspend fun childRegions(ids: RegionParam): Flow<VmsRegionList>

    /**
     * 获取所有根节点区域列表
     */
    abstract suspend fun rootRegions(ids: RootRegionParam): Flow<VmsRegionList>


    /**
     * 获取ezviz accessToken.
     */
    abstract suspend fun accessToken(): Flow<EzvizConfig>

    /**
     * 获取ezviz视频验证码
     */
    abstract suspend fun ezvizVerificationCode(param: EzVerifyCodeParam): Flow<String>


    /**
     * 获取水印配置
     */
    open suspend fun getWaterMarkSetting(): Flow<WaterMarkSetting> = flow {
        // Falls back to one default-constructed WaterMarkSetting rather than an error.
        emit(WaterMarkSetting())
    }

    /**
     * 搜索抓图操作权限通道
     */
    open suspend fun searchCaptureCamera(params: CaptureCameraParam): Flow<CaptureResourceList> = flow {
        // This is the same throwing fallback as queryPictureInfos; a subclass must override it for
        // capture-camera searches to work.
        throw IllegalStateException("Current vms Version do not support this method")
    }
}
