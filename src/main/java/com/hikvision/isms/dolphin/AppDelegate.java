/*
 * Application-level delegate that runs the app's startup setup and handles incoming push records.
 * onCreate initialises the shared utilities, the local database, the player and the server host.
 * It then copies keys from manifest meta-data into PortalPrefs, styles toasts, starts Umeng
 * analytics and push and Firebase, and logs a project-info event. The push and Firebase tokens
 * arrive asynchronously and are stored in PortalPrefs, with an empty string written on failure.
 * receiveRemoteNotification drops records when push is disabled or the event id is empty.
 * Otherwise it posts a red-dot event and, when the app is in the background, shows a system
 * notification that opens PushJumpActivity.
 */
package com.hikvision.isms.dolphin;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gxlog.GLog;
import com.hikvision.isms.dolphin.push.ISCUmengMessageService;
import com.hikvision.isms.dolphin.push.PushJumpActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.basic.event.NotificationDotEvent;
import hik.common.isms.basic.utils.EventTypeDataUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ServerHostUtil;
import hik.common.isms.player.ISMSPlayerLib;
import hik.common.isms.umeng.UmengUtil;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

@Keep
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "AppDelegate")
public class AppDelegate implements IHiApplicationDelegate {
    private static final String TAG = "AppDelegate";

    @Override
    public void onCreate() {
        final Application application = HiFrameworkApplication.getInstance();
        // Must come first: the calls below reach the application through Utils.getApp().
        Utils.init(application);
        LitePal.initialize(application);
        ISMSPlayerLib.init(com.blankj.utilcode.util.b_2.a());

        //初始化域名
        String serverAddress = PortalPrefs.getInstance().getServerAddress();
        // Host setup uses the server address saved in PortalPrefs.
        ServerHostUtil.init(Utils.getApp(), serverAddress);

        //初始化自定义的配置文件
        PortalPrefs.getInstance().setAppStoreSecret(UmengUtil.getMetaData(Utils.getApp(), "HIK_APPSTORE_SECRET_KEY", false));
        // Meta-data values are copied into PortalPrefs so other code reads them from there instead
        // of from the manifest.
        PortalPrefs.getInstance().setUmengAppKey(UmengUtil.getMetaData(Utils.getApp(), "UMENG_APPKEY", false));
        //默认参数未配置
        PortalPrefs.getInstance().setConfigReady(false);

        //初始化公共依赖库
        ToastUtils.setBgColor(Color.parseColor("#99000000"));
        // Toasts get a translucent black background, white text and a centred position.
        ToastUtils.setMsgColor(Color.parseColor("#ffffff"));
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);

        // Throws when the Umeng key or secret is missing, so the steps after it in onCreate do not
        // run.
        initUmeng();
        UmengUtil.init(Utils.getApp());
        initFireBase();

