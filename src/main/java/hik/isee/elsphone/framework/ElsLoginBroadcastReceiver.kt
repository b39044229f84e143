/*
 * Responds to a broadcast by logging push details and then registering message push through
 * PushRegistrar. The push type it registers depends on the stored push settings, and the callback
 * it passes only writes the outcome to the log.
 */
package hik.isee.elsphone.framework

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.gxlog.GLog
import com.mellera.hpush.HPushConfig
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback
import hik.common.hi.core.function.msg.entity.HiPushType
import hik.isee.core.ext.ServiceAccountHelper
import hik.isee.core.ext.ServicePortKey
import hik.isee.elsphone.framework.push.NotifyClickActivity
import hik.isee.elsphone.ui.setting.PushRegistrar
import hik.isee.elsphone.util.AppSettings

/**
 * 登录成功后，注册消息推送
 */
class ElsLoginBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val TAG = "ElsLoginBroadcastReceiver"
        /**
         * onReceive never reads intent.action, so registration runs for any broadcast this
         * receiver receives.
         */
        internal const val LOGIN_ACTION = "com.isee.action.LOGIN_ACTION"
    }

    override fun onReceive(context: Context, intent: Intent) {
        GLog.d(TAG, "Receiver isee login success !")
            // The looked-up service info only feeds the log line below and may be null, hence the
            // safe call there.
            val pushUrl = ServiceAccountHelper.getServiceInfo(
                "mps",
                "mps",
                ServicePortKey.WEBSOCKETPORT
            )
            GLog.d(TAG, "pushUrl is : ${pushUrl?.url}")
            GLog.d(TAG, "miActivityClass is : ${NotifyClickActivity::class.java.canonicalName}")
            GLog.d(TAG, "umengDeviceToken is : ${HPushConfig.getDeviceToken()}")

            val callback = object : OnHiMessagePushManagerCallback {
                override fun messagePushOpen(hiPushType: HiPushType) {
                    GLog.e(TAG, "registerMpsAuto success ! Push Type is $hiPushType")
                }

                override fun messagePushClose() {
                    GLog.e(TAG, "messagePush close")
                }

            }

            // With push enabled, only stored types 1, 2 and 3 reach registerPush. Any other value,
            // such as 0, registers nothing. With push disabled, type 2 is registered.
            if (AppSettings.isPushEnabled()) {
                when (AppSettings.getPushType()) {
                    1 -> {
                        PushRegistrar.registerPush(1, callback)
                    }
                    2 -> {
                        PushRegistrar.registerPush(2, callback)
                    }
                    3 -> {
                        PushRegistrar.registerPush(3, callback)
                    }
                }
            }else{
                PushRegistrar.registerPush(2, callback)
            }
    }
}
