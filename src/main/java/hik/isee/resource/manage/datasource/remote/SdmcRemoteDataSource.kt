/*
 * Adds and deletes Ezviz devices on three backend services (VMS, ACS, VIS) and fetches the network
 * domain list. Each public call picks a per-service method by DeviceType. That method builds a
 * parameter map holding baseUrl, a token and a URL-encoded user id, calls the lazily created
 * SdmcRemoteApi, and emits one result as a Flow on Dispatchers.IO. Adding a device always runs
 * negotiateData against the target service first. Its output supplies the encrypted verification
 * code, encrypted data key, session id and token for the add request. Deleting uses the plain
 * client token instead.
 */
package hik.isee.resource.manage.datasource.remote

import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.common.isms.security.DHUtils
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.unwrap
import hik.isee.resource.manage.datasource.SdmcDataSource
import hik.isee.resource.manage.datasource.SdmcRemoteApi
import hik.isee.resource.manage.sdmc.model.AcsEzvizDevice
import hik.isee.resource.manage.sdmc.model.DeviceAddParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteResult
import hik.isee.resource.manage.sdmc.model.DeviceType
import hik.isee.resource.manage.sdmc.model.DomainNetListBean
import hik.isee.resource.manage.sdmc.model.EzvizEncoder
import hik.isee.resource.manage.sdmc.model.NegotiateOutput
import hik.isee.resource.manage.sdmc.model.NegotiateReq
import hik.isee.resource.manage.sdmc.model.NegotiateResult
import hik.isee.resource.manage.sdmc.model.VisEzvizDevice
import hik.isee.resource.manage.sdmc.model.VmsEzvizDevice
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Open, with protected open per-service methods, so a subclass can replace the add or delete
 * behaviour for a single service type while keeping the dispatch in addDevice and deleteDevices.
 */
open class SdmcRemoteDataSource : SdmcDataSource {

    /**
     * The API client is created on first use, so building this object does not touch MelleraHttp.
     */
    protected val remoteApi: SdmcRemoteApi by lazy {
        MelleraHttp.getInstance().create(SdmcRemoteApi::class.java)
    }

    /**
     * Resolved again on every read, not cached. It throws HttpError with code "-1" when either the
     * service info or its url is null, and the ACS and VIS getters below behave the same way.
     */
    private val vmsServiceUrl: String
        get() {
            val serviceInfo = ServiceAccountHelper.getServiceInfo("vms", "vmsweb")
                ?: throw HttpError("-1", "vms serviceInfo is null")
            return serviceInfo.url ?: throw HttpError("-1", "vms service info is null")
        }

    private val acsServiceUrl: String
        get() {
            val serviceInfo = ServiceAccountHelper.getServiceInfo("acs", "acs")
                ?: throw HttpError("-1", "acs serviceInfo is null")
            return serviceInfo.url ?: throw HttpError("-1", "acs service info is null")
        }

    /**
     * Protected rather than private, so subclasses can reach the VIS base URL.
     */
    protected val visServiceUrl: String
        get() {
            val serviceInfo = ServiceAccountHelper.getServiceInfo("vis", "vis")
                ?: throw HttpError("-1", "vis serviceInfo is null")
            return serviceInfo.url ?: throw HttpError("-1", "Vis service info is null")
        }

    /**
     * Appends "/" to the core address so the value ends with a slash before it is used as baseUrl;
     * a null account info throws HttpError "-1".
     */
    private val coreServerUrl: String
        get() {
            val accountInfo = HiCoreServerClient.getInstance().getAccountInfo()
                ?: throw HttpError("-1", "accountInfo is null")
            return accountInfo.coreAddress + "/"
        }

    /**
     * Uses the client token from getClientToken, not a negotiated one. It emits exactly one
     * DomainNetListBean, and any error raised by unwrap surfaces as an exception in the collector.
     */
    override suspend fun getDomainNetList(): Flow<DomainNetListBean> = flow {
        val param: MutableMap<String, Any> = HashMap()
        param["token"] = ServiceAccountHelper.getClientToken()
        param["baseUrl"] = coreServerUrl
        val response = remoteApi.getNetDomains(params = param)
        emit(response.unwrap())
    }.flowOn(Dispatchers.IO)

