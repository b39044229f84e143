/*
 * Sends media and PTZ requests to one of three back ends, each built lazily on first use. Cruise
 * always goes to the local PTZ source. Preset, 3D zoom and direction control go to the cascade
 * source when the request's isCascade is true. Month-record, record-segment, preview and talk
 * queries go to a repository chosen by the service version. Every method returns the back end's
 * Flow unchanged.
 */
package hik.isee.mediasource

import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.camera.NcgRemoteDataSource
import hik.isee.mediasource.das.PtzRemoteDataSource
import hik.isee.mediasource.vnsc.VnscRepository
import hik.isee.mediasource.vnsc.VnscRepositoryFactory
import hik.isee.mediasource.vnsc.model.MonthRecordResult
import hik.isee.mediasource.vnsc.model.PreviewParam
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.mediasource.vnsc.model.TalkParam
import kotlinx.coroutines.flow.Flow

open class MediaDataSource {

    private val vnscSource: VnscRepository by lazy {
        var info = ServiceAccountHelper.getServiceInfo("vnsc","mls");
        // If the lookup returns null or has no version, the factory gets "1.9.0". Because lazy
        // runs this block only once, a later change in the service info does not switch the
        // repository.
        val version = info?.version ?: "1.9.0"
        VnscRepositoryFactory.createRepository(version)
    }
    private val localSource: PtzRemoteDataSource by lazy { PtzRemoteDataSource() }
    private val cascadeSource: NcgRemoteDataSource by lazy { NcgRemoteDataSource() }

    /**
     * 巡航
     */
    suspend fun ptzCruise(param: PTZCruiseRequestParam): Flow<Boolean> = localSource.cruiseControl(param)

    /**
     * 按月查询录像
     */
    suspend fun monthRecord(param: MonthRecordRequestParam): Flow<MonthRecordResult> = vnscSource.queryMonthRecord(param)

    /**
     * 查询录像片段
     */
    suspend fun record(param: RecordRequestParam): Flow<RecordParam> = vnscSource.queryRecord(param)

    /**
     * 预置点
     */
    suspend fun preset(param: PresetRequestParam): Flow<Boolean> = when (param.isCascade) {
        // The match is only against true, so every other value of isCascade falls through to the
        // local source.
        true -> cascadeSource.preset(param)
        else -> localSource.preset(param)
    }

    /**
     * 预览
     */
    suspend fun preview(param: PreviewRequestParam): Flow<PreviewParam> = vnscSource.queryPreview(param)

    /**
     * 3D
     */
    suspend fun ptz3DZoom(param: PTZ3DZoomRequestParam): Flow<Boolean> = when (param.isCascade) {
        true -> cascadeSource.ptz3DZoom(param)
        else -> localSource.ptz3DZoom(param)
    }

    /**
     * ptz方向移动
     */
    suspend fun ptzControl(param: PTZControlRequestParam): Flow<Boolean> = when (param.isCascade) {
        true -> cascadeSource.ptzControl(param)
        else -> localSource.ptzControl(param)
    }

    /**
     * 对讲
     */
    suspend fun talk(param: TalkRequestParam): Flow<TalkParam> = vnscSource.queryTalk(param)
}
