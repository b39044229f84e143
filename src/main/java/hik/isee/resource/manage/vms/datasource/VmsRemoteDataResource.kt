/*
 * Implements the remote VMS data source. Each override fills a header map (a "baseUrl" entry
 * resolved from service info, plus a token) and a body map, then calls the lazily created
 * VmsService. It unwraps the reply with ResponseUnwrapper and emits it from a cold Flow moved to
 * Dispatchers.IO. Endpoints returning protected values add a Diffie-Hellman exchange: key
 * parameters are generated, a token is requested for them, and the server's PublicKey response
 * header is then used to decrypt fields here or is attached to the result. Every failure is thrown
 * as HttpError inside the flow, so it reaches the collector, not the caller of the suspend
 * function.
 */
package hik.isee.resource.manage.vms.datasource

import android.text.TextUtils

import com.mellera.http.ApiResponse
import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError

import hik.common.hi.framework.manager.HiErrorManager
import hik.common.isms.security.DHUtils
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.irds.model.ResourceType
import hik.isee.resource.manage.vms.DeviceParam
import hik.isee.resource.manage.vms.EzVerifyCodeParam
import hik.isee.resource.manage.vms.PresetPointsParam
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.RegionParam
import hik.isee.resource.manage.vms.RootRegionParam
import hik.isee.resource.manage.vms.SearchCameraParam
import hik.isee.resource.manage.vms.VmsDataSource
import hik.isee.resource.manage.vms.VmsService
import hik.isee.resource.manage.vms.model.CameraOnlineListBean
import hik.isee.resource.manage.vms.model.DHKeyParamsEx
import hik.isee.resource.manage.vms.model.EzvizConfig
import hik.isee.resource.manage.vms.model.EzvizConfigConstant
import hik.isee.resource.manage.vms.model.PtzPresets
import hik.isee.resource.manage.vms.model.ResourceList
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import hik.isee.resource.manage.vms.model.VmsDeviceInfoList
import hik.isee.resource.manage.vms.model.VmsRegionList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip

/**
 * @Description vms 远程数据源实现
 *
 */
open class VmsRemoteDataResource : VmsDataSource() {

    /**
     * vms  接口api
     */
    private val api: VmsService by lazy {
        // The proxy is created on the first read of api and then reused; callers and subclasses
        // reach it through vmsApi.
        MelleraHttp.getInstance().create(VmsService::class.java)
    }