    /**
     * 向服务端协商安全加密秘钥
     */
    protected suspend fun negotiateData(baseUrl: String, verificationCode: String, mainEzizType: DeviceType): NegotiateOutput {
        // A fresh random data key is made on each call. It encrypts the verification code below
        // and is then itself encrypted with the derived shared key.
        val key = DHUtils.randomKeyBytes()
        val clientSecuSID = DHUtils.randomUuid()
        val dhKeyParams = DHUtils.generateKeyParams()

        // The token request string is built from the same session id, public key, p and g that are
        // sent in NegotiateReq, so both must come from this single dhKeyParams instance.
        val clientIndexCode = clientSecuSID + dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g
        val clientToken = ServiceAccountHelper.requestClientToken(clientIndexCode)

        val data = NegotiateReq(dhKeyParams.p, dhKeyParams.g, clientSecuSID, dhKeyParams.publicKey)
        val param = HashMap<String, Any>()
        param["baseUrl"] = baseUrl
        param["token"] = clientToken
        // VIS negotiates through the V2 endpoint, while ACS and VMS use the first endpoint.
        val result = if (mainEzizType != DeviceType.VIS) {
            remoteApi.requestSecurityDataKey(params = param, data = data)
        } else {
            remoteApi.requestSecurityDataKeyV2(params = param, data = data)
        }
        // Checks at two levels: the HTTP status first, then the business code in the body. Either
        // failure throws HttpError, which ends the calling flow.
        if (!result.isSuccessful) {
            throw HttpError(result.code().toString(), result.message())
        }
        val response = result.body() ?: throw HttpError("-1", "response body is null")
        if (!response.isSuccess()) {
            throw HttpError(response.code, response.msg)
        }
        val output: NegotiateResult = response.unwrap()
        // The negotiated session id comes from the SecuSID response header; if that header is
        // missing, the !! throws NullPointerException.
        val negotiateSecuSID = result.headers()["SecuSID"]!!

        // Derives key material from the server's public key and the local private key. Its iv is
        // used for both encryptions that follow.
        val secuKeyMaterial = DHUtils.deriveSharedKey("00" + output.publicKey, dhKeyParams.p, dhKeyParams.g, dhKeyParams.privateKey)
        // The verification code is encrypted with the random data key and returned as Base64. The
        // data key itself is encrypted with the shared key and returned as hex.
        val encryptVCode = DHUtils.encryptToBase64(verificationCode, key, secuKeyMaterial.iv)
        val encryptDataKey = DHUtils.encryptToHex(key, secuKeyMaterial.key, secuKeyMaterial.iv)
        // A second token is requested for the negotiated SecuSID plus the encrypted data key. The
        // add requests send this second token, not the first one.
        val secuSidIndexCode = negotiateSecuSID + encryptDataKey
        val token = ServiceAccountHelper.requestClientToken(secuSidIndexCode)
        return NegotiateOutput(encryptDataKey, encryptVCode, negotiateSecuSID, token)
    }

    /**
     * The when covers all three DeviceType values as an expression, so adding a new type will not
     * compile until a branch is added here and in addDevice.
     */
    override suspend fun deleteDevices(param: DeviceDeleteParam): Flow<DeviceDeleteResult> {
        return when (param.deviceType) {
            DeviceType.VMS -> deleteVmsDevices(param.deviceIndexCodes)
            DeviceType.ACS -> deleteAcsDevices(param.deviceIndexCodes)
            DeviceType.VIS -> deleteVisDevices(param.deviceIndexCodes)
        }
    }

    override suspend fun addDevice(param: DeviceAddParam): Flow<Boolean> {
        return when (param.deviceType) {
            DeviceType.VMS -> addVmsEzvizDevice(param)
            DeviceType.ACS -> addAcsEzvizDevice(param)
            DeviceType.VIS -> addVisEzvizDevice(param)
        }
    }

