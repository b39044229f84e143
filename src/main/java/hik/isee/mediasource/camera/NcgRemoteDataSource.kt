/*
 * Finds the HTTP base URL of the ncg sub-service that serves a camera, and sends preset, 3D-zoom
 * and pan-tilt commands to that URL. getNcgAddress first checks a per-instance cache. On a miss it
 * asks the ncgweb service which sub-service owns the camera, then asks the proxy client for that
 * sub-service's addresses and builds a URL from them. Each control method maps that one-value flow
 * into a single request that carries the URL in a "baseUrl" header with the client token. It emits
 * true or throws HttpError. Nothing runs until the flow is collected, and flowOn moves the lookup
 * and the request onto Dispatchers.IO.
 */
package hik.isee.mediasource.camera

import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.core.ext.ServiceAddressUtils
import hik.isee.mediasource.PTZ3DZoomRequestParam
import hik.isee.mediasource.PTZControlRequestParam
import hik.isee.mediasource.PTZPreset
import hik.isee.mediasource.PresetRequestParam
import hik.isee.mediasource.ncg.model.QueryNcgService
import hik.isee.mediasource.util.requireServiceUrl
import hik.isee.mediasource.util.unwrapResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import java.text.MessageFormat
import java.util.concurrent.ConcurrentHashMap

class NcgRemoteDataSource {
    /**
     * Built on first use, then shared by the lookup and all three control calls.
     */
    private val service: CameraControlApi by lazy {
        MelleraHttp.getInstance().create(CameraControlApi::class.java)
    }

    /**
     * Maps a camera index code to its formatted sub-service URL. Only non-empty URLs are stored.
     * Two concurrent misses for the same code both do the full lookup, and the last write wins.
     */
    private val addressCache = ConcurrentHashMap<String, String>()

    suspend fun getNcgAddress(indexCode: String): Flow<String> = flow {
        // On a hit, the cached URL is emitted and all three remote lookups are skipped.
        val cachedAddress = addressCache[indexCode]
        if (!cachedAddress.isNullOrEmpty()) {
           emit(cachedAddress)
           return@flow
        }
        //查询ncg服务地址
        var serviceInfo = ServiceAccountHelper.getServiceInfo("ncg", "ncgweb")
            ?: throw HttpError("-1", "ncg serviceInfo is null")
        var baseUrl = serviceInfo.requireServiceUrl()
        //查询监控点对应的具体ncg子服务
        var parameterMap = HashMap<String, Any>()
        // The ncgweb URL is passed in this map under "baseUrl", the same key the control calls use
        // for the sub-service URL.
        parameterMap["token"] = ServiceAccountHelper.getClientToken()
        parameterMap["baseUrl"] = baseUrl
        var queryNcgService = service.querySubService(parameterMap, indexCode, ServiceAccountHelper.getMultiRouteId())
            .unwrapResponse<QueryNcgService>()
        // This code selects which proxied service's addresses are fetched next.
        var serviceCode = queryNcgService.serviceCode
        //查询ncg子服务地址
        val serviceList = HiCoreServerClient.getInstance().queryProxyedAddresses(null, null, serviceCode)
        // A null or empty list throws before get(0) could fail.
        if (serviceList == null || serviceList.isEmpty()) {
            throw HttpError("-1", "can not query das Address,serviceList is null")
        }
        // Only the first returned service is searched, for its address entry tagged "httpPort".
        val serviceAddress = ServiceAddressUtils.findServiceAddress(serviceList.get(0).serviceAddresses, "httpPort")
        var formatUrl =
            if (serviceAddress != null) MessageFormat.format(
                "{0}://{1}:{2}{3}/{4}/",
                serviceAddress.netProtocol,
                ServiceAddressUtils.getServiceHost(serviceAddress),
                serviceAddress.port.toString(),
                serviceAddress.context,
                queryNcgService.serviceType
            ) else ""
        // When no httpPort address exists, the URL is empty. It is still emitted but not cached,
        // so the next call repeats the lookup.
        if(formatUrl.isNotEmpty()) {
            addressCache[indexCode] = formatUrl
        }
        emit(formatUrl)
    }