    /**
     * 获取ezviz token
     */
    override suspend fun accessToken(): Flow<EzvizConfig> = flow {
        // When haveEzvizConfig() is true, the values stored in EzvizConfigConstant are emitted and
        // no key exchange or request is made.
        if(EzvizConfigConstant.haveEzvizConfig()){
            val config = EzvizConfig()
            config.ezvizToken = EzvizConfigConstant.EZVIZ_ACESS_TOKEN
            config.ezvizAppKey = EzvizConfigConstant.EZVIZ_APP_KEY
            emit(config)
            return@flow
        }

        // A null from key generation ends the flow with HttpError code "-1".
        val dhKeyParams = DHUtils.generateKeyParams() ?: throw HttpError("-1", "DHUtils.generateDHKeyParams return null")

        // The token request passes the three DH values concatenated in the order publicKey, p, g;
        // the same dhKeyParams must be kept to decrypt the reply below.
        val diffKeyToken =
            ServiceAccountHelper.requestClientToken(dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g)
        // An empty token means the request failed. The last error recorded by HiErrorManager is
        // rethrown with its code in hex, e.g. errorCode 255 becomes "ff"; with no recorded error
        // the code is "-2".
        if (TextUtils.isEmpty(diffKeyToken)) {
            // 获取失败时，则需要获取缓存的错误信息
            val error = HiErrorManager.getLastError()
            if (error != null) {
                val errorCode = Integer.toHexString(error.errorCode)
                throw HttpError(errorCode, error.errorMessage)
            } else {
                // 防止error为空
                throw HttpError("-2", "current not keepLive")
            }
        }
        // Reading vmsUrl throws HttpError "-1" when the vms service info or its url is missing, so
        // this can fail before any request is sent.
        val header = HashMap<String, Any>()
        header["baseUrl"] = vmsUrl
        header["Token"] = diffKeyToken
        header["PublicKey"] = dhKeyParams.publicKey
        header["P"] = dhKeyParams.p
        header["G"] = dhKeyParams.g
        //加密算法 AES128/CBC/PKCS5Padding
        header["AES-supports"] = "AES128/CBC/PKCS5Padding"
        // Asks for two config names; the reply is read below as ezvizAppKey and ezvizToken.
        val names = arrayOf("ezviz_token","ezviz_app_key")
        val body = HashMap<String, Any>()
        body["configNames"] = names

        val response = vmsApi.fetchEzvizConfig(header, MelleraHttp.getRequestBody(body))
        // A transport-level failure becomes HttpError with the status code as a string, e.g. 500
        // gives "500".
        if (!response.isSuccessful) {
            throw HttpError(response.code().toString(), response.message())
        }
        // A null body gives "-1"; otherwise ResponseUnwrapper.unwrap extracts the payload from the
        // envelope.
        val serverResp = response.body() ?: throw HttpError("-1", "response body is null")
        val vmsConfig = ResponseUnwrapper.unwrap(serverResp)
        // 本接口需要解密
        val headers = response.headers()
        // Receives the token after decryptDh; it stays empty if the response has no headers.
        var encryptedToken = ""
        headers?.let {
            // Decryption and caching happen only when the response carries headers; with none,
            // vmsConfig is emitted with the values as received and EzvizConfigConstant is left
            // unchanged.
            if(it.size() > 0){
                val publicKey0 = it["PublicKey"]
                // Both fields are decrypted with the server's PublicKey header and this request's
                // own p, g and privateKey, so they must come from the same dhKeyParams used for
                // the token.
                val appKey = DHUtils.decryptDh(vmsConfig.ezvizAppKey, publicKey0, dhKeyParams.p, dhKeyParams.g, dhKeyParams.privateKey)
                encryptedToken = DHUtils.decryptDh(vmsConfig.ezvizToken, publicKey0, dhKeyParams.p, dhKeyParams.g, dhKeyParams.privateKey)

                // These stored values are what the early-return branch at the top of the flow
                // emits.
                EzvizConfigConstant.EZVIZ_APP_KEY = appKey
                EzvizConfigConstant.EZVIZ_ACESS_TOKEN = encryptedToken
                vmsConfig.ezvizAppKey = appKey
                vmsConfig.ezvizToken = encryptedToken
            }

        }

        emit(vmsConfig)
    }.flowOn(Dispatchers.IO)

    /**
     * 查询摄像机权限
     */
    override suspend fun cameraPrivilege(param: PrivilegeParam): Flow<ResourcePrivilege> = flow {
        // Privilege queries use the UPM service URL, not VMS, with a lowercase "token" header
        // holding the plain client token.
        val header = HashMap<String, Any>()
        header["baseUrl"] = upmUrl
        header["token"] = ServiceAccountHelper.getClientToken()
        val body = HashMap<String, Any>()
        body["userId"] = ServiceAccountHelper.getUserIndexCode()
        body["resourceType"] = param.resourceType
        body["resourceIndexCode"] = param.resourceIndexCode
        // trace_id and span_id are added only when non-empty, so blank ids are left out of the
        // body.
        if (param.traceID.isNotEmpty()) {
            body["trace_id"] = param.traceID
        }
        if (param.spanID.isNotEmpty()) {
            body["span_id"] = param.spanID
        }
        val response = vmsApi.queryResourcePrivilege(header, body)
        val resp = ResponseUnwrapper.unwrap(response)
        // Four capability names are always appended to the server's list, or make up the whole
        // list when it is null. For example, ["preview","playback"] becomes six entries.
        // Duplicates are not removed, so a name the server already returned appears twice.
        val lst = resp.list?.let {
            val l: MutableList<String> = it.toMutableList()
            l.add("picQuery")
            l.add("presetControl")
            l.add("cruiseControl")
            l.add("recordDownload")
            l
        } ?: run {
            mutableListOf("picQuery", "presetControl", "cruiseControl", "recordDownload")
        }
        // total is overwritten with the merged size so it matches list.
        resp.list = lst.toTypedArray()
        resp.total = lst.size
        emit(resp)
    }.flowOn(Dispatchers.IO)

    /**
     * 根据区域获取摄像机视图
     */
    override suspend fun regionCameraOnlineInfo(): Flow<CameraOnlineListBean> = flow {
        // No request is made; the flow always emits an empty list with count 0.
        val obj = CameraOnlineListBean()
        obj.onlineCameraCount = 0
        obj.onlineCameraList = emptyList()
        emit(obj)
    }.flowOn(Dispatchers.IO)