    /**
     * 添加门禁萤石设备
     */
    protected open suspend fun addAcsEzvizDevice(param: DeviceAddParam): Flow<Boolean> = flow {
        // The URL is resolved inside the flow block, so a missing service throws when the flow is
        // collected, not when this method is called.
        val acsBaseUrl = acsServiceUrl
        // step1:安全码协商
        val negotiateData = negotiateData(acsBaseUrl, param.verificationCode, param.deviceType)
        // Mutates the caller's DeviceAddParam: an empty name with serial "ABC" leaves
        // param.deviceName as "ABC" after the call.
        if (param.deviceName.isEmpty()) {
            param.deviceName = param.deviceSerial
        }
        val acsEzvizDevice = AcsEzvizDevice(
            param.deviceSerial,
            negotiateData.encryptVCode,
            param.deviceName,
            param.regionId
        )
        // step2:添加萤石设备
        val params = HashMap<String, Any>()
        // The domain id is sent as a string, and the user index code is URL-encoded in UTF-8
        // before it goes into the map.
        params["domainId"] = param.domainId.toString()
        val userId = URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8") // 编码转换
        params["userId"] = userId
        // ACS and VIS put the negotiated token under the key "Token", while VMS uses "token". Keep
        // each service's spelling when editing these maps.
        params["Token"] = negotiateData.token
        params["SecuDK"] = negotiateData.encryptDataKey
        params["SecuSID"] = negotiateData.negotiateSecuSID
        params["baseUrl"] = acsBaseUrl
        val response = remoteApi.addAcsEzvizDevice(params, acsEzvizDevice)
        // Emits a single true on business success and otherwise throws HttpError with the server's
        // code and message, so the flow never emits false.
        if (response.isSuccess()) {
            emit(true)
        } else {
            throw HttpError(response.code, response.msg)
        }
    }.flowOn(Dispatchers.IO)


    /**
     * 添加可视对讲萤石设备
     */
    protected open suspend fun addVisEzvizDevice(param: DeviceAddParam): Flow<Boolean> = flow {
        val visBaseUrl = visServiceUrl
        // step1:安全码协商
        val negotiateData = negotiateData(visBaseUrl, param.verificationCode, param.deviceType)
        // Applies the same name fallback as ACS, which again mutates the caller's param.
        if (param.deviceName.isEmpty()) {
            param.deviceName = param.deviceSerial
        }
        // 子型号为 5 时不传楼栋和单元
        val visEzvizDevice = if (param.subModel == 5) {
            VisEzvizDevice(
                ezvizSerials = param.deviceSerial,
                verificationCode = negotiateData.encryptVCode,
                deviceName = param.deviceName,
                regionId = param.regionId,
                phase = param.phase,
                subModel = param.subModel
            )
        } else {
            VisEzvizDevice(
                ezvizSerials = param.deviceSerial,
                verificationCode = negotiateData.encryptVCode,
                deviceName = param.deviceName,
                regionId = param.regionId,
                building = param.building,
                unit = param.unit,
                phase = param.phase,
                subModel = param.subModel
            )
        }
        // step2:添加萤石设备
        val params = HashMap<String, Any>()
        params["domainId"] = param.domainId.toString()
        params["userId"] = URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8") // 编码转换
        params["Token"] = negotiateData.token
        params["SecuDK"] = negotiateData.encryptDataKey
        params["SecuSID"] = negotiateData.negotiateSecuSID
        params["baseUrl"] = visBaseUrl
        val response = remoteApi.addVisEzvizDevice(params, visEzvizDevice)
        if (response.isSuccess()) {
            emit(true)
        } else {
            throw HttpError(response.code, response.msg)
        }
    }.flowOn(Dispatchers.IO)


