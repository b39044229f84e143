/*
 * Sends pan-tilt-zoom commands for a camera channel (preset, 3D zoom, directional control, cruise)
 * through the DAS service that serves that channel. Each command calls getDasAddress, which
 * returns a flow giving the channel's DAS base URL. That URL comes from an in-memory cache, or
 * else from a dac query followed by a proxied-address lookup. The command maps the URL to a
 * transparent-channel request that wraps a method name and JSON params. The flows are cold, so
 * nothing is sent until a collector collects them, and errors reach the collector as HttpError.
 */
package hik.isee.mediasource.das

import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.core.ext.ServiceAddressUtils
import hik.isee.mediasource.PTZ3DZoomRequestParam
import hik.isee.mediasource.PTZControlRequestParam
import hik.isee.mediasource.PTZCruiseRequestParam
import hik.isee.mediasource.PTZPreset
import hik.isee.mediasource.PresetRequestParam
import hik.isee.mediasource.dac.model.QueryDasService
import hik.isee.mediasource.util.requireServiceUrl
import hik.isee.mediasource.util.unwrapResponse
import java.text.MessageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/**
 * Ptz远程数据源
 */
class PtzRemoteDataSource {
    /**
     * Maps a channel index code to its resolved DAS URL. Only non-empty URLs are stored and none
     * are removed. Every read and write locks on the map itself, because flows can run on several
     * IO threads.
     */
    private val addressCache = HashMap<String, String>()
    /**
     * The API client is created on the first read of apiService, once per instance.
     */
    private val apiServiceLazy :Lazy<DasApi> = lazy { MelleraHttp.getInstance().create(DasApi::class.java) }

