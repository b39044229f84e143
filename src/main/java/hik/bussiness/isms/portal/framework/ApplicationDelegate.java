/*
 * Connects the portal module to app-wide events. On creation it registers a local broadcast
 * receiver for keep-alive failure notices and two core-server listeners. If a heartbeat fails
 * while the saved login flag is set, it retries login with stored credentials. When credentials
 * are missing or the retry fails, it broadcasts the error code and message that the receiver
 * listens for. Logout closes message push and clears notifications, then wipes cached user info
 * once logout finishes. Returning to the foreground forces a gesture password check for logged-in
 * users who have set one, and termination unregisters the receiver.
 */
package hik.bussiness.isms.portal.framework;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.gxlog.GLog;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.data.LogoutRequest;
import hik.bussiness.isms.portal.setting.gesture.GestureCheckActivity;
import hik.bussiness.isms.portal.setting.update.PortalReceiver;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.corewrapper.cache.UserInfoCache;
import hik.common.isms.upmservice.UPMDataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Portal模块入口
 *
 */
@Keep()
@HiApplicationDelegateAnnotation()
@HiModuleAnnotation(moduleName = "b-isms-portal")
public class ApplicationDelegate implements IHiApplicationDelegate {
    private static final String TAG = "PortalModuleApplication";

    /**
     * Stored so that onTerminate can unregister the same instance that onCreate registered; it
     * stays null until onCreate runs.
     */
    private PortalReceiver mPortalReceiver;

    @Override
    public void onCreate() {
        // 适配 android p 以上系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }

        //设置接收广播
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one sendFailBroad uses, or failure broadcasts from
        // this class will not reach mPortalReceiver.
        intentFilter.addAction("portal_show_keep_failed_notice");
        mPortalReceiver = new PortalReceiver();
        // Because registration goes through LocalBroadcastManager, only broadcasts sent through
        // the same manager inside this app are delivered.
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).registerReceiver(mPortalReceiver, intentFilter);
        //保活失败
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiHeartbeatListener() {
            @Override
            public void heartbeatFailed() {
                // 是否已登录成功
                if (PortalPrefs.getInstance().isLoginSuccess()) {
                    // Heartbeat failures before a successful login are ignored. After one, the
                    // flag stays true until an auto-login attempt reports a failure or an error.
                    GLog.e(TAG, "keep alive failed");
                    handleHeartbeatFailed();
                }
            }
        });

        // 注销
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {
                // Push is closed only when it reports being available, so a logout with no active
                // push connection skips close().
                if (HiMessagePushManager.getInstance().isReceivedAvaliable()) {
                    HiMessagePushManager.getInstance().close();
                }
                //清除所有推送消息
                NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
                // If the notification service is unavailable, posted notifications are left in
                // place; cancelAll is the last step in any case.
                if (notificationManager == null) {
                    return;
                }
                notificationManager.cancelAll();
            }

            // The user cache is cleared only in this callback, not in beforeLogout.
            @Override
            public void logoutFinished() {
                // 退出成功之后, 清除用户信息
                UserInfoCache.getInstance().clear();
            }
        });
    }

    /**
     * Attempts a silent re-login with the credentials saved in PortalPrefs. If the username or
     * password is empty, it broadcasts code -1 with an empty message and returns. Otherwise the
     * result arrives through the callback. The url and uuid are passed on even when empty, because
     * only the username and password are checked.
     */
    private void handleHeartbeatFailed() {
        LogoutRequest mLogoutRequest = new LogoutRequest();

        String username = PortalPrefs.getInstance().getUserName();
        String password = PortalPrefs.getInstance().getPassword();
        String url = PortalPrefs.getInstance().getUrl();
        String uuid = PortalPrefs.getInstance().getUuid();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            sendFailBroad(-1, "");
            return;
        }
        GLog.d(TAG, "go to autoLogin");
        // Argument order is password first, then username, url and uuid.
        mLogoutRequest.autoLogin(password, username, url, uuid, new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(String s, int i) {
                // Success only restores the login flag; no broadcast is sent.
                PortalPrefs.getInstance().setLoginSuccess(true);
            }

            @Override
            public void onFailed(int i, String s, boolean b, int i1, long l) {
                // Both onFailed and onError clear the flag, so later heartbeat failures are
                // ignored until the flag is set true again. Each forwards its first int and first
                // string as the broadcast code and message and drops the remaining arguments.
                PortalPrefs.getInstance().setLoginSuccess(false);
                sendFailBroad(i, s);
            }

            @Override
            public void onError(int i, String s, String s1) {
                PortalPrefs.getInstance().setLoginSuccess(false);
                sendFailBroad(i, s);
            }
        });
    }

    /**
     * Broadcasts keep-alive failure details under fixed extra keys. A statusCode of -1 with an
     * empty message marks missing saved credentials; any other code comes from the login callback.
     */
    private void sendFailBroad(int statusCode, String message) {
        //发送广播区分不同的失败页面
        Intent intent = new Intent("portal_show_keep_failed_notice");
        intent.putExtra("intent_key_keep_failed_errorcode", statusCode);
        intent.putExtra("intent_key_keep_failed_errormsg", message);
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * android p以上系统对非标准SDK接口的访问限制，对于部分 “greylist” 和 “blacklist” 中的接口有影响
     */
    private void closeAndroidPDialog() {
        // Each reflective step has its own try block, so an exception in the first does not stop
        // the second. Exceptions are only printed.
        try {
            // Only makes the String constructor of PackageParser$Package accessible; nothing is
            // ever constructed with it.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // invoke(null) works because currentActivityThread is static. The returned instance is
            // the object whose mHiddenApiWarningShown field is then set to true.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterBackground() {
        //切换到后台时执行的代码
        GLog.d(TAG, "*------------------enterBackground()---------------->");
    }

    @Override
    public void enterForeground() {
        //切换到前台时执行的代码
        GLog.d(TAG, "*------------------enterForeground()---------------->");
        // A gesture password counts as set only when the stored string is non-empty; null and
        // empty both mean none.
        boolean hasGesturePwd = !TextUtils.isEmpty(PortalPrefs.getInstance().getGesturePassword());
        // The check screen opens on every foreground transition while both conditions hold, not
        // only the first one.
        if (PortalPrefs.getInstance().isLoginSuccess() && hasGesturePwd) {
            // The application context is used here, and starting an activity from a non-activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            Context context = HiModuleManager.getInstance().getApplicationContext();
            Intent intent = new Intent(context, GestureCheckActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("gesture_pwd_mode", 2);
            intent.putExtra("gesture_check_enable_back", false);
            context.startActivity(intent);
        }
    }

    @Override
    public void onTerminate() {
        // The null check covers onTerminate being called without a prior onCreate, in which case
        // no receiver was registered.
        if (mPortalReceiver != null) {
            LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).unregisterReceiver(mPortalReceiver);
        }
    }


    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void receiveRemoteNotification(boolean b, Map<String, Object> map) {

    }
}
