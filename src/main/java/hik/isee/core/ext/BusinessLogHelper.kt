/*
 * Holds one business-log object and uses it to write audit records and set up their upload to the
 * platform's log service. initBusinessLog must run before the other calls do anything: until then,
 * and after releaseBusinessLog, uploads return false and writes are skipped. Records combine
 * caller fields with the logged-in account, time, local IP and MAC taken from ServiceAccountHelper
 * and device utilities. The portal and VMS helpers fill fixed component, module, service and
 * object-type ids before delegating to writeBusinessLog.
 */
package hik.isee.core.ext

import android.annotation.SuppressLint
import android.text.TextUtils

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.mellera.utils.StringUtils
import com.mellera.utils.TimeUtils
import com.dalsabex.businesslog.BusinessLog
import com.dalsabex.businesslog.BusinessLogInfo
import com.dalsabex.businesslog.BusinessLogInterface
import com.dalsabex.businesslog.TransModeInfo
import com.dalsabex.businesslog.TransServerInfo

import java.net.URL

object BusinessLogHelper {

    /**
     * Null until initBusinessLog runs and again after releaseBusinessLog; every other method reads
     * it through a safe call.
     */
    private var businessLog: BusinessLogInterface? = null

    /**
     * 上传业务日志文件
     */
    fun uploadBusinessLog(
        bLogFilePath: String,
        logSize: Long = 20,
        timeInterval: Long = 60,
    ): Boolean {
        // Returns false when the log service is not registered or has no address for its web port;
        // the lookup may reload the service list first.
        val logServiceInfo = ServiceAccountHelper.getLogServiceInfo() ?: return false
        val url = logServiceInfo.url ?: return false

        val transServerInfo = TransServerInfo()
        // The check is case-sensitive: "https" gives protocol type 1, anything else gives 0.
        if (url.startsWith("https")) {
            transServerInfo.protoType = 1
        } else {
            transServerInfo.protoType = 0
        }
        val urlInfo = URL(url)
        transServerInfo.ip = urlInfo.host
        transServerInfo.port = "" + (if (urlInfo.port == -1) urlInfo.defaultPort else urlInfo.port).toString()
        transServerInfo.uploadIdentifer = urlInfo.authority
        transServerInfo.token = ServiceAccountHelper.getClientToken()
        // Every slash is removed, e.g. "/log/" becomes "log" and "/a/b/" becomes "ab".
        transServerInfo.urlContent = urlInfo.path.replace("/", "")

        val utf8FilePath = StringUtils.toUtf8(bLogFilePath) ?: return false
        val transModeInfo = TransModeInfo()
        transModeInfo.filePath = utf8FilePath
        transModeInfo.logSize = logSize
        transModeInfo.timeInteval = timeInterval
        transModeInfo.transMode = 1

        // The elvis returns false when no log object exists; otherwise only a status of 0 counts
        // as success.
        val ret = businessLog?.let {
            it.BLSetTransInfo(transServerInfo, transModeInfo)
        } ?: return false
        return ret == 0
    }

    /**
     * 初始化log接口
     */
    @Synchronized
    fun initBusinessLog() {
        // Synchronized with releaseBusinessLog on the same object lock, so creation and deletion
        // do not interleave.
        businessLog = BusinessLog.BLCreate()
    }

    /**
     * 销毁log对象
     */
    @Synchronized
    fun releaseBusinessLog() {
        // Deletes the underlying log object before clearing the reference, so later calls see
        // null.
        businessLog?.BLDelete()
        businessLog = null
    }

    /**
     * 写log
     * @param componentId 组件ID
     * @param moduleId 模块ID
     * @param serviceId 服务ID
     * @param objectType 对象类型
     * @param objectId 对象ID
     * @param objectName 对象名称
     * @param action 操作/行为
     * @param actionDetail 操作/行为详情
     * @param actionMessageId 操作行为附带的传参
     * @param success 操作成功/失败
     * @param actionMultiLang 多语言
     * @param traceId 当前请求唯一标识
     */
    @SuppressLint("MissingPermission")
    fun writeBusinessLog(
        componentId: String?,
        moduleId: String?,
        serviceId: String?,
        objectType: String?,
        objectId: String?,
        objectName: String?,
        action: String?,
        actionDetail: String?,
        actionMessageId: String?,
        success: Boolean,
        actionMultiLang: String? = "1",
        traceId: String? = "",
    ) {
        // Account fields fall back to empty strings when nobody is logged in, since
        // ServiceAccountHelper returns "" then.
        val bLogInfo = BusinessLogInfo().apply {
            userID = ServiceAccountHelper.getUserIndexCode()
            userName = ServiceAccountHelper.getAccountName()
            personId = ServiceAccountHelper.getPersonId()
            terminalType = "2"
            operationTime = TimeUtils.nowIso8601()
            // 添加 localIp 和 localMac
            var localIp = NetworkUtils.getIPAddress(true)
            // Prefers an IPv4 address and falls back to IPv6 when none is found.
            if (TextUtils.isEmpty(localIp)) {
                localIp = NetworkUtils.getIPAddress(false)
            }
            ip = localIp
            val macStr = DeviceUtils.getMacAddress()
            // Colons become hyphens, e.g. "00:11:22:33:44:55" becomes "00-11-22-33-44-55".
            val formattedMac = macStr.replace(":", "-")
            mac = formattedMac

            this.componetID = componentId
            this.serviceId = serviceId
            this.moduleID = moduleId

            this.objectType = objectType
            this.objectName = objectName
            objectID = objectId

            this.action = action
            this.actionDetail = actionDetail
            this.actionMessageID = actionMessageId
            // Success is recorded as "1" and failure as "0".
            this.result = if (success) {
                "1"
            } else {
                "0"
            }

            this.traceId = traceId
            this.actionMultiLang = actionMultiLang
        }
        // Nothing is written when initBusinessLog has not run.
        businessLog?.BLWriteLog(bLogInfo)
    }

    fun logPortalAction(action: String?, actionDetail: String?, actionMessageId: String?, success: Boolean) {
        val serviceInfo = ServiceAccountHelper.getUpmServiceInfo() ?: return
        // Logs nothing without UPM service info; version "1.5.0" or later gives "isecurephone",
        // while e.g. "1.4.9" gives "isecure".
        val componentId = if (StringUtils.compareVersions(serviceInfo.version, "1.5.0") >= 0) {
            "isecurephone"
        } else {
            "isecure"
        }
        // The current user is both the actor and the logged object; actionMultiLang and traceId
        // keep their defaults.
        writeBusinessLog(
            componentId,
            "log.moduleId.logMenu_portal.displayName",
            "portalphone",
            "log.objectType.user.displayName",
            ServiceAccountHelper.getUserIndexCode(),
            ServiceAccountHelper.getAccountName(),
            action,
            actionDetail,
            actionMessageId,
            success
        )
    }

    fun logVmsAction(
        moduleId: String?,
        objectName: String?,
        objectId: String?,
        action: String?,
        actionDetail: String?,
        actionMessageId: String?,
        success: Boolean,
        traceId: String?
    ) {
        // The object is always a camera under component "vms"; actionMultiLang keeps its default.
        writeBusinessLog(
            "vms",
            moduleId,
            "vmsphone",
            "log.objectType.camera.displayName",
            objectId,
            objectName,
            action,
            actionDetail,
            actionMessageId,
            success,
            traceId = traceId
        )
    }

}