        Map<String, String> property = new HashMap<>();
        // Joins name and id with a plus sign: a name "Alpha" and id "12" give "Alpha+12".
        property.put("ProjectInfo", MessageFormat.format("{0}+{1}",
                UmengUtil.getMetaData(Utils.getApp(), "PROJECT_NAME", false),
                UmengUtil.getMetaData(Utils.getApp(), "PROJECT_ID", false)));
        HiDataStatistics.getInstance().logEvent(HiFrameworkApplication.getInstance(), "ProjectInfo", property);
    }

    /**
     * Fetched on first use in showNotification and reused afterwards.
     */
    private NotificationManager notificationManager;

    /**
     * Initialises Firebase, then fetches the instance token asynchronously; the listener runs
     * later, after onCreate has returned.
     */
    private void initFireBase() {
        FirebaseApp.initializeApp(HiFrameworkApplication.getInstance().getApplicationContext());
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "getInstanceId failed", task.getException());
                            // A failed fetch overwrites any stored token with an empty string.
                            PortalPrefs.getInstance().setFcmToken("");
                            return;
                        }

                        // Get new Instance ID token
                        if (task.getResult() == null) {
                            PortalPrefs.getInstance().setFcmToken("");
                        } else {
                            String token = task.getResult().getToken();

                            Log.d(TAG, "fcm_token received");
                            PortalPrefs.getInstance().setFcmToken(token);
                        }
                    }
                });
    }

    private void initUmeng() {
        String umengKey = UmengUtil.getMetaData(HiFrameworkApplication.getInstance(), "UMENG_APPKEY", false);
        String msgSecret = UmengUtil.getMetaData(HiFrameworkApplication.getInstance(), "UMENG_MESSAGE_SECRET", false);

        // Both values are required; an empty or missing one stops startup with an
        // IllegalStateException.
        if (TextUtils.isEmpty(umengKey) || TextUtils.isEmpty(msgSecret)) {
            throw new IllegalStateException("AndroidManifest.xml 的 <application></application> not found umeng.");
        }
        UMConfigure.init(HiFrameworkApplication.getInstance(),
                umengKey, "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, msgSecret);
        // Page views are only recorded when the app reports them itself. Uncaught exceptions are
        // collected, and debug logging is off.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(false);
        UMConfigure.setLogEnabled(false);

        PushAgent mPushAgent = PushAgent.getInstance(HiFrameworkApplication.getInstance());
        // Records the app start with the push service before registering the device.
        mPushAgent.onAppStart();
        // Registration is asynchronous: success stores the device token, and failure clears it to
        // an empty string.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "umeng deviceToken received");
                PortalPrefs.getInstance().setUmengDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "onfailure " + s);
                PortalPrefs.getInstance().setUmengDeviceToken("");
            }
        });
        //设置通知是否播放声音
        mPushAgent.setNotificationPlaySound(1);

        //设置自定义消息处理服务
        mPushAgent.setPushIntentServiceClass(ISCUmengMessageService.class);
    }

    @Override
    public void onTerminate() {
        // Lets the analytics library save its data before the process ends.
        MobclickAgent.onKillProcess(HiFrameworkApplication.getInstance());
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void receiveRemoteNotification(boolean remote, Map<String, Object> record) {
        // The whole record is logged before the push-enabled check.
        GLog.d(TAG, "receiveRemoteNotification :" + record.toString());
        //推送处理未启用时不处理
        if (!PortalPrefs.getInstance().isPushEnabled()) return;
        String eventId = (String) record.get("eventId");
        String eventName = (String) record.get("eventName");
        //去掉事件类型中的小数部分
        String eventType = String.valueOf(record.get("eventType"));
        if (eventType.contains(".")) {
            eventType = eventType.substring(0, eventType.indexOf("."));
        }
        GLog.d(TAG, "eventType :" + eventType);
        String happenTime = (String) record.get("happenTime");
        // A record without an event id is dropped before any event or notification.
        if (TextUtils.isEmpty(eventId)) return;

        //发送显示红点事件
        NotificationDotEvent event = new NotificationDotEvent();
        event.setShowDot(true);
        event.setEventId(4100);
        // Subscribers get the red-dot event even when the app is in the foreground; only the
        // notification depends on the background state.
        EventBus.getDefault().post(event);

        //如果应用在后台，则显示在通知栏
        if (HiFrameworkApplication.getInstance().isAppRunningBackground()) {
            showNotification(eventId, happenTime, eventName, eventType);
        }
    }

    /**
     * 弹出Notification
     */
    private void showNotification(String eventId, String happenTime, String name, String type) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Random values serve as both the PendingIntent request code and the notification id. Each
        // notification then keeps its own extras under FLAG_UPDATE_CURRENT and does not replace an
        // earlier one.
        SecureRandom random = new SecureRandom();
        Intent targetIntent = new Intent(Utils.getApp(), PushJumpActivity.class);
        // PushJumpActivity receives the event id and happen time as extras.
        targetIntent.putExtra("eventId", eventId);
        targetIntent.putExtra("happenTime", happenTime);
        PendingIntent contentIntent = PendingIntent.getActivity(Utils.getApp(), random.nextInt(),
                targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Resources res = Utils.getApp().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.portal_notify_icon);
        // The builder and the channel created below must use the same channel id.
        String mChannelId = "elspad_event";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Utils.getApp(), mChannelId)
                .setContentIntent(contentIntent)
                .setContentTitle(Utils.getApp().getString(R.string.app_name))
                .setContentText(EventTypeDataUtil.getEventTypeName(type, name))
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.portal_notify_icon)
                .setLargeIcon(bitmap)
                .setTicker(ISMSUtils.getString(R.string.new_message_come))
                .setColor(ContextCompat.getColor(Utils.getApp(), R.color.portal_main_red))
                .setAutoCancel(true);
        // Channels exist only from API 26. Creating one with an existing id keeps that channel, so
        // calling this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name_ = ISMSUtils.getString(R.string.portal_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(mChannelId, name_, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(random.nextInt(), builder.build());
    }
}