    /**
     * 执行预置位相关操作
     */
    suspend fun preset(presetRequestParam: PresetRequestParam): Flow<Boolean> {
        val indexCode = presetRequestParam.cameraIndexCode
        return getNcgAddress(indexCode).map {
            val headers = HashMap<String, Any>()
            headers["Token"] = ServiceAccountHelper.getClientToken()
            headers["baseUrl"] = it
            headers["Content-Type"] = "application/json"
            headers["Accept"] = "application/json"
            var paramsMap = HashMap<String, Any>()
            paramsMap["channelIndexCode"] = indexCode
            // Priority and userId are always sent as empty strings.
            paramsMap["priority"] = ""
            paramsMap["userId"] = ""
            paramsMap["presetIndex"] = presetRequestParam.presetIndex
            var method = ""
            // A presetCmd that matches none of the three values leaves method empty, and the
            // request is still sent.
            when(presetRequestParam.presetCmd){
                PTZPreset.SET_PRESET.value -> method = "SetPreset"
                PTZPreset.GOTO_PRESET.value -> method = "GotoPreset"
                PTZPreset.CLE_PRESET.value -> method = "DelPreset"
            }
            var parameterMap = HashMap<String, Any>()
            parameterMap["method"] = method
            parameterMap["params"] = JSONObject(paramsMap)
            val response = service.controlPresets(
                headers, indexCode, MelleraHttp.getRequestBody(parameterMap)
            )
            // Any non-success response fails the whole flow with the server's code and message, so
            // a collector sees either true or an exception.
            if (!response.isSuccess) {
                throw HttpError(response.code, response.msg)
            }
            return@map true
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 3D缩放
     */
    suspend fun ptz3DZoom(ptz3DZoomRequestParam: PTZ3DZoomRequestParam): Flow<Boolean> {
        val indexCode = ptz3DZoomRequestParam.cameraIndexCode
        return getNcgAddress(indexCode).map {
            val headers = HashMap<String, Any>()
            headers["Token"] = ServiceAccountHelper.getClientToken()
            headers["baseUrl"] = it
            headers["Content-Type"] = "application/json"
            headers["Accept"] = "application/json"
            var paramsMap = HashMap<String, Any>()
            paramsMap["channelIndexCode"] = indexCode
            paramsMap["priority"] = ""
            paramsMap["userId"] = ""
            // The two corner points of the zoom rectangle are sent unchanged, as given by the
            // caller.
            paramsMap["startX"] = ptz3DZoomRequestParam.startX
            paramsMap["startY"] = ptz3DZoomRequestParam.startY
            paramsMap["endX"] = ptz3DZoomRequestParam.endX
            paramsMap["endY"] = ptz3DZoomRequestParam.endY
            var parameterMap = HashMap<String, Any>()
            parameterMap["method"] = "PTZSelZoom"
            parameterMap["params"] = JSONObject(paramsMap)
            // Uses the same endpoint as ptzControl; only the "method" value in the body differs.
            val response = service.controlPtz(
                headers, indexCode, MelleraHttp.getRequestBody(parameterMap)
            )
            if (!response.isSuccess) {
                throw HttpError(response.code, response.msg)
            }
            return@map true
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 云台控制
     */
    suspend fun ptzControl(ptzControlRequestParam: PTZControlRequestParam): Flow<Boolean> {
        val indexCode = ptzControlRequestParam.cameraIndexCode
        return getNcgAddress(indexCode).map {
            val headers = HashMap<String, Any>()
            headers["Token"] = ServiceAccountHelper.getClientToken()
            headers["baseUrl"] = it
            headers["Content-Type"] = "application/json"
            headers["Accept"] = "application/json"
            var paramsMap = HashMap<String, Any>()
            // Command, action and speed are copied as given; this code does not check them.
            paramsMap["command"] = ptzControlRequestParam.command
            paramsMap["channelIndexCode"] = indexCode
            paramsMap["priority"] = ""
            paramsMap["userId"] = ""
            paramsMap["action"] = ptzControlRequestParam.action
            paramsMap["speed"] = ptzControlRequestParam.speed
            var parameterMap = HashMap<String, Any>()
            // One call sends a single command and action; any stop command must come as a separate
            // call.
            parameterMap["method"] = "PTZControl"
            parameterMap["params"] = JSONObject(paramsMap)
            val response = service.controlPtz(
                headers, indexCode, MelleraHttp.getRequestBody(parameterMap)
            )
            if (!response.isSuccess) {
                throw HttpError(response.code, response.msg)
            }
            return@map true
        }.flowOn(Dispatchers.IO)
    }

}
