/*
 * Sends device add and delete requests to the SDMC service for the "acs" and "vms" business types,
 * using two shared helpers that subclasses call again with other types. An add first resolves the
 * SDMC base URL from the service account. It then runs an ECDH key exchange, which yields an
 * encrypted verification code, a hex data key, a server session id and a token, and sends those
 * with the request. A delete skips the exchange and uses the client token. Both helpers return
 * cold flows on Dispatchers.IO, so the work runs again on every collection, and failures reach the
 * collector as thrown HttpError.
 */
package hik.isee.resource.manage.datasource.remote

import android.annotation.SuppressLint
import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.common.isms.security.DHKeyParams
import hik.common.isms.security.DHUtils
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.sdmc.model.DeviceAddParam
import hik.isee.resource.manage.sdmc.model.DeviceDeleteResult
import hik.isee.resource.manage.sdmc.model.NegotiateOutput
import hik.isee.resource.manage.sdmc.model.NegotiateReq
import hik.isee.resource.manage.sdmc.model.NegotiateResult
import hik.isee.resource.manage.sdmc.model.SDMCEzvizAddRequest
import hik.isee.resource.manage.sdmc.model.SDMCEzvizDevice
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Sdmc 远程数据源实现 适用于1.3.0及以上、1.4.0以下版本的接口
 * 重写了门禁和vms萤石设备的添加删除接口， 其他接口不变
 * */
open class SdmcRemoteDataSourceV130 : SdmcRemoteDataSource() {
    /**
     * 重写 添加门禁萤石设备方法
     * @param param [DeviceAddParam] 设备添加参数
     * @return Flow<Boolean> - 返回添加结果
     * */
    override suspend fun addAcsEzvizDevice(param: DeviceAddParam): Flow<Boolean> {
        // The type string becomes deviceCategory in the add request.
        return addEzvizToSDMC(param, "acs")
    }

    /**
     * 重写 添加vms萤石设备方法
     * @param param [DeviceAddParam] 设备添加参数
     * @return Flow<Boolean> - 返回添加结果
     * */
    override suspend fun addVmsEzvizDevice(param: DeviceAddParam): Flow<Boolean> {
        return addEzvizToSDMC(param, "vms")
    }

    /**
     * 重写 删除ACS（门禁）萤石设备方法
     * @param deviceIndexCodes 设备索引码列表
     * @return Flow<DeviceDeleteResult> - 返回删除结果
     * */
    override suspend fun deleteAcsDevices(deviceIndexCodes: List<String>): Flow<DeviceDeleteResult> {
        // The type string becomes businessClass in the delete body.
        return deleteEzvizFromSDMC(deviceIndexCodes, "acs")
    }

    /**
     * 重写 删除vms萤石设备方法
     * @param deviceIndexCodes 设备索引码列表
     * @return Flow<DeviceDeleteResult> - 返回删除结果
     * */
    override suspend fun deleteVmsDevices(deviceIndexCodes: List<String>): Flow<DeviceDeleteResult> {
        return deleteEzvizFromSDMC(deviceIndexCodes, "vms")
    }

