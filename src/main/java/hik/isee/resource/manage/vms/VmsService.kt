package hik.isee.resource.manage.vms

import com.mellera.http.ApiResponse

import h.h0

import hik.isee.resource.manage.vms.model.CameraOnlineListBean
import hik.isee.resource.manage.vms.model.CapturePictureList
import hik.isee.resource.manage.vms.model.CaptureResourceList
import hik.isee.resource.manage.vms.model.CruisesList
import hik.isee.resource.manage.vms.model.CurrentPlatformTime
import hik.isee.resource.manage.vms.model.EzvizConfig
import hik.isee.resource.manage.vms.model.EzvizValidateCode
import hik.isee.resource.manage.vms.model.NegotiateResult
import hik.isee.resource.manage.vms.model.PtzPresets
import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import hik.isee.resource.manage.vms.model.VmsDeviceInfoList
import hik.isee.resource.manage.vms.model.VmsRegionList
import hik.isee.resource.manage.vms.model.VmsSettings

import k.a0.a
import k.a0.e_2
import k.a0.i_2
import k.a0.j_2
import k.a0.m
import k.a0.s
import k.t

/**
 * Every call takes the params map first, then either a query map or a body. searchRegions and
 * searchRegionsByBody hit the same path and differ only in how the arguments are sent. They return
 * the same VmsRegionList type.
 */
internal interface VmsService {


    /**
     * 获取vms系统的权限
     */
    @e_2("api/privilegeService/v1/resources/privilegecodes")
    suspend fun queryResourcePrivilege(
        @i_2 params: Map<String, Any>,
        @s queries: Map<String, Any>
    ): ApiResponse<ResourcePrivilege>

    /**
     * 获取云台预置点
     */
    @j_2("Content-Type:application/json", "Accept:application/json")
    @e_2("api/v1/presetPoints")
    suspend fun searchPresetPoints(
        @i_2 params: Map<String, Any>,
        @s queries: Map<String, Any>
    ): ApiResponse<PtzPresets>

    /**
     * 更新所有预置点
     */
    @m("api/v1/presetPoints/update")
    @j_2("Content-Type:application/json", "Accept:application/json")
    suspend fun updatePresetPoints(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<String>

    /**
     * 删除预置点
     */
    @m("api/v1/presetPoints/delete")
    @j_2("Content-Type:application/json", "Accept:application/json")
    suspend fun deletePresetPoints(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<String>

    /**
     * Backs VmsDataSource.queryPictureInfos, which throws by default, so only data sources that
     * override it reach this endpoint.
     */
    @m("api/v1/pictureInfos")
    suspend fun queryPictureInfos(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<CapturePictureList>

    /**
     * 获取巡航计划列表
     */
    @e_2("api/v1/cruises")
    suspend fun getCruises(
        @i_2 params: Map<String, Any>,
        @s queries: Map<String, Any>
    ): ApiResponse<CruisesList>

    /**
     * 各种设备列表获取接口
     */
    @m("api/v1/devices/searches")
    suspend fun searchDevices(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): t<ApiResponse<VmsDeviceInfoList>>

    /**
     * 通过/api/v3/ezvizConfigs获取配置
     */
    @m("api/v3/ezvizConfigs")
    suspend fun fetchEzvizConfig(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): t<ApiResponse<EzvizConfig>>


    /**
     * 获取子节点区域列表
     * /api/v1/regions/searches
     */
    @m("api/v1/regions/searches")
    suspend fun searchRegionsByBody(
        @i_2 params: Map<String, Any>,
        @a queries: h0
    ): ApiResponse<VmsRegionList>

    /**
     * 获取子节点区域列表
     * /api/v1/regions/searches
     */
    @e_2("api/v1/regions/searches")
    suspend fun searchRegions(
        @i_2 params: Map<String, Any>,
        @s queries: Map<String, Any>
    ): ApiResponse<VmsRegionList>

    /**
     * 当前平台时间
     */
    @e_2("api/v1/currentTime")
    suspend fun getCurrentTime(
        @i_2 params: Map<String, Any>
    ): ApiResponse<CurrentPlatformTime>

    /**
     * 获取ezviz 视频验证
     */
    @m("api/v1/cameras/ezvizSafeWatchKey")
    suspend fun fetchEzvizValidateCode(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): t<ApiResponse<EzvizValidateCode>>

    /**
     * Returns a bare ApiResponse, unlike searchDevices or fetchEzvizConfig, which wrap it in t.
     * Callers unwrap one layer fewer here.
     */
    @m("api/v2/channelExtInfo/searches")
    suspend fun searchChannelExtInfos(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<ResourceList>

    /**
     * The result type matches VmsDataSource.searchCaptureCamera, whose default throws rather than
     * calling this.
     */
    @m("api/v1/cameras/pictures/searches")
    suspend fun searchPictures(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<CaptureResourceList>

    /**
     * The result is wrapped in t like the ezviz calls, so callers must unwrap it before reading
     * the NegotiateResult.
     */
    @m("api/v1/security/dataKey")
    suspend fun negotiateDataKey(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): t<ApiResponse<NegotiateResult>>

    /**
     * Sent with a body on the same annotation as the other search calls, not as a query.
     */
    @m("api/v1/systemConfigs")
    suspend fun fetchVmsSettings(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<VmsSettings>

    @m("api/v1/cameras/recLocations/searches")
    suspend fun searchRecLocations(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<ResourceList>

    /**
     * The result type matches VmsDataSource.regionCameraOnlineInfo, which takes no arguments. Any
     * body content must come from the data source.
     */
    @m("api/v1/regions/onlineCameras")
    suspend fun queryOnlineCameras(
        @i_2 params: Map<String, Any>,
        @a body: h0
    ): ApiResponse<CameraOnlineListBean>
}
