/*
 * Fetches two kinds of remote data as single-value flows run on the IO dispatcher: the video
 * watermark configuration and the resource usage privilege. Both requests send vmsApi a map
 * holding a base URL and the client token from ServiceAccountHelper, plus a body. Settings use
 * vmsUrl and privileges use upmUrl. Returned watermark entries are folded into one
 * WaterMarkSetting, with parseWatermarkText turning the text entry into display flags and extra
 * content. A failed call or an empty list yields a default WaterMarkSetting.
 */
package hik.isee.resource.manage.vms.datasource

import com.mellera.http.MelleraHttp
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.resource.manage.api.ResponseUnwrapper
import hik.isee.resource.manage.vms.PrivilegeParam
import hik.isee.resource.manage.vms.model.ResourcePrivilege
import hik.isee.resource.manage.vms.model.VmsSettings
import hik.isee.resource.manage.vms.model.WaterMarkSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.math.abs

class VmsRemoteDataResourceV160 : VmsRemoteDataResource3() {


    /**
     * Emits one WaterMarkSetting per collection. Entries are folded in list order, so if a config
     * name repeats, waterMarkOpen comes from its last occurrence.
     */
    override suspend fun getWaterMarkSetting(): Flow<WaterMarkSetting> {
        return flow {
            val base = hashMapOf<String, Any?>(
                "baseUrl" to vmsUrl,
                "token" to ServiceAccountHelper.getClientToken()
            )
            // Both config names go in one request, so one call returns the open switch and the
            // text.
            val requestBody = MelleraHttp.getRequestBody(hashMapOf<String, Any?>(
                "configNames" to arrayOf(VmsSettings.WATERMARK_OPEN_NAME, VmsSettings.WATERMARK_TEXT_NAME)))
            val request = vmsApi.fetchVmsSettings(base, requestBody)
            if (request.isSuccess) {
                val list = (request.data as VmsSettings).list
                if (list.isNullOrEmpty()) {
                    emit(WaterMarkSetting())
                } else {
                    val waterMarkSetting = WaterMarkSetting()
                    list.forEach {
                        if (it.configName == VmsSettings.WATERMARK_OPEN_NAME) {
                            // Only the exact value "1" counts as open; null or any other value
                            // gives false.
                            waterMarkSetting.waterMarkOpen = it.configValue == VmsSettings.WATERMARK_OPEN
                        }
                        if (it.configName == VmsSettings.WATERMARK_TEXT_NAME) {
                            parseWatermarkText(it.configValue, waterMarkSetting)
                        }
                    }
                    emit(waterMarkSetting)
                }
            } else {
                emit(WaterMarkSetting())
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Display flags are substring checks that can only be set to true, never reset. Null or empty
     * text returns before extContent is set. Example: "userName(abc)" sets showUserName, and with
     * "(" at 8 and ")" at 12, extContent becomes "abc".
     */
    private fun parseWatermarkText(str: String?, waterMarkSetting: WaterMarkSetting) {
        if (str.isNullOrEmpty()) {
            return
        }
        if (str.contains(VmsSettings.WATERMARK_USERNAME)) {
            waterMarkSetting.showUserName = true
        }
        if (str.contains(VmsSettings.WATERMARK_IP_ADDRESS)) {
            waterMarkSetting.showIP = true
        }
        if (str.contains(VmsSettings.WATERMARK_MAC_ADDRESS)) {
            waterMarkSetting.showMacAddress = true
        }
        val leftBracketPos = str.indexOf("(")
        val rightBracketPos = str.indexOf(")")
        waterMarkSetting.extContent =
            if ((leftBracketPos != -1) and (rightBracketPos > leftBracketPos) and (abs(leftBracketPos - rightBracketPos) != 1)) {
                str.substring(leftBracketPos + 1, rightBracketPos)
            } else {
                ""
            }
    }

    /**
     * 查询资源使用权限
     */
    override suspend fun cameraPrivilege(param: PrivilegeParam): Flow<ResourcePrivilege> {
        return flow {
            val baseUrl = hashMapOf<String, Any?>(
                "baseUrl" to upmUrl,
                "token" to ServiceAccountHelper.getClientToken()
            )
            val bodyMaps = hashMapOf<String, Any?>("userId" to ServiceAccountHelper.getUserIndexCode(), "resourceType" to param.resourceType, "resourceIndexCode" to param.resourceIndexCode)
            // Trace and span ids are added to the body only when they are non-empty.
            if(param.traceID.isNotEmpty()){
                bodyMaps.put("trace_id", param.traceID)
            }
            if(param.spanID.isNotEmpty()){
                bodyMaps.put("span_id", param.spanID)
            }
            val result = vmsApi.queryResourcePrivilege(baseUrl, bodyMaps)
            emit(ResponseUnwrapper.unwrap(result))
        }.flowOn(Dispatchers.IO)
    }
}