    /**
     * 实现 添加萤石设备方法
     * @param param [DeviceAddParam] 设备添加参数
     * @param businessType "vms" "acs" "vis"
     * @return Flow<Boolean> - 返回添加结果
     * */
    @SuppressLint("CheckResult")
    protected suspend fun addEzvizToSDMC(param: DeviceAddParam, businessType: String): Flow<Boolean> {
        return flow {
            // Resolving the URL first means a missing service entry fails before any network call.
            val baseUrl = getSdmcBaseUrl()
            // Negotiation must finish before the request is built, because the body needs the
            // encrypted code and the headers need the token and keys.
            val output = negotiateDataWithSDMC(baseUrl, param.verificationCode)
            // This changes the caller's param object. For example, an empty name with serial "ABC"
            // leaves param.deviceName as "ABC" after the call.
            if (param.deviceName.isEmpty()) {
                param.deviceName = param.deviceSerial
            }
            // Only "vis" sends phase and subModel, plus building and unit for most sub-models.
            // Every other type sends only serial, code, name and category.
            val ezvizRequest = if (businessType == "vis") {
                // 子型号为5时不携带楼栋和单元
                val ezvizDevice = if (param.subModel == 5) {
                    SDMCEzvizDevice(
                        ezvizSerial = param.deviceSerial,
                        ezvizVerifyCode = output.encryptVCode,
                        deviceName = param.deviceName,
                        deviceCategory = businessType,
                        phase = param.phase,
                        subModel = param.subModel
                    )
                } else {
                    SDMCEzvizDevice(
                        ezvizSerial = param.deviceSerial,
                        ezvizVerifyCode = output.encryptVCode,
                        deviceName = param.deviceName,
                        deviceCategory = businessType,
                        building = param.building,
                        phase = param.phase,
                        unitId = param.unit,
                        subModel = param.subModel
                    )
                }
                SDMCEzvizAddRequest(
                    regionIndexCode = param.regionId,
                    domainId = param.domainId,
                    ezviz = ezvizDevice
                )
            } else {
                val ezvizDevice = SDMCEzvizDevice(
                    ezvizSerial = param.deviceSerial,
                    ezvizVerifyCode = output.encryptVCode,
                    deviceName = param.deviceName,
                    deviceCategory = businessType
                )
                SDMCEzvizAddRequest(
                    regionIndexCode = param.regionId,
                    domainId = param.domainId,
                    ezviz = ezvizDevice
                )
            }
            // SecuDK, SecuSID and Token all come from the same negotiation run as encryptVCode in
            // the body.
            val headers = HashMap<String, Any>()

            // URL-encoding turns non-ASCII characters into %XX escapes and spaces into '+'.
            val encodedUserIndexCode =
                URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8")
            headers["userId"] = encodedUserIndexCode
            // This is the second token from negotiation, not the client token used for the key
            // exchange.
            headers["Token"] = output.token
            headers["SecuDK"] = output.encryptDataKey // Hex字符串
            headers["SecuSID"] = output.negotiateSecuSID
            headers["comId"] = "dmphone"
            // The target host travels as a header alongside the relative endpoint path. It is not
            // part of the Retrofit path.
            headers["baseUrl"] = baseUrl

            val response = remoteApi.addSdmcEzvizDevice(headers, ezvizRequest)
            // The flow either emits a single true or fails with the server's code and msg. It
            // never emits false.
            if (response.isSuccess()) {
                emit(true)
            } else {
                throw HttpError(response.code, response.msg)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 实现 删除SDMC的萤石设备方法
     * @param deviceIndexCodes 设备索引码列表
     * @param businessType "vms" "acs" "vis"
     * @return Flow<DeviceDeleteResult> - 返回删除结果
     * */
    protected suspend fun deleteEzvizFromSDMC(
        deviceIndexCodes: List<String>,
        businessType: String
    ): Flow<DeviceDeleteResult> {
        // Deletion sends no negotiated keys, only the client token.
        return flow {
            val headers = HashMap<String, Any>()
            // 使用client token
            headers["Token"] = ServiceAccountHelper.getClientToken()

            // 对userId进行URL编码
            val encodedUserIndexCode =
                URLEncoder.encode(ServiceAccountHelper.getUserIndexCode(), "UTF-8")
            headers["userId"] = encodedUserIndexCode
            headers["baseUrl"] = getSdmcBaseUrl()
            headers["comId"] = "dmphone"
            // No local check is made on the list, so an empty list is sent as an empty array.
            val bodyMap = hashMapOf<String, Any?>(
                "deviceIndexCodes" to deviceIndexCodes.toTypedArray(),
                "businessClass" to businessType,
                "deleteEzviz" to 0
            )
            val response = remoteApi.deleteEzvizDevice(headers, MelleraHttp.getRequestBody(bodyMap))
            emit(ResponseUnwrapper.unwrap(response))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取sdmc的基础路径
     * */
    protected fun getSdmcBaseUrl(): String {
        // A missing service entry and a missing URL both throw HttpError with code "-1", so
        // callers handle them like server errors.
        val serviceInfo =
            ServiceAccountHelper.getServiceInfo("sdmc", "sdmcweb")
                ?: throw HttpError("-1", "sdmc serviceInfo is null")
        return serviceInfo.url ?: throw HttpError("-1", "sdmc service info is null")
    }

    /**
     * 执行 SDMC 数据协商
     * @param baseUrl sdmc基础路径
     * @param verificationCode 验证码
     * @see [NegotiateOutput]
     * */
    internal suspend fun negotiateDataWithSDMC(baseUrl: String, verificationCode: String) : NegotiateOutput {
        // The UTF-8 bytes of this random UUID are an input to both encryption calls below, and
        // they are the first argument to encryptToHex.
        val preSecuSID = DHUtils.randomUuid()
        val iv = preSecuSID.toByteArray(Charsets.UTF_8)
        // This id goes into the exchange request and the token seed. The SecuSID used afterwards
        // comes from the response header instead.
        val secuSID = DHUtils.randomUuid()
        val ecdhKey= DHUtils.generateEcdhKey(415)
        val clientKeyParams = DHKeyParams().apply {
            publicKey = ecdhKey
            p = ""
            g = ""
        }
        // The seed is secuSID, then publicKey, p and g, in that order.
        val tokenSeed = secuSID + clientKeyParams.publicKey + clientKeyParams.p + clientKeyParams.g
        val clientToken = ServiceAccountHelper.requestClientToken(tokenSeed)
        val negotiateRequest =
            NegotiateReq(clientKeyParams.p, clientKeyParams.g, secuSID,  clientKeyParams.publicKey,"AES256/CBC/PKCS5Padding", "1")
        val header = HashMap<String, Any>()
        header["baseUrl"] = baseUrl
        header["Token"] = clientToken
        // There are three failure checks in turn: HTTP status, null body, and the body's own code.
        // Each throws HttpError; for example, HTTP 500 gives HttpError("500", message).
        val apiResponse = remoteApi.exchangeDhKey(header, negotiateRequest)
        if (!apiResponse.isSuccessful) {
            throw HttpError(apiResponse.code().toString(), apiResponse.message())
        }
        val negotiateResponse =
            apiResponse.body() ?: throw HttpError("-1", "response body is null")
        if (!negotiateResponse.isSuccess()) {
            throw HttpError(negotiateResponse.code, negotiateResponse.msg)
        }
        val negotiateResult: NegotiateResult =
            ResponseUnwrapper.unwrap(negotiateResponse)

        //从 HTTP 头中获取 SecuSID
        val secuSIDHead = apiResponse.headers()["SecuSID"]!!

        // dataKey 密钥协商
        //从 JSON 的 response.publicKey 获取中台的 ECDH 公钥
        val serverECDHParams = DHUtils.ecdhSplitKey(negotiateResult.publicKey)
        //加密验证码
        val encryptVCode = DHUtils.encryptToBase64(
            verificationCode, iv, serverECDHParams.iv,
        )

        //secuSID 使用 ECDH 协商的 AES 加密后得到 dataKey。
        val encryptDataKey: String =
            DHUtils.encryptToHex(iv, serverECDHParams.key, serverECDHParams.iv)

        //由 secuSID+encryptDataKey 生成 token
        val token = ServiceAccountHelper.requestClientToken(secuSIDHead + encryptDataKey)

        // The add path reads these fields as encryptDataKey, encryptVCode, negotiateSecuSID and
        // token.
        return NegotiateOutput(encryptDataKey, encryptVCode, secuSIDHead, token)
    }

}
