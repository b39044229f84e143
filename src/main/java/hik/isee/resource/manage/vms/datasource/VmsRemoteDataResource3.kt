/*
 * Fetches regions, devices, capture pictures, platform time and encrypted Ezviz settings from the
 * VMS server and a region repository, returning each result as a cold Flow. Region and device
 * queries go through irdsResource, and their results are mapped into Vms model types by
 * convertRegions and toVmsDeviceInfo. Calls that need secrets first collect getDataKeyFlow, which
 * gets a client token, negotiates a data key and passes the new token and SecuSID to the next
 * request. That request's SecuDK header then decrypts the returned fields. searchDevices joins
 * device details, privileges and a verification code with combine.
 */
package hik.isee.resource.manage.vms.datasource

import android.annotation.SuppressLint
import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.common.hi.framework.manager.HiErrorManager
import hik.common.isms.security.DHKeyParams
import hik.common.isms.security.DHUtils
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.irds.DeviceDetailsParam
import hik.isee.resource.manage.irds.IrdsRemoteDataSource
import hik.isee.resource.manage.irds.RegionRepository
import hik.isee.resource.manage.irds.model.CascadeType
import hik.isee.resource.manage.irds.model.DeviceBean
import hik.isee.resource.manage.irds.model.RegionList
import hik.isee.resource.manage.irds.model.ResourceType
import hik.isee.resource.manage.vms.CaptureCameraParam
import hik.isee.resource.manage.vms.CapturePictureParam
import hik.isee.resource.manage.vms.DeviceParam
import hik.isee.resource.manage.vms.EzVerifyCodeParam
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.RegionParam
import hik.isee.resource.manage.vms.RootRegionParam
import hik.isee.resource.manage.vms.model.CapturePictureList
import hik.isee.resource.manage.vms.model.CaptureResourceList
import hik.isee.resource.manage.vms.model.CurrentPlatformTime
import hik.isee.resource.manage.vms.model.DHKeyParamsEx
import hik.isee.resource.manage.vms.model.EzvizConfig
import hik.isee.resource.manage.vms.model.EzvizConfigConstant
import hik.isee.resource.manage.vms.model.VmsDeviceInfo
import hik.isee.resource.manage.vms.model.VmsDeviceInfoList
import hik.isee.resource.manage.vms.model.VmsRegionBean
import hik.isee.resource.manage.vms.model.VmsRegionList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.net.URLEncoder
import java.util.Objects

/**
 * Vms 资源 远程数据源
 *
 */
open class VmsRemoteDataResource3 : VmsRemoteDataResource2() {

  /**
   * One repository instance is created with this object and shared by childRegions, rootRegions
   * and searchDevices.
   */
  private val irdsResource: RegionRepository = IrdsRemoteDataSource()

