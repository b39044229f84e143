/*
 * Uploads pictures and recordings to storage servers, builds signed download URLs and fetches
 * recorded video. Every public operation starts with storageDeviceList, which runs a key
 * negotiation (getDataKey) against the sac service and then decrypts each device's secretKey with
 * the negotiated key. Uploads go on through filterPool, which picks a device and its storage pool,
 * and then bestNode, which asks that device for a node whose gateway receives the multipart body.
 * RequestSigner signs each request from a method, content type, timestamp, resource path and the
 * device's access and secret keys, and the Date header carries the same timestamp.
 */
package hik.isee.mediasource.asw

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.MimeTypeMap
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.gxlog.GLog
import com.mellera.http.MelleraHttp
import com.mellera.http.HttpError
import hik.common.isms.security.DHUtils
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.mediasource.asw.model.AswUrl
import hik.isee.mediasource.asw.model.NegotiateResult
import hik.isee.mediasource.asw.model.PoolInfo
import hik.isee.mediasource.asw.model.RecordContent
import hik.isee.mediasource.asw.model.StorageDevice
import hik.isee.mediasource.util.RequestSigner
import hik.isee.mediasource.util.SignedRequest
import hik.isee.mediasource.util.SignedRequest.SignedRequestBuilder
import hik.isee.mediasource.util.uriToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.HttpException
import java.io.File

/**
 * Log tag for the error and redirect messages written while fetching recordings.
 */
private const val ELS_REPOSITORY = "ElsRepository"

/**
 * Implements RecordRepository over HTTP. Its only state is the lazily created API service. It
 * writes poolInfo and bestNode onto the StorageDevice objects it works with.
 */
class AswRemoteDataSource : RecordRepository {

    /**
     * Created on the first getApi() call and reused by every later request; Kotlin's default lazy
     * is synchronized, so concurrent first calls still create one instance.
     */
    private val serviceLazy = lazy {
        MelleraHttp.getInstance().create(MediaSourceApi::class.java)
    }

    /**
     * 上传图片，返回读图URL和存储设备id
     *
     * @param picture 文件的Uri
     */
    @SuppressLint("MissingPermission")
    override suspend fun readRecordContent(
        picture: Uri
    ): RecordContent {
        // 获取最优节点信息
        val storageDevice = bestNode()

        // 请求头: /HikCStor/Picture/Write POST
        val reqTime = RequestSigner.currentIsoTime()
        // bestNode() has already run negotiation, device selection, pool selection and node
        // selection, so storageDevice carries decrypted keys, poolInfo and bestNode before these
        // headers are built.
        val headers = hashMapOf<String, Any>()
        val reqUri = "/HikCStor/Picture/Write"
        val reqContentType = "multipart/form-data"
        // The picture goes to the best node's gateway IP and port, not to the device's uploadUrl.
        headers["baseUrl"] = "http://${storageDevice.bestNode?.gatewayIP}" +
                ":${storageDevice.bestNode?.gatewayPort}/"
        // The signature covers POST, the multipart content type, reqTime and the resource path,
        // and the Date header below is set to that same reqTime string.
        headers["Authorization"] = RequestSigner.buildHikcstorAuthorization(
            "POST",
            "",
            reqContentType,
            reqTime,
            reqUri,
            storageDevice.secretKey,
            storageDevice.accessKey
        )
        headers["Date"] = reqTime
        // Asks the server to close the connection after this upload instead of keeping it for
        // reuse.
        headers["Connection"] = "close"
        val file = picture.uriToFile()
        // PictureLength and TimeStamp come from the file itself (size in bytes, last-modified
        // milliseconds), and PoolID and Token come from the pool and node chosen above.
        val requestBody = SignedRequestBuilder("elsphone").apply {
            setOptions(SignedRequest.DEFAULT_OPTIONS)
            addParam("SerialID", DeviceUtils.getUniqueDeviceId())
            addParam("PoolID", storageDevice.poolInfo?.poolId)
            addParam("TimeStamp", file.lastModified().toString())
            addParam("PictureType", "1")
            addParam("Token", storageDevice.bestNode?.token)
            addParam("PictureLength", file.length().toString())
            // The part's content type is looked up from the file extension, and the part is named
            // after the file without its extension.
            addFile(
                "Picture",
                file.nameWithoutExtension,
                RequestBody.create(
                    MediaType.parse(
                        MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(file.extension)
                    ),
                    file
                )
            )
        }.build()
        // A missing pictureUrl or device id becomes an empty string rather than null.
        return RecordContent(
            getApi().writePicture(headers, requestBody).pictureUrl ?: "",
            storageDevice.deviceId() ?: ""
        )
    }

