/*
 * Starts message push through PushHelper in one of three modes chosen by an integer code: 1
 * automatic, 2 WebSocket, 3 Umeng, as the log lines label them. Every mode gets the push server
 * URL from the MPS service info. Modes 1 and 3 also pass the device token, the UMENG_APPKEY
 * manifest meta-data and the notification click activity name.
 */
package hik.isee.elsphone.ui.setting

import com.blankj.utilcode.util.MetaDataUtils
import com.gxlog.GLog
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback
import hik.isee.core.ext.PushHelper
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.elsphone.framework.push.NotifyClickActivity

object PushRegistrar {
    @JvmStatic
    fun registerPush(pushType: Int, callback: OnHiMessagePushManagerCallback?) {
        val pushIntentName = NotifyClickActivity::class.java.canonicalName
        val mpsInfo = ServiceAccountHelper.getMpsServiceInfo()
        // When there is no MPS service info, the URL is an empty string rather than null, so each
        // PushHelper call still receives a string.
        val mpsUrl = mpsInfo?.url ?: ""
        val uMengAppKey = MetaDataUtils.getMetaDataInApp("UMENG_APPKEY")
        // A code other than 1, 2 or 3 matches no branch, so no push is started and the callback is
        // never called.
        when (pushType) {
            1 -> {
                GLog.e("PushUtil", "registerMps 自动模式")
                PushHelper.openPush(
                    mpsUrl,
                    com.mellera.hpush.HPushConfig.getDeviceToken(),
                    uMengAppKey,
                    pushIntentName,
                    callback
                )
            }
            2 -> {
                GLog.e("PushUtil", "registerMps WEBSOCKETS模式")
                PushHelper.openWebSocketPush(
                    mpsUrl,
                    callback
                )
            }
            3 -> {
                GLog.e("PushUtil", "registerMps 友盟模式")
                PushHelper.openUmengPush(
                    mpsUrl,
                    com.mellera.hpush.HPushConfig.getDeviceToken(),
                    uMengAppKey,
                    pushIntentName,
                    callback
                )
            }
        }
    }
}
