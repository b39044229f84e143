/*
 * Loads VMS data as cold flows that run on the IO dispatcher: cruise lists for a camera, online
 * cameras the current user may view, and encoding-device details. Each call builds a request map
 * with the VMS base URL and credentials plus a body map, passes both to vmsApi and emits the
 * unwrapped result. Device search sends key-exchange values instead of a client token, and can
 * merge in camera privilege and Ezviz verification-code results. Nothing is requested until the
 * returned flow is collected.
 */
package hik.isee.resource.manage.vms.datasource

import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.irds.model.ResourceType
import hik.isee.resource.manage.vms.CruiseParam
import hik.isee.resource.manage.vms.DeviceParam
import hik.isee.resource.manage.vms.EzVerifyCodeParam
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.model.CameraOnlineListBean
import hik.isee.resource.manage.vms.model.CruisesList
import hik.isee.resource.manage.vms.model.VmsDeviceInfoList
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class VmsRemoteDataResource2 : VmsRemoteDataResource() {

    override suspend fun getCruises(param: CruiseParam): Flow<CruisesList> = flow {
        val data = HashMap<String, Any>()
        data["baseUrl"] = vmsUrl
        val token = ServiceAccountHelper.getClientToken()
        data["token"] = token
        val body = HashMap<String, Any>()
        body["cameraIndexCode"] = param.cameraIndexCode
        val nameLike = param.nameLike
        // The filter is sent only when it is non-null and non-empty, so a blank value adds no
        // nameLike field.
        if (!nameLike.isNullOrEmpty()) {
            body["nameLike"] = nameLike
        }
        val response = vmsApi.getCruises(data, body);
        emit(ResponseUnwrapper.unwrap(response))
    }.flowOn(Dispatchers.IO)

    override suspend fun regionCameraOnlineInfo(): Flow<CameraOnlineListBean> = flow {
        val data = HashMap<String, Any>()
        data["baseUrl"] = vmsUrl
        val token = ServiceAccountHelper.getClientToken()
        data["token"] = token
        val userId: String = ServiceAccountHelper.getUserIndexCode();
        // The user code is URL-encoded as UTF-8, so characters such as "/" or "&" become percent
        // escapes before going into the request map.
        val encodeUserId: String = URLEncoder.encode(userId, "UTF-8");
        data["userId"] = encodeUserId
        val body = HashMap<String, Any>()
        body["controlType"] = "view"
        val response = vmsApi.queryOnlineCameras(
            data, MelleraHttp.getRequestBody(body)
        )
        emit(ResponseUnwrapper.unwrap(response))
    }.flowOn(Dispatchers.IO)


    /**
     * 查询设备信息
     * @param [param] 入参
     * @return [VmsDeviceInfoList] 响应结果
     */
    override suspend fun searchDevices(param: DeviceParam): Flow<VmsDeviceInfoList> {
        // Declared as var because it may be rewrapped by up to two combine calls below.
        var flow: Flow<VmsDeviceInfoList> =
            flow {
                // This runs inside the flow builder, so it runs again on each collection, and the
                // same object supplies both the request values and the key fields copied onto the
                // result.
                val dhKeyParams = createDhKeyParams()
                val data = HashMap<String, Any>()
                data["baseUrl"] = vmsUrl
                data["Token"] = dhKeyParams.encryptToken
                data["PublicKey"] = dhKeyParams.publicKey
                data["P"] = dhKeyParams.p
                data["G"] = dhKeyParams.g
                data["AES-supports"] = "AES128/CBC/PKCS5Padding"
                val body = HashMap<String, Any>()
                body["resourceIndexCodes"] = arrayOf(param.deviceIndexCode)
                body["resourceType"] = ResourceType.ENCODE_DEVICE.value()
                body["pageNo"] = param.pageNo
                body["pageSize"] = param.pageSize
                val response = vmsApi.searchDevices(
                    data, MelleraHttp.getRequestBody(body)
                )
                response.run {
                    if (this.isSuccessful) {
                        // A successful HTTP status with no body is reported as HttpError with code
                        // "-1".
                        val responseBody = this.body() ?: throw HttpError("-1", "response body is null")
                        if (!responseBody.isSuccess()) {
                            throw HttpError(responseBody.getCode(), responseBody.getMsg())
                        }
                        val unwrap = ResponseUnwrapper.unwrap(responseBody)
                        val headers = this.headers()
                        // Key fields are attached only when the response has at least one header.
                        // The public key is read from the "PublicKey" header and can be null if
                        // that header is absent.
                        if (headers.size() > 0) {
                            unwrap.privateKey = dhKeyParams.privateKey
                            unwrap.p = dhKeyParams.p
                            unwrap.g = dhKeyParams.g
                            unwrap.publicKey = headers.get("PublicKey")
                        }
                        emit(unwrap)
                    } else {
                        // An HTTP-level failure carries the status code as a string, for example
                        // "500".
                        throw HttpError(
                            this.code().toString(),
                            this.message()
                        )
                    }
                }
            }
        // combine emits only after both flows have emitted, and it sets the privilege on the
        // device list in place. The privilege query uses resourceIndexCode, not deviceIndexCode.
        if (param.needPrivilege) {
            val privilegeParam = PrivilegeParam(param.resourceIndexCode, ResourceType.CAMERA.value())
            val privilegeFlow = cameraPrivilege(privilegeParam)
            flow = combine(flow, privilegeFlow) { deviceList, resourcePrivilege ->
                deviceList.resourcePrivilege = resourcePrivilege
                deviceList
            }
        }
        // This wraps the flow after the privilege step, so when both flags are set the chain is
        // device, then privilege, then verification code.
        if (param.isEzviz) {
            val ezVerifyCodeParam = EzVerifyCodeParam(param.resourceIndexCode)
            val verifyCodeFlow = ezvizVerificationCode(ezVerifyCodeParam)
            flow = combine(flow, verifyCodeFlow) { deviceList, ezvizVerificationCode ->
                deviceList.validateCode = ezvizVerificationCode
                deviceList
            }
        }

        // flowOn moves all upstream work, including the combined flows, onto the IO dispatcher.
        return flow.flowOn(Dispatchers.IO)
    }

}