    /**
     * 查询子区域列表
     */
    override suspend fun childRegions(param: RegionParam): Flow<VmsRegionList> = flow {
        // Paged child-region query: pageNo and pageSize are passed through unchanged, and
        // resourceType is fixed to the camera value.
        val header = HashMap<String, Any>()
        header["baseUrl"] = vmsUrl
        header["token"] = ServiceAccountHelper.getClientToken()
        val body = HashMap<String, Any>()
        body["userId"] = ServiceAccountHelper.getUserIndexCode()
        body["parentIndexCode"] = param.parentRegionCode
        body["controlType"] = param.controlType
        body["pageNo"] = param.pageNo
        body["pageSize"] = param.pageSize
        body["resourceType"] = ResourceType.CAMERA.value()
        // The body is converted with getRequestBody here, whereas rootRegions passes its map
        // directly to searchRegions.
        val response = vmsApi.searchRegionsByBody(header, MelleraHttp.getRequestBody(body))
        emit(ResponseUnwrapper.unwrap(response))
    }.flowOn(Dispatchers.IO)

    /**
     * 删除预置点
     */
    override suspend fun deletePresetPoints(param: PresetPointsParam): Flow<Boolean> = flow {
        val header = HashMap<String, Any>()
        header["baseUrl"] = vmsUrl
        header["token"] = ServiceAccountHelper.getClientToken()
        val body = HashMap<String, Any>()
        body["cameraIndexCode"] = param.cameraIndexCode
        body["presetPointIndex"] = param.presetPointIndex
        body["userId"] = ServiceAccountHelper.getUserIndexCode()
        val response = vmsApi.deletePresetPoints(header, MelleraHttp.getRequestBody(body))
        // Success is judged by the response's own isSuccess flag instead of ResponseUnwrapper. Its
        // code and msg become the HttpError, and true is emitted only when it succeeds.
        if (!response.isSuccess) {
            throw HttpError(response.code, response.msg)
        }
        emit(true)
    }.flowOn(Dispatchers.IO)

    /**
     * ezviz获取验证码
     */
    override suspend fun ezvizVerificationCode(param: EzVerifyCodeParam): Flow<String> = flow {
        // createDhKeyParams repeats the key generation and token request from accessToken and
        // throws the same "-1", hex or "-2" errors.
        val clientKeyParams = createDhKeyParams()
        val header = HashMap<String, Any?>()
        header["baseUrl"] = vmsUrl
        header["Token"] = clientKeyParams.encryptToken
        header["PublicKey"] = clientKeyParams.publicKey
        header["P"] = clientKeyParams.p
        header["G"] = clientKeyParams.g
        //加密算法 AES128/CBC/PKCS5Padding
        header["AES-supports"] = "AES128/CBC/PKCS5Padding"

        val body = HashMap<String, Any?>()
        body["cameraIndexCode"] = param.cameraIndexCode

        val response = vmsApi.fetchEzvizValidateCode(header, MelleraHttp.getRequestBody(body))
        if (!response.isSuccessful) {
            throw HttpError(response.code().toString(), response.message())
        }
        val serverResp = response.body() ?: throw HttpError("-1", "response body is null")
        val vmsConfig = ResponseUnwrapper.unwrap(serverResp)
        // 本接口需要解密
        val isEncrypt = vmsConfig.isEncrypt
        val ezvizSafeWatchKey = vmsConfig.ezvizSafeWatchKey

        //不加密
        if (isEncrypt == 0) {
            emit("")
            return@flow
        }
        //加密但未输码
        if (isEncrypt == 1 && TextUtils.isEmpty(ezvizSafeWatchKey)) {
            throw HttpError("0x3d00015", "need verifyCode")
        }

        var safeWatchKey = ""
        val headers = response.headers()
        // The key can only be decrypted when the server's PublicKey header is present; with no
        // headers the key is emitted exactly as received.
        if (headers != null && headers.size() > 0) {
            val publicKey0 = headers.get("PublicKey")
            safeWatchKey = DHUtils.decryptDh(
                ezvizSafeWatchKey,
                publicKey0,
                clientKeyParams.p,
                clientKeyParams.g,
                clientKeyParams.privateKey
            )
        } else {
            safeWatchKey = ezvizSafeWatchKey
        }
        emit(safeWatchKey)
    }.flowOn(Dispatchers.IO)