  /**
   * 通过 dh 协商密钥 token
   */
  private fun getDataKeyFlow() = flow {
    // The client token is requested for the SecuSID followed by publicKey, p and g, in that order,
    // so a fresh SecuSID and fresh key strings are made on every collection.
    val dhKeyParams = createKeyParams()
    val negotiateSecuSID = DHUtils.randomUuid()
    // A random UUID's bytes act as the AES key; below it is encrypted with key and iv split from
    // the server's publicKey and stored as encryptDataKey.
    val aesKey = DHUtils.randomUuid().toByteArray()
    val keyToken = ServiceAccountHelper.requestClientToken(
      negotiateSecuSID + dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g
    )
    // Without a token the flow stops before any request: the last framework error becomes an
    // HttpError with a hex code (code 255 gives "ff"), or "-2" if no error was recorded.
    if (keyToken.isNullOrEmpty()) {
      HiErrorManager.getLastError()?.let {
        val errorCode = Integer.toHexString(it.errorCode)
        throw HttpError(errorCode, it.errorMessage)
      } ?: throw HttpError("-2", "current not keepLive")
    }
    val headerMap = hashMapOf<String, Any>("baseUrl" to vmsUrl, "token" to keyToken)
    // 构建请求参数并协商密钥
    val params = hashMapOf<String, Any>(
      "PublicKey" to dhKeyParams.publicKey,
      "SecuSID" to negotiateSecuSID,
      "P" to dhKeyParams.p,
      "G" to dhKeyParams.g,
      "AES-supports" to "AES256/CBC/PKCS5Padding",
      "CurveType" to "1"
    )
    // The request body offers the public key, SecuSID and AES256/CBC/PKCS5Padding support.
    val rsp = vmsApi.negotiateDataKey(headerMap, MelleraHttp.getRequestBody(params))
    // A failed HTTP status throws with the status code as its code, so the callers' map steps
    // never run.
    if (!rsp.isSuccessful) {
      throw HttpError(rsp.code().toString(), rsp.message())
    }
    val body = rsp.body() ?: throw HttpError("-1", "response body is null")
    val result = ResponseUnwrapper.unwrap(body)
    val header = rsp.headers()
    // 请求中后续需要的协商密钥
    val negotiateSecuSIDEx = if (header != null && header.size() > 0) {
      header["SecuSID"] ?: throw HttpError("-1", "SecuSID is null")
    } else {
      ""
    }
    // aesKey 加密 后的密钥，后续解密需要用到
    val dhKeys = DHUtils.ecdhSplitKey(result.publicKey)
    val encrypt = DHUtils.encryptToHex(aesKey, dhKeys.key, dhKeys.iv)
    // 新的密钥 token
    val newKeyToken = ServiceAccountHelper.requestClientToken(negotiateSecuSIDEx)
    result.encryptDataKey = encrypt
    result.negotiateSecuSID = negotiateSecuSIDEx
    result.token = newKeyToken
    // Emits exactly one value; because the flow is cold, every collection repeats both token
    // requests and the negotiation.
    emit(result)
  }

  /**
   * Used by getDataKeyFlow and createDhKeyParams, so each call produces new key material; the
   * generated ECDH key is stored in publicKey, and p and g are set to "".
   */
  private fun createKeyParams(): DHKeyParams {
    val privateKey = DHUtils.generateEcdhKey(415)
    return DHKeyParams().apply {
      this.publicKey = privateKey
      this.p = ""
      this.g = ""
    }
  }

  /**
   * A null input, a null list or an empty list all return a default VmsRegionList, so paging
   * values are dropped in those cases.
   */
  private fun convertRegions(regionList: RegionList?): VmsRegionList {
    val list = regionList?.list
    if (regionList == null || list == null || list.isEmpty()) {
      return VmsRegionList()
    }
    return VmsRegionList().apply {
      this.pageNo = regionList.pageNo
      this.pageSize = regionList.pageSize
      this.total = regionList.total
      this.list = list.map { bean ->
        VmsRegionBean().apply {
          this.name = bean.name
          this.isCascade = bean.isCascade
          this.externalIndexCode = bean.externalIndexCode
          this.parentIndexCode = bean.parentIndexCode
          this.regionIndexCode = bean.regionIndexCode
          // Path separators change from "@" to ",", e.g. "a@b@c" becomes "a,b,c"; a null path
          // stays null.
          this.regionPath = bean.regionPath?.replace("@", ",")
          this.order = bean.order
          this.hasAuth = bean.hasAuth
        }
      }
    }
  }

  @SuppressLint("NewApi")
  private fun toVmsDeviceInfo(bean: DeviceBean): VmsDeviceInfo {
    return VmsDeviceInfo().apply {
      this.ip = bean.ip
      // A null port or netZoneId throws a NullPointerException, which fails the searchDevices flow
      // that calls this.
      this.port = Objects.requireNonNull(bean.port)!!.toInt()
      this.devSerialNum = bean.devSerialNum
      this.deviceIndexCode = bean.deviceCode
      this.deviceType = bean.deviceType
      this.indexCode = bean.indexCode
      this.netZoneId = Objects.requireNonNull(bean.netZoneId)!!.toInt()
      this.belongIndexCode = bean.belongIndexCode
      this.name = bean.name
      this.resourceType = bean.resourceType
      this.regionIndexCode = bean.regionIndexCode
      this.createTime = bean.createTime
      this.deviceKey = bean.deviceKey
      this.manufacturer = bean.manufacturer
      this.updateTime = bean.updateTime
      this.userName = bean.userName
      this.password = bean.password
      this.treatyType = bean.treatyType
    }
  }