    /**
     * 添加监控萤石设备
     */
    protected open suspend fun addVmsEzvizDevice(param: DeviceAddParam): Flow<Boolean> = flow {
        // Unlike ACS and VIS, VMS does not fall back to the serial when deviceName is empty. The
        // name is passed through as given.
        val vmsBaseUrl = vmsServiceUrl
        // step1:安全码协商
        val negotiateData = negotiateData(vmsBaseUrl, param.verificationCode, param.deviceType)
        // step2:添加萤石设备
        val ezvizEncoder = EzvizEncoder(
            ezvizSerials = param.deviceSerial,
            deviceName = param.deviceName,
            verificationCode = negotiateData.encryptVCode
        )
        // Wraps the single encoder in a VmsEzvizDevice with accessType fixed at 1.
        val encoder = VmsEzvizDevice(regionId = param.regionId, accessType = 1, ezizEncoders = ezvizEncoder)
        val params = HashMap<String, Any>()
        params["domainId"] = param.domainId.toString()
        val userId = URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8") // 编码转换
        params["userId"] = userId
        params["token"] = negotiateData.token
        params["SecuDK"] = negotiateData.encryptDataKey
        params["SecuSID"] = negotiateData.negotiateSecuSID
        // "dmphone" as comId is sent only on VMS requests, both add and delete.
        params["comId"] = "dmphone"
        params["baseUrl"] = vmsBaseUrl
        val response = remoteApi.addVmsEzvizEncoder(params, encoder)
        if (response.isSuccess()) {
            emit(true)
        } else {
            throw HttpError(response.code, response.msg)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * 删除门禁萤石设备
     */
    protected open suspend fun deleteAcsDevices(deviceIndexCodes: List<String>): Flow<DeviceDeleteResult> = flow {
        val params = HashMap<String, Any>()
        // Deletion skips key negotiation and uses the plain client token.
        params["token"] = ServiceAccountHelper.getClientToken()
        val userId = URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8") // 编码转换
        params["userId"] = userId
        params["baseUrl"] = acsServiceUrl
        val data = HashMap<String, Any>()
        // The ACS body key is "resourceCodes", while VIS and VMS use "deviceIndexCodes". The list
        // is converted to an array before getRequestBody serializes it, and an empty list is sent
        // unchanged.
        data["resourceCodes"] = deviceIndexCodes.toTypedArray()
        val body = MelleraHttp.getRequestBody(data)
        val response = remoteApi.deleteDeviceEzviz(
            params = params,
            body = body
        )
        // Emits the unwrapped DeviceDeleteResult once; a failed response surfaces through unwrap
        // in the collector.
        emit(response.unwrap())
    }.flowOn(Dispatchers.IO)

    /**
     * 删除可视对讲萤石设备
     */
    protected open suspend fun deleteVisDevices(deviceIndexCodes: List<String>): Flow<DeviceDeleteResult> = flow {
        val params = HashMap<String, Any>()
        params["token"] = ServiceAccountHelper.getClientToken()
        val userId = URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8") // 编码转换
        params["userId"] = userId
        // The VIS URL getter is read inside the flow, so a missing VIS service fails at collection
        // time.
        params["baseUrl"] = visServiceUrl
        val data = HashMap<String, Any>()
        data["deviceIndexCodes"] = deviceIndexCodes.toTypedArray()
        val body = MelleraHttp.getRequestBody(data)
        val response = remoteApi.deleteVisEzvizDevice(
            params = params,
            body = body
        )
        emit(response.unwrap())
    }.flowOn(Dispatchers.IO)

    /**
     * 删除监控萤石设备
     */
    protected open suspend fun deleteVmsDevices(deviceIndexCodes: List<String>): Flow<DeviceDeleteResult> = flow {
        val params = HashMap<String, Any>()
        params["token"] = ServiceAccountHelper.getClientToken()
        val userId = URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8") // 编码转换
        params["userId"] = userId
        params["comId"] = "dmphone"
        params["baseUrl"] = vmsServiceUrl
        val data = HashMap<String, Any>()
        data["deviceIndexCodes"] = deviceIndexCodes.toTypedArray()
        // The VMS delete body always carries deleteEzviz as 0, alongside the index codes.
        data["deleteEzviz"] = 0
        val body = MelleraHttp.getRequestBody(data)
        val response = remoteApi.deleteEzvizEncoder(
            params = params,
            body = body
        )
        // As with the other deletes, exactly one unwrapped result is emitted per collection.
        emit(response.unwrap())
    }.flowOn(Dispatchers.IO)

}