    /**
     * 查询根区域列表
     */
    override suspend fun rootRegions(param: RootRegionParam): Flow<VmsRegionList> = flow {
        val header = HashMap<String, Any>()
        header["baseUrl"] = vmsUrl
        header["token"] = ServiceAccountHelper.getClientToken()
        val body = HashMap<String, Any>()
        // root is sent as the string "true", and the map is passed to searchRegions without
        // getRequestBody.
        body["root"] = "true"
        body["userId"] = ServiceAccountHelper.getUserIndexCode()
        body["resourceType"] = ResourceType.CAMERA.value()
        body["controlType"] = param.controlType

        val response = vmsApi.searchRegions(header, body)
        val serverResp = ResponseUnwrapper.unwrap(response)
        emit(serverResp)
    }.flowOn(Dispatchers.IO)

    /**
     * 搜索摄像机列表
     */
    override suspend fun searchCameras(param: SearchCameraParam): Flow<ResourceList> = flow {
        val header = HashMap<String, Any>()
        header["baseUrl"] = vmsUrl
        header["token"] = ServiceAccountHelper.getClientToken()
        // The body allows nulls, so searchName and resourceIndexCodes are sent even when null,
        // while regionIndexCode is added only when non-null.
        val body = HashMap<String, Any?>()
        body["userId"] = ServiceAccountHelper.getUserIndexCode()
        body["pageNo"] = param.pageNo
        body["pageSize"] = param.pageSize
        body["resourceType"] = ResourceType.CAMERA.value()
        body["isSubRegion"] = param.isSubRegion
        body["controlType"] = param.controlType
        body["searchName"] = param.searchName
        body["resourceIndexCodes"] = param.resourceIndexCodes
        if (param.regionIndexCode != null) {
            body["regionIndexCode"] = param.regionIndexCode!!
        }

        // Only a controlType of exactly "preview" uses searchChannelExtInfos; any other value,
        // e.g. "playback", uses searchRecLocations. Both return the same ResourceList type.
        val response: ApiResponse<ResourceList> = if (param.controlType != "preview") {
            vmsApi.searchRecLocations(header, MelleraHttp.getRequestBody(body))
        } else {
            vmsApi.searchChannelExtInfos(header, MelleraHttp.getRequestBody(body))
        }
        emit(ResponseUnwrapper.unwrap(response))
    }.flowOn(Dispatchers.IO)