  /**
   * Runs the same empty-token check as getDataKeyFlow, but the token covers only publicKey, p and
   * g, with no SecuSID and no network negotiation.
   */
  override fun createDhKeyParams(): DHKeyParamsEx {
    val keyParams = createKeyParams()
    val token = ServiceAccountHelper.requestClientToken(keyParams.publicKey + keyParams.p + keyParams.g)
    if (token.isNullOrEmpty()) {
      HiErrorManager.getLastError()?.let {
        val errorCode = Integer.toHexString(it.errorCode)
        throw HttpError(errorCode, it.errorMessage)
      } ?: throw HttpError("-2", "current not keepLive")
    }
    return DHKeyParamsEx(token, keyParams)
  }

  /**
   * 通过 dh 协商密钥，获取萤石密钥
   */
  override suspend fun accessToken(): Flow<EzvizConfig> {
    // Once a previous call has filled EzvizConfigConstant, a one-value flow is returned from those
    // static fields with no negotiation or request.
    if (EzvizConfigConstant.haveEzvizConfig()) {
      return flow {
        emit(EzvizConfig().apply {
          this.ezvizToken = EzvizConfigConstant.EZVIZ_ACESS_TOKEN
          this.ezvizAppKey = EzvizConfigConstant.EZVIZ_APP_KEY
        })
      }
    }
    // flowOn(Dispatchers.IO) moves both the key negotiation and this config request onto the IO
    // dispatcher.
    return getDataKeyFlow().map { keyInfo ->
      val params = hashMapOf<String, Any>(
        "baseUrl" to vmsUrl,
        "Token" to keyInfo.token,
        "SecuSID" to keyInfo.negotiateSecuSID
      )
      // Both config values are requested in one call and decrypted with the same derived key.
      val configNames = arrayOf("ezviz_token", "ezviz_app_key")
      val body = hashMapOf<String, Any?>("configNames" to configNames)
      val rsp = vmsApi.fetchEzvizConfig(params, MelleraHttp.getRequestBody(body))
      if (!rsp.isSuccessful) {
        throw HttpError(rsp.code().toString(), rsp.message())
      }
      val bodyContent = rsp.body() ?: throw HttpError("-1", "response body is null")
      val result = ResponseUnwrapper.unwrap(bodyContent)
      val headers = rsp.headers()
      // Decryption and caching happen only when the response has headers. Otherwise the result is
      // returned as received, and the static cache stays empty, so the next call negotiates again.
      headers?.let {
        if (it.size() > 0) {
          val ekey = it["SecuDK"]
          val decryptKey = DHUtils.ecdhSplitKey(keyInfo.publicKey)
          // The SecuDK header is decrypted with key and iv split from keyInfo.publicKey; the
          // resulting secDk, with the same iv, then decrypts each config field.
          val secDk = DHUtils.decryptHexToBytes(ekey, decryptKey.key, decryptKey.iv)
          val ezviz_app_key =
            DHUtils.decryptAes(result.ezvizAppKey, secDk, decryptKey.iv)
          val ezviz_acess_token =
            DHUtils.decryptAes(result.ezvizToken, secDk, decryptKey.iv)
          EzvizConfigConstant.EZVIZ_APP_KEY = ezviz_app_key
          EzvizConfigConstant.EZVIZ_ACESS_TOKEN = ezviz_acess_token
          result.apply {
            this.ezvizAppKey = ezviz_app_key
            this.ezvizToken = ezviz_acess_token
          }
        }
      }
      result
    }.flowOn(Dispatchers.IO)
  }