    /**
     * 获取重定向后的录像地址和请求头
     *
     * @param recordUrl 录像地址
     * @param svrIndexCode 存储服务器编号
     */
    override suspend fun getDeviceInfo(
        recordUrl: String,
        svrIndexCode: String
    ): Flow<AswUrl> {
        // The flow is cold: device lookup and the signed request run only when it is collected,
        // and flowOn moves that work to the IO dispatcher.
        return flow<AswUrl> {
            // Matches svrIndexCode against either bicDeviceID or deviceID; with several matches
            // the first is used, and with none an HttpError is thrown.
            val storageDevices = storageDeviceList().filter {
                it.bicDeviceID == svrIndexCode || it.deviceID == svrIndexCode
            }
            if (storageDevices.isEmpty()) {
                throw HttpError("0x03d80005", "图片存储服务器不存在")
            }
            val storageDevice = storageDevices[0]
            val reqUri = buildStreamUrl(recordUrl)
            val reqTime = RequestSigner.currentIsoTime()
            val headers = hashMapOf<String, String>()
            headers["baseUrl"] = storageDevice.uploadUrl()
            // GET with empty content fields, signed over the download path built from recordUrl.
            headers["Authorization"] = RequestSigner.buildStorageAuthorization(
                "GET",
                "",
                "",
                reqTime,
                reqUri,
                storageDevice.secretKey,
                storageDevice.accessKey
            )
            headers["Date"] = reqTime
            try {
                // Only the failure path emits, so if fetchDetail returns normally the flow
                // completes with no value.
                getApi().fetchDetail(headers, reqUri)
            } catch (throwable: Throwable) {
                GLog.e(ELS_REPOSITORY, "Throwable：${throwable.localizedMessage}")
                if (throwable is HttpException) {
                    // OkHttp follows redirects itself, so the raw response's request is the last
                    // one sent, and its URL is the redirected address.
                    val aswUrl =
                        throwable.response()?.raw()?.request()?.url()?.url()
                    GLog.e(ELS_REPOSITORY, "重定向地址：$aswUrl")
                    // baseUrl is removed so the emitted map holds only Authorization and Date,
                    // signed for reqUri, for the caller to send with the redirected URL.
                    headers.remove("baseUrl")
                    emit(AswUrl(aswUrl!!, headers))
                } else {
                    // Errors other than HTTP errors go to the collector unchanged.
                    throw throwable
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 下载录像到 path，成功后发出 path
     */
    override suspend fun getPlaybackUri(
        recordUrl: String,
        svrIndexCode: String,
        path: String
    ): Flow<String> {
        return flow<String> {
            val storageDevices = storageDeviceList().filter {
                it.bicDeviceID == svrIndexCode || it.deviceID == svrIndexCode
            }
            if (storageDevices.isEmpty()) {
                throw HttpError("0x03d80005", "图片存储服务器不存在")
            }
            val storageDevice = storageDevices[0]
            val reqUri = buildStreamUrl(recordUrl)
            val reqTime = RequestSigner.currentIsoTime()
            val headers = hashMapOf<String, String>()
            headers["baseUrl"] = storageDevice.uploadUrl()
            headers["Authorization"] = RequestSigner.buildStorageAuthorization(
                "GET",
                "",
                "",
                reqTime,
                reqUri,
                storageDevice.secretKey,
                storageDevice.accessKey
            )
            headers["Date"] = reqTime
            try {
                getApi().fetchDetail(headers, reqUri)
            } catch (throwable: Throwable) {
                GLog.e(ELS_REPOSITORY, "Throwable：${throwable.localizedMessage}")
                if (throwable is HttpException) {
                    val aswUrl =
                        throwable.response()?.raw()?.request()?.url()?.url()
                    GLog.e(ELS_REPOSITORY, "重定向地址：$aswUrl")
                    // Keeps only the redirect's host and port; the same reqUri, Authorization and
                    // Date are sent again to that host.
                    headers["baseUrl"] = "http://${aswUrl?.authority}/"
                    val response = getApi().fetchResponse(headers, reqUri)
                    if (response.isSuccessful) {
                        // The body is written to path before path is emitted, so a collector that
                        // receives path finds the file already written.
                        FileIOUtils.writeFileFromIS(File(path), response.body()?.byteStream())
                        emit(path)
                    } else {
                        // A non-2xx reply is thrown as HttpException and is not caught again
                        // inside this flow.
                        throw HttpException(response)
                    }
                } else {
                    throw throwable
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取带签名的图片下载地址
     *
     * @param recordUrl 图片uri
     * @param svrIndexCode 图片存储服务器
     */
    override suspend fun getStreamUrl(
        recordUrl: String,
        svrIndexCode: String
    ): Flow<String> {
        // Builds the URL locally, with no network request besides the device-list lookup.
        return flow {
            val storageDevices = storageDeviceList().filter {
                it.bicDeviceID == svrIndexCode || it.deviceID == svrIndexCode
            }
            if (storageDevices.isEmpty()) {
                throw HttpError("0x03d80005", "图片存储服务器不存在")
            }
            val storageDevice = storageDevices[0]
            // Expires is in epoch seconds, 1440 s after now; for example, now at 1,700,000,000 s
            // gives Expires=1,700,001,440.
            val expires = System.currentTimeMillis() / 1000 + 1440
            val canonicalURI = storageDevice.downloadUrl()
            // Signs with expires in the date position and recordUrl as the resource, using only
            // the secretKey; the accessKey goes into the URL in plain form.
            val signature = RequestSigner.computeHikcstorSignature(
                "GET",
                "",
                "",
                expires.toString(),
                recordUrl,
                storageDevice.secretKey
            )
            // Each parameter is appended with a leading '&' straight after recordUrl, giving
            // downloadUrl() + recordUrl + &AccessKeyId=…&Expires=…&Signature=…&Algorithm=0.
            val builder = StringBuilder().append(recordUrl)
                .append("&AccessKeyId=")
                .append(storageDevice.accessKey)
                .append("&Expires=")
                .append(expires)
                .append("&Signature=")
                .append(signature)
                .append("&Algorithm=0")
            val queryString = builder
                .toString()
            val streamUrl = canonicalURI + queryString

            emit(streamUrl)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取存储设备
     */
    suspend fun storageDeviceList(): List<StorageDevice> {
        // Each call runs a new key negotiation, so every operation costs a negotiation request
        // before the device-list request.
        val negotiateResult = getDataKey()
        val publicKey = negotiateResult.publicKey
        // Sends the second client token and the SecuSID that the server issued during negotiation.
        val response = getApi().getStorageDeviceList(
            negotiateResult.encryptToken, getSacUrl(), negotiateResult.negotiateSecuSID
        )

        val headers = response.headers()
        val body = response.body()
        if (response.isSuccessful && body!!.isSuccess) {
            var secuDk = ""
            if (headers.size() > 0) {
                // The SecuDK response header holds the data key in encrypted hex form.
                val secuDkHeader = headers["SecuDK"]
                if (!secuDkHeader.isNullOrEmpty()) {
                    secuDk = secuDkHeader
                }
            }
            // The key and iv split from the negotiated public key decrypt SecuDK into dk, and then
            // dk with that same iv decrypts each device's secretKey.
            val r = DHUtils.ecdhSplitKey(publicKey)
            val dk = DHUtils.decryptHexToBytes(secuDk, r.key, r.iv)
            val data = body.data

            // 根据dk解析出真实的数据 deviceInfo 里面 设备secretKey
            val list = ArrayList<StorageDevice>()
            data.deviceInfo?.forEach {
                // Device objects are changed in place, and a null secretKey stays null.
                it.secretKey = it.secretKey?.let { secretKey ->
                    //设备信息密文
                    DHUtils.decryptAes(secretKey, dk, r.iv)
                }
                list.add(it)
            }
            return list
        } else {
            // The error code and message come from the body when present, otherwise from the HTTP
            // status code and reason.
            throw HttpError(
                body?.code ?: response.code().toString(),
                body?.msg ?: response.message()
            )
        }
    }

    /**
     * Chooses the first device of type 3 and then a pool on it through a signed PoolList request
     * to that device's uploadUrl.
     */
    private suspend fun filterPool(): StorageDevice {
        val storageDeviceList = storageDeviceList()
        // 通过设备类型筛选出 图片存储服务器
        val filter = storageDeviceList.filter { it.deviceType == 3 }
        if (filter.isEmpty()) {
            throw HttpError("0x03d80001", "未配置图片存储服务器")
        }
        // 取第一个图片存储服务器
        val storageDevice = filter[0]
        // 1. 请求 /HikCStor/PoolList GET 获取存储池信息
        val poolListUrl = storageDevice.uploadUrl()
        val reqUri = "/HikCStor/PoolList"
        val reqTime = RequestSigner.currentIsoTime()
        val headers = hashMapOf<String, Any>()
        headers["baseUrl"] = poolListUrl
        headers["Authorization"] = RequestSigner.buildHikcstorAuthorization(
            "GET",
            "",
            "",
            reqTime,
            reqUri,
            storageDevice.secretKey,
            storageDevice.accessKey
        )
        headers["Date"] = reqTime

        val poolInfoList =
            getApi().getPoolInfoList(headers, reqUri)
        // selectPool returns null for a missing, empty or unsuitable pool list, which becomes this
        // storage-space HttpError.
        val poolInfo = selectPool(poolInfoList?.list) ?: throw HttpError(
            "0x03d80002", "图片存储服务器存储空间不足"
        )
        // Stored on the device so that bestNode and the upload form fields can read the pool id.
        storageDevice.poolInfo = poolInfo
        return storageDevice
    }

    @SuppressLint("MissingPermission")
    private suspend fun bestNode(): StorageDevice {
        val storageDevice = filterPool()

        // 请求头: /HikCStor/BestNode GET
        val reqTime = RequestSigner.currentIsoTime()
        val headers = hashMapOf<String, Any>()
        // The query string is both the request path and the signed resource, so SerialID, PoolID
        // and Replication=1 are covered by the signature.
        val query = StringBuilder()
            .append("/HikCStor/BestNode")
            .append("?SerialID=")
            .append(DeviceUtils.getUniqueDeviceId())
            .append("&PoolID=")
            .append(storageDevice.poolInfo?.poolId)
            .append("&Replication=")
            .append("1").toString()
        headers["baseUrl"] = storageDevice.uploadUrl()
        headers["Authorization"] = RequestSigner.buildHikcstorAuthorization(
            "GET",
            "",
            "",
            reqTime,
            query,
            storageDevice.secretKey,
            storageDevice.accessKey
        )
        headers["Date"] = reqTime
        val bestNode = getApi().getBestNode(headers, query)
        // Stored on the device so the upload methods can read the gateway address and token.
        storageDevice.bestNode = bestNode
        return storageDevice
    }

    /**
     * 密钥协商响应
     */
    private suspend fun getDataKey(): NegotiateResult {
        // createKeyInfo supplies the client public key and the P and G values sent for
        // negotiation.
        val keyInfo = RequestSigner.createKeyInfo()
        val secuSID = DHUtils.randomUuid()
        val token = DHUtils.randomUuid()
        // The first client token is requested over secuSID, publicKey, P and G joined in that
        // order.
        val encryptToken = ServiceAccountHelper.requestClientToken(
            secuSID + keyInfo.publicKey + keyInfo.p + keyInfo.g
        )
        val negotiateParams = hashMapOf<String, Any>()
        negotiateParams["PublicKey"] = keyInfo.publicKey
        negotiateParams["SecuSID"] = secuSID
        negotiateParams["P"] = keyInfo.p
        negotiateParams["G"] = keyInfo.g
        negotiateParams["AES-supports"] = "AES256/CBC/PKCS5Padding"
        negotiateParams["CurveType"] = "1"
        val response = getApi().negotiateDataKeys(
            encryptToken, getSacUrl(), MelleraHttp.getRequestBody(negotiateParams)
        )
        val headers = response.headers()
        val body = response.body()
        if (response.isSuccessful && body!!.isSuccess) {
            var negotiateSecuSID = ""
            if (headers.size() > 0) {
                // The server's SecuSID arrives as a response header and stays empty if the header
                // is missing.
                val secuSIDHeader = headers["SecuSID"]
                if (!secuSIDHeader.isNullOrEmpty()) {
                    negotiateSecuSID = secuSIDHeader
                }
            }

            val negotiateResult = body.data
            // The server public key, split into key and iv, encrypts the random token as
            // encryptDataKey.
            val serverKeyInfo = DHUtils.ecdhSplitKey(negotiateResult?.publicKey)

            val encryptDataKey = DHUtils.encryptToHex(
                token.toByteArray(), serverKeyInfo.key, serverKeyInfo.iv
            )

            // A second client token is requested over the negotiated SecuSID, and
            // storageDeviceList sends this one.
            val encryptToken2 =
                ServiceAccountHelper.requestClientToken(negotiateSecuSID)
            // Results are written onto the returned body object, so the caller gets the server
            // public key and these three values together.
            negotiateResult.encryptDataKey = encryptDataKey
            negotiateResult.negotiateSecuSID = negotiateSecuSID
            negotiateResult.encryptToken = encryptToken2

            return negotiateResult
        } else {
            throw HttpError(
                body?.code ?: response.code().toString(),
                body?.msg ?: response.message()
            )
        }
    }

    /**
     * Looks up the sac service info and returns its url, or an empty string when the lookup gives
     * no info.
     */
    private fun getSacUrl(): String {
        val serviceSacNameSAC = "sac"
        val iSecPhoneServiceName = "sac"
        val serviceInfo = serviceSacNameSAC?.let {
            iSecPhoneServiceName?.let {
                ServiceAccountHelper.getServiceInfo(
                    it, serviceSacNameSAC
                )
            }
        }
        return serviceInfo?.url ?: ""
    }

    private fun buildStreamUrl(recordUrl: String): String {
        // recordUrl is made absolute only so that Uri.parse can read its range query parameter;
        // the host is not used afterwards.
        val parseRecordUri = Uri.parse("http://10.33.47.16/$recordUrl")
        val queryParameter = parseRecordUri.getQueryParameter("range")
        // range is split on '-' into begin and end parts, as in range=B-E.
        val split = queryParameter?.split("-")
        val beginTime = split?.get(0)
        val endTime = split?.get(1)
        // Example: recordUrl "k?range=B-E" gives
        // /ISAPI/Storage/videoStream/download?key=k&startTime=reformat(B)&endTime=reformat(E)&dataType=1;
        // key is recordUrl up to its first '?'.
        val reqUri = StringBuilder()
            .append("/ISAPI/Storage/videoStream/download")
            .append("?key=")
            .append(recordUrl.split("?")[0])
            .append("&startTime=")
            .append(RequestSigner.reformatTimestamp(beginTime))
            .append("&endTime=")
            .append(RequestSigner.reformatTimestamp(endTime))
            .append("&dataType=1")
            .toString()
        return reqUri
    }

    /**
     * 上传录制的文件，返回地址和存储设备id
     */
    @SuppressLint("MissingPermission")
    override suspend fun parseRecordContent(recordUri: Uri): RecordContent {
        // Runs the same negotiation, device, pool and node chain as the picture upload.
        val storageDevice = bestNode()

        val reqTime = RequestSigner.currentIsoTime()
        val headers = hashMapOf<String, Any>()
        val reqUri = "/ISAPI/Storage/video/write"
        val reqContentType = "multipart/form-data"
        // Like the picture upload, the body goes to the best node's gateway.
        headers["baseUrl"] = "http://${storageDevice.bestNode?.gatewayIP}" +
                ":${storageDevice.bestNode?.gatewayPort}/"
        // Unlike the picture upload, signing uses buildStorageAuthorization for this /ISAPI write
        // path.
        headers["Authorization"] = RequestSigner.buildStorageAuthorization(
            "POST",
            "",
            reqContentType,
            reqTime,
            reqUri,
            storageDevice.secretKey,
            storageDevice.accessKey
        )
        headers["Date"] = reqTime
        headers["Connection"] = "close"

        val audioFile = recordUri.uriToFile()
        audioFile.lastModified()
        val requestBody = SignedRequestBuilder("isecurephone").apply {
            setOptions(SignedRequest.DEFAULT_OPTIONS)
            addParam("serialID", DeviceUtils.getUniqueDeviceId())
            addParam("poolID", storageDevice.poolInfo?.poolId)
            addParam("sourceDataType", "13")
            addParam("beginTime", RequestSigner.formatTimestamp(audioFile.lastModified()))
            // endTime is 15 seconds after the file's last-modified time; for example, lastModified
            // 1,000,000 ms gives beginTime from 1,000,000 and endTime from 1,015,000.
            addParam("endTime", RequestSigner.formatTimestamp(audioFile.lastModified() + 15 * 1000))
            addParam("transform", "0")
            addParam("token", storageDevice.bestNode?.token)
            addParam("headSize", "0")
            // dataLength is the file size in bytes.
            addParam("dataLength", FileUtils.getLength(audioFile).toString())
            addFile(
                "data",
                audioFile.nameWithoutExtension,
                RequestBody.create(
                    MediaType.parse(
                        MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(audioFile.extension)
                    ),
                    audioFile
                )
            )
        }.build()
        // The third argument marks the content as video, which readRecordContent does not pass.
        return RecordContent(
            getApi().writeStorageVideo(headers, requestBody).url ?: "",
            storageDevice.deviceId() ?: "",
            "video"
        )
    }

    /**
     * 按存储池类型筛选，并选出剩余空间最大的存储池
     * @return 存储池信息
     */
    private fun selectPool(
        poolInfoList: List<PoolInfo>?
    ): PoolInfo? {
        if (poolInfoList.isNullOrEmpty()) {
            return null
        }
        var newList: List<PoolInfo> = poolInfoList.filter {
            // 只保留 poolType 为 "0" 的存储池
            it.poolType == "0"
        }
        if (newList.isEmpty()) {
            return null
        }
        // sortedWith is stable, so pools with equal free size keep their list order and the
        // earliest of them wins.
        return newList.sortedWith(FreeSizeComparator())[0]
    }

    /**
     * Orders pools by freeSize from largest to smallest, with a null freeSize counted as 0; for
     * example, 100, null and 300 sort to 300, 100, null.
     */
    private class FreeSizeComparator : Comparator<PoolInfo> {
        override fun compare(o1: PoolInfo, o2: PoolInfo): Int {
            val o2FreeSize = o2.freeSize?.toLong() ?: 0
            val o1FreeSize = o1.freeSize?.toLong() ?: 0
            return compareValues(o2FreeSize, o1FreeSize)
            // 降序排序
        }
    }

    /**
     * Every request in this class goes through this one service instance.
     */
    private fun getApi() = serviceLazy.value
}