    /**
     * 预置位控制
     */
    suspend fun preset(param: PresetRequestParam): Flow<Boolean> {
        val cameraIndexCode = param.cameraIndexCode
        // flowOn(Dispatchers.IO) below covers both the address lookup upstream and this request,
        // so both run off the caller's thread.
        return getDasAddress(cameraIndexCode).map {
            val header = hashMapOf<String, Any>()
            header["Token"] = ServiceAccountHelper.getClientToken()
            header["baseUrl"] = it
            header["Content-Type"] = "application/json"
            header["ChannelIndexCode"] = cameraIndexCode
            header["Ability"] = "vss"

            val params = hashMapOf<String, Any>()
            params["channelIndexCode"] = cameraIndexCode
            params["priority"] = ""
            params["userId"] = ""

            params["presetIndex"] = param.presetIndex
            // If presetCmd matches none of the three PTZPreset values, method stays empty and the
            // request is still sent.
            var method = ""
            if (param.presetCmd == PTZPreset.SET_PRESET.value) {
                method = "SetPreset"
            } else if (param.presetCmd == PTZPreset.GOTO_PRESET.value) {
                method = "GotoPreset"
            } else if (param.presetCmd == PTZPreset.CLE_PRESET.value) {
                method = "DelPreset"
            }

            val requestMap = hashMapOf<String, Any>()
            requestMap["method"] = method
            // Wrapping params in a JSONObject makes them serialise as a nested object inside the
            // JSON body rather than as a string.
            requestMap["params"] = JSONObject(params)
            apiService.sendTransparentChannel(header, MelleraHttp.createJsonBody(requestMap)).run {
                // A successful response becomes a single true emission. A failed one throws
                // HttpError with the response code and message, which ends the flow with that
                // error.
                if (isSuccess) true else throw HttpError(code, msg)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 3D定位
     */
    suspend fun ptz3DZoom(param: PTZ3DZoomRequestParam): Flow<Boolean> {
        val cameraIndexCode = param.cameraIndexCode
        return getDasAddress(cameraIndexCode).map {
            val header = hashMapOf<String, Any>()
            header["Token"] = ServiceAccountHelper.getClientToken()
            header["baseUrl"] = it
            header["Content-Type"] = "application/json"
            header["ChannelIndexCode"] = cameraIndexCode
            header["Ability"] = "vss"

            val params = hashMapOf<String, Any>()
            params["channelIndexCode"] = cameraIndexCode
            params["priority"] = ""
            params["userId"] = ""
            // The zoom rectangle's start and end corners are passed through unchanged from the
            // request param.
            params["startX"] = param.startX
            params["startY"] = param.startY
            params["endX"] = param.endX
            params["endY"] = param.endY

            val requestMap = hashMapOf<String, Any>()
            requestMap["method"] = "PTZSelZoom"
            requestMap["params"] = JSONObject(params)
            apiService.sendTransparentChannel(header, MelleraHttp.createJsonBody(requestMap)).run {
                if (isSuccess) true else throw HttpError(code, msg)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * PTZ控制
     */
    suspend fun ptzControl(param: PTZControlRequestParam): Flow<Boolean> {
        val cameraIndexCode = param.cameraIndexCode
        return getDasAddress(cameraIndexCode).map {
            val header = hashMapOf<String, Any>()
            header["Token"] = ServiceAccountHelper.getClientToken()
            header["baseUrl"] = it
            header["Content-Type"] = "application/json"
            header["ChannelIndexCode"] = cameraIndexCode
            header["Ability"] = "vss"

            val params = hashMapOf<String, Any>()
            params["command"] = param.command
            params["channelIndexCode"] = cameraIndexCode
            params["priority"] = ""
            params["userId"] = ""
            params["action"] = param.action
            params["speed"] = param.speed
            // lockTime is fixed at 0 for every control call, whatever the command.
            params["lockTime"] = 0

            val requestMap = hashMapOf<String, Any>()
            requestMap["method"] = "PTZControl"
            requestMap["params"] = JSONObject(params)
            apiService.sendTransparentChannel(header, MelleraHttp.createJsonBody(requestMap)).run {
                if (isSuccess) true else throw HttpError(code, msg)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 巡航控制
     */
    suspend fun cruiseControl(param: PTZCruiseRequestParam): Flow<Boolean> {
        val cameraIndexCode = param.cameraIndexCode
        return getDasAddress(cameraIndexCode).map {
            val header = hashMapOf<String, Any>()
            header["Token"] = ServiceAccountHelper.getClientToken()
            header["baseUrl"] = it
            header["Content-Type"] = "application/json"
            header["ChannelIndexCode"] = cameraIndexCode
            header["Ability"] = "vss"

            val params = hashMapOf<String, Any>()
            params["command"] = param.command
            params["channelIndexCode"] = cameraIndexCode
            params["priority"] = ""
            params["userId"] = ""
            params["cruiseRoute"] = param.cruiseRoute

            val requestMap = hashMapOf<String, Any>()
            requestMap["method"] = "CruiseRouteControl"
            requestMap["params"] = JSONObject(params)
            apiService.sendTransparentChannel(header, MelleraHttp.createJsonBody(requestMap)).run {
                if (isSuccess) true else throw HttpError(code, msg)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取对应视频源的DAS服务地址
     */
    suspend fun getDasAddress(indexCode:String) : Flow<String> {
        return flow {
            // The cache is read under its lock, and a null or empty entry counts as a miss.
            val oldAddress = synchronized(addressCache) { addressCache[indexCode] }
            if (!oldAddress.isNullOrEmpty()) {
                emit(oldAddress)
                // On a hit the flow emits once and skips both network queries.
                return@flow
            }

            // If there is no service info, the flow fails with code "-1" before any request is
            // made.
            val serviceInfo = ServiceAccountHelper.getServiceInfo("dac", "dms")
                ?: throw HttpError("-1", "dac serviceInfo is null")
            val baseUrl = requireServiceUrl(serviceInfo)
            val header = hashMapOf<String, Any>()
            header["token"] = ServiceAccountHelper.getClientToken()
            header["baseUrl"] = baseUrl

            val params = hashMapOf<String, Any>()
            params["serviceIndexCode"] = "vss_web"
            params["channelIndexCode"] = indexCode
            params["multiRouteId"] = ServiceAccountHelper.getMultiRouteId()

            // The first query asks which DAS service handles this channel for "vss_web" and the
            // current multi-route id. unwrapResponse then extracts the QueryDasService body or
            // fails.
            val queryDasApiResult = apiService.queryDas(header,params)

            val queryDasResult: QueryDasService = unwrapResponse(queryDasApiResult)

            // 需要查询的das服务的indexCode
            val dasServiceIndexCode = queryDasResult.indexCode
            // The second step looks up the addresses of the returned DAS service. A null or empty
            // list fails the flow, and otherwise only the first entry is used.
            val serviceInfoQuery = HiCoreServerClient.getInstance().queryProxyedAddresses(null, null, dasServiceIndexCode)
            if (serviceInfoQuery.isNullOrEmpty()) {
                throw HttpError("-1", "can not query das Address,serviceList is null")
            }

            val service = serviceInfoQuery[0]
            val serviceAddress = ServiceAddressUtils.findServiceAddress(
                service.serviceAddresses,
                "webPort"
            )
            val url = serviceAddress?.let {
                MessageFormat.format(
                    "{0}://{1}:{2}{3}/",
                    it.netProtocol,
                    ServiceAddressUtils.getServiceHost(it),
                    it.port.toString(),
                    it.context
                )
            } ?: ""
            // When no "webPort" address exists, url is empty. It is emitted but not cached, so the
            // next call repeats both queries.
            if (!url.isNullOrEmpty()) {
                synchronized(addressCache) { addressCache[indexCode] = url }
            }
            emit(url)
        }
    }
    /**
     * This getter creates the client through apiServiceLazy on first access.
     */
    private val apiService get() = apiServiceLazy.value
}