  override suspend fun childRegions(param: RegionParam): Flow<VmsRegionList> {
    // The VMS parameter is mapped to the repository's RegionParam with cascadeType fixed to ALL
    // and resourceType fixed to CAMERA.
    return irdsResource.fetchSubRegions(
      param = param.run {
        hik.isee.resource.manage.irds.RegionParam(
          parentRegionCode = this.parentRegionCode,
          pageNo = this.pageNo,
          pageSize = this.pageSize,
          cascadeType = CascadeType.ALL,
          resourceType = ResourceType.CAMERA
        )
      }
    ).map {
      convertRegions(it)
    }.flowOn(Dispatchers.IO)
  }

  /**
   * Uses the stored client token with no negotiation and no flowOn, so the request runs in the
   * collector's context.
   */
  override suspend fun currentPlatformTime(): Flow<CurrentPlatformTime> {
    return flow {
      val params = hashMapOf<String, Any>(
        "baseUrl" to vmsUrl,
        "token" to ServiceAccountHelper.getClientToken()
      )
      val response = vmsApi.getCurrentTime(params = params)
      emit(ResponseUnwrapper.unwrap(response))
    }
  }

  /**
   * 获取萤石验证码
   */
  override suspend fun ezvizVerificationCode(param: EzVerifyCodeParam):Flow<String> {
    return getDataKeyFlow().map { keyInfo ->
      val params = hashMapOf<String, Any>(
        "baseUrl" to vmsUrl,
        "Token" to keyInfo.token,
        "SecuSID" to keyInfo.negotiateSecuSID
      )
      val body = hashMapOf<String, Any?>("cameraIndexCode" to param.cameraIndexCode)
      val rsp = vmsApi.fetchEzvizValidateCode(params, MelleraHttp.getRequestBody(body))
      if (!rsp.isSuccessful) {
        throw HttpError(rsp.code().toString(), rsp.message())
      }
      val bodyContent = rsp.body() ?: throw HttpError("-1", "response body is null")
      val result = ResponseUnwrapper.unwrap(bodyContent)
      // When isEncrypt is 0, "" is returned. When it is 1 with an empty key, the flow fails with
      // "0x3d00015". Any other case reaches decryption.
      val isEncrypt = result.isEncrypt
      var safeWatchKey = result.ezvizSafeWatchKey
      // 未加密不需要解密
      if (isEncrypt == 0) {
        safeWatchKey = ""
      } else {
        if (isEncrypt == 1 && safeWatchKey.isNullOrEmpty()) {
          throw HttpError("0x3d00015", "need verifyCode")
        }
        val headers = rsp.headers()
        // Without response headers, the key is returned exactly as the server sent it.
        headers?.let {
          if (it.size() > 0) {
            // An empty negotiated publicKey fails with the same "need verifyCode" error before any
            // decryption is tried.
            keyInfo.publicKey.takeUnless { key -> key.isNullOrEmpty() } ?: throw HttpError(
              "0x3d00015",
              "need verifyCode"
            )
            val ekey = it["SecuDK"]
            val decryptKey = DHUtils.ecdhSplitKey(keyInfo.publicKey)
            val secDk = DHUtils.decryptHexToBytes(ekey, decryptKey.key, decryptKey.iv)
            safeWatchKey = DHUtils.decryptAes(safeWatchKey, secDk, decryptKey.iv)
          }
        }
      }
      safeWatchKey
    }.flowOn(Dispatchers.IO)
  }