    /**
     * 获取设备信息列表
     * @return <VmsDeviceInfoList>
     */
    override suspend fun searchDevices(param: DeviceParam): Flow<VmsDeviceInfoList> {
        // The flow only runs when collected, and each collection performs a fresh key exchange and
        // token request.
        val deviceSearchFlow = flow {
            val clientKeyParams = createDhKeyParams()
            val header = HashMap<String, Any>()
            header["baseUrl"] = vmsUrl
            header["Token"] = clientKeyParams.encryptToken
            header["PublicKey"] = clientKeyParams.publicKey
            header["P"] = clientKeyParams.p
            header["G"] = clientKeyParams.g
            //加密算法 AES128/CBC/PKCS5Padding
            header["AES-supports"] = "AES128/CBC/PKCS5Padding"

            val body = HashMap<String, Any>()
            // The single device code is wrapped in a one-element array, and resourceType is the
            // encode-device value, not camera.
            body["resourceIndexCodes"] = arrayOf(param.deviceIndexCode)
            body["resourceType"] = ResourceType.ENCODE_DEVICE.value()
            body["pageNo"] = param.pageNo
            body["pageSize"] = param.pageSize

            val response = vmsApi.searchDevices(header, MelleraHttp.getRequestBody(body))
            if (!response.isSuccessful) {
                throw HttpError(response.code().toString(), response.message())
            }
            val serverResp = response.body() ?: throw HttpError("-1", "response body is null")
            // Unlike accessToken, the envelope's isSuccess is checked here before unwrap, and a
            // failure uses the server's code and msg.
            if (!serverResp.isSuccess) {
                throw HttpError(serverResp.code, serverResp.msg)
            }
            val deviceInfoList = ResponseUnwrapper.unwrap(serverResp)
            // 本接口需要解密
            val headers = response.headers()
            // Nothing is decrypted here. The private key, p, g and the server PublicKey are stored
            // on the result so a later consumer can decrypt device fields; without headers those
            // fields stay unset.
            if (headers != null && headers.size() > 0) {
                val publicKey = headers["PublicKey"]
                deviceInfoList.privateKey = clientKeyParams.privateKey
                deviceInfoList.p = clientKeyParams.p
                deviceInfoList.g = clientKeyParams.g
                deviceInfoList.publicKey = publicKey
            }

            emit(deviceInfoList)
        }
        // Without needPrivilege only the device flow runs, and no privilege request is made.
        if (!param.needPrivilege) {
            return deviceSearchFlow.flowOn(Dispatchers.IO)
        }
        // Privilege is looked up for param.resourceIndexCode as a camera, not for the device code
        // sent above.
        val privilegeFlow = cameraPrivilege(PrivilegeParam(param.resourceIndexCode, ResourceType.CAMERA.value()))
        // zip pairs the device flow's single emission with the privilege flow's single emission.
        // An exception in either flow fails the combined flow, and nothing is emitted.
        return deviceSearchFlow.zip(privilegeFlow) { vmsDeviceInfoList, privilege ->
            vmsDeviceInfoList.resourcePrivilege = privilege
            vmsDeviceInfoList
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 搜索预置点
     */
    override suspend fun searchPresetPoints(param: PresetPointsParam): Flow<PtzPresets> = flow {
        val header = HashMap<String, Any?>()
        header["baseUrl"] = vmsUrl
        header["token"] = ServiceAccountHelper.getClientToken()
        val body = HashMap<String, Any?>()
        body["cameraIndexCode"] = param.cameraIndexCode

        // The map is passed to searchPresetPoints without getRequestBody, as in rootRegions and
        // cameraPrivilege.
        val response = vmsApi.searchPresetPoints(header, body)
        emit(ResponseUnwrapper.unwrap(response))
    }.flowOn(Dispatchers.IO)

    /**
     * 修改预置点
     */
    override suspend fun updatePresetPoints(param: PresetPointsParam): Flow<Boolean> = flow {
        val header = HashMap<String, Any>()
        header["baseUrl"] = vmsUrl
        header["token"] = ServiceAccountHelper.getClientToken()
        val body = HashMap<String, Any?>()
        body["cameraIndexCode"] = param.cameraIndexCode
        body["presetPointIndex"] = param.presetPointIndex
        body["presetPointName"] = param.presetPointName
        body["userId"] = ServiceAccountHelper.getUserIndexCode()
        val response = vmsApi.updatePresetPoints(header, MelleraHttp.getRequestBody(body))
        // Same success check as deletePresetPoints: the response's isSuccess flag decides, and
        // only then is true emitted.
        if (!response.isSuccess) {
            throw HttpError(response.code, response.msg)
        }
        emit(true)
    }.flowOn(Dispatchers.IO)

    /**
     * 获取vms api
     */
    protected val vmsApi: VmsService
        get() = api

    /**
     * Open so subclasses can replace it. It returns the requested token together with the key
     * parameters, and the caller keeps privateKey, p and g for decrypting the matching response.
     */
    open fun createDhKeyParams(): DHKeyParamsEx {
        val dhKeyParams = DHUtils.generateKeyParams() ?: throw HttpError("-1", "DHUtils.generateDHKeyParams return null")

        // 判断keepliveService 是否可用
        val diffKeyToken =
            ServiceAccountHelper.requestClientToken(dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g)
        if (TextUtils.isEmpty(diffKeyToken)) {
            // 获取失败时，则需要获取缓存的错误信息
            val error = HiErrorManager.getLastError()
            if (error != null) {
                val errorCode = Integer.toHexString(error.errorCode)
                throw HttpError(errorCode, error.errorMessage)
            } else {
                // 防止error为空
                throw HttpError("-2", "current not keepLive")
            }
        }
        return DHKeyParamsEx(diffKeyToken, dhKeyParams)
    }

    /**
     * Resolved again on every read from the "vms"/"vmsweb" service info. It throws HttpError "-1"
     * if the info or its url is null, which surfaces when the flow is collected.
     */
    protected val vmsUrl: String
        get() {
            val vmsService = ServiceAccountHelper.getServiceInfo("vms", "vmsweb")
            val sinfo = vmsService ?: throw HttpError("-1", "vms service info is null")
            return sinfo.url ?: throw HttpError("-1", "vms service info is null")
        }

    /**
     * Same lookup as vmsUrl but for the UPM service, used only by cameraPrivilege.
     */
    protected val upmUrl: String
        get() {
            val vmsService = ServiceAccountHelper.getUpmServiceInfo()
            val sinfo = vmsService ?: throw HttpError("-1", "upm service info is null")
            return sinfo.url ?: throw HttpError("-1", "upm service info is null")
        }

}