  override suspend fun queryPictureInfos(param: CapturePictureParam): Flow<CapturePictureList> {
    return flow {
      // The user index code is URL-encoded as UTF-8 before use, and domainId comes from the
      // multi-route id; this request also has no flowOn.
      val params = hashMapOf<String, Any>(
        "baseUrl" to vmsUrl,
        "token" to ServiceAccountHelper.getClientToken(),
        "userId" to URLEncoder.encode(
          ServiceAccountHelper.getUserIndexCode(),
          "UTF-8"
        ), "domainId" to ServiceAccountHelper.getMultiRouteId()
      )
      val body = hashMapOf<String, Any?>(
        "pageNo" to param.pageNo,
        "pageSize" to param.pageSize,
        "cameraIndexCodes" to param.cameraIndexCodes,
        "startTime" to param.startTime,
        "endTime" to param.endTime,
        "sort" to param.sort,
        "netProtocol" to "https",
      )
      val response = vmsApi.queryPictureInfos(params, MelleraHttp.getRequestBody(body))
      emit(ResponseUnwrapper.unwrap(response))
    }
  }

  override suspend fun rootRegions(param: RootRegionParam): Flow<VmsRegionList> {
    // Only ResourceType.CAMERA is sent; no field of param reaches the request.
    return irdsResource.fetchRootRegions(param = hik.isee.resource.manage.irds.RootRegionParam(
      resourceType = ResourceType.CAMERA
    )).map {
      convertRegions(it)
    }.flowOn(Dispatchers.IO)
  }

  override suspend fun searchCaptureCamera(param: CaptureCameraParam): Flow<CaptureResourceList> {
    // Runs in the collector's context, like queryPictureInfos.
    return flow {
      val params = hashMapOf<String, Any>(
        "baseUrl" to vmsUrl,
        "token" to ServiceAccountHelper.getClientToken(),
        "userId" to URLEncoder.encode(
          ServiceAccountHelper.getUserIndexCode(),
          "UTF-8"
        )


      )
      val body = hashMapOf<String, Any?>(
        "pageNo" to param.pageNo,
        "pageSize" to param.pageSize,
        "searchName" to param.searchName,
      )
      // 区域编码为空时不传递
      param.regionIndexCode?.let {
        body["regionIndexCode"] = it
      }
      val body2 = MelleraHttp.getRequestBody(body)
      val rsp = vmsApi.searchPictures(params, body2)
      emit(ResponseUnwrapper.unwrap(rsp))
    }
  }

  @SuppressLint("NewApi")
  override suspend fun searchDevices(param: DeviceParam): Flow<VmsDeviceInfoList> {
    // Asks for exactly one device. A null or empty answer throws; otherwise only the first entry
    // is wrapped, with total and pageNo both set to 1.
    val detailFlow = irdsResource.fetchDeviceDetails(
      DeviceDetailsParam(arrayOf(param.deviceIndexCode))
    ).map { devices ->
      if (devices.isNullOrEmpty()) {
        throw HttpError("-1", "DeviceBean list is null")
      }
      return@map VmsDeviceInfoList().apply {
        this.total = 1
        this.pageNo = 1
        this.list = mutableListOf(toVmsDeviceInfo(devices[0]))
      }
    }
    // With needPrivilege, the camera privilege is looked up by resourceIndexCode, not
    // deviceIndexCode, and attached once both flows have emitted.
    val baseFlow: Flow<VmsDeviceInfoList> = if (!param.needPrivilege) {
      detailFlow
    } else {
      detailFlow.combine(
        cameraPrivilege(PrivilegeParam(param.resourceIndexCode, ResourceType.CAMERA.value()))
      ) { list, pv ->
        list.apply {
          this.resourcePrivilege = pv
        }
      }
    }
    // Non-Ezviz devices return here. Otherwise a verification code, fetched through its own key
    // negotiation, is combined in, and an error in any joined flow fails the whole result.
    if (!param.isEzviz) {
      return baseFlow.flowOn(Dispatchers.IO)
    }
    return baseFlow.combine(
      ezvizVerificationCode(EzVerifyCodeParam(param.resourceIndexCode))
    ) { list, verifyCode ->
      list.apply {
        this.validateCode = verifyCode
      }
    }.flowOn(Dispatchers.IO)
  }
}
