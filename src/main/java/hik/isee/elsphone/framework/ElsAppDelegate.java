/*
 * Connects the elsphone module to the host framework's application lifecycle and to the push SDK.
 * onCreate registers the login broadcast receiver, the component set, the settings item, widget
 * and menu delegates, and a module message listener, and calls initPush last. Each message that
 * reaches onMessageReceived raises a static counter. That counter is the number passed to
 * NotifyUtil and the badge number set in enterBackground, and other code reads or clears it
 * through msgCount and resetMsgCount. onTerminate removes the receiver that onCreate registered.
 */
package hik.isee.elsphone.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.AppUtils;
import com.gxlog.GLog;
import com.mellera.hpush.HPushConfig;
import com.mellera.hpush.core.HPushManager;
import com.mellera.hpush.core.dispatcher.impl.ReceiverDispatcher;
import com.mellera.hpush.core.listener.HPushListener;
import com.mellera.hpush.core.receiver.impl.HPushReceiver;
import com.mellera.hpush.entity.HPushCommand;
import com.mellera.hpush.entity.HPushMessage;
import com.mellera.hpush.entity.HPushNotification;

import hik.common.hi.core.function.msg.entity.TimeDiffSwitch;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.interfaces.IHiModuleMsgDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.isee.elsphone.framework.push.ElsUMengPushClient;
import hik.isee.elsphone.util.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each menuKey index pairs with the same index of menuImage and menuTabImage, so
 * "elsphone_dispose" gets an empty tab image.
 */
@Keep
@HiApplicationDelegateAnnotation()
@HiModuleAnnotation(
        moduleName = "elsphone",
        menuKey = {"elsphone_event", "elsphone_dispose"},
        menuImage = {"els_ic_app_emergency", "els_ic_app_handle"},
        menuTabImage = {"els_selected_nav_event", ""}
)
public class ElsAppDelegate implements IHiApplicationDelegate, HPushListener {
    private static final String TAG = "ElsAppDelegate";

    // One receiver instance lives as long as the delegate, so unregisterBroadcast removes exactly
    // the receiver that registerBroadcast added.
    private final ElsLoginBroadcastReceiver mReceiver = new ElsLoginBroadcastReceiver();

    private void registerBroadcast() {
        Context context = HiFrameworkApplication.getInstance().getApplicationContext();
        IntentFilter filter = new IntentFilter(ElsLoginBroadcastReceiver.LOGIN_ACTION);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcast() {
        Context context = HiFrameworkApplication.getInstance().getApplicationContext();
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(mReceiver);
    }

    // The dispatcher is set only on API 26 and later. The listener is added after start.
    private void initPush() {
        HPushConfig.setDebug(false);
        HPushConfig.init(HiFrameworkApplication.getInstance(), new ElsUMengPushClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HPushConfig.setDispatcher(new ReceiverDispatcher(HPushReceiver.class));
        }
        HPushConfig.start();
        HPushManager.getInstance().addListener(this);
    }

    // Messages received since the last resetMsgCount. The field is static, so every instance and
    // both static accessors share it.
    private static int msgCount;

    public static int msgCount() {
        return msgCount;
    }

    public static void resetMsgCount() {
        msgCount = 0;
    }

    @Override
    public void onMessageReceived(final HPushMessage message) {
        // The count grows before the checks below, so messages that post no notification still
        // raise the badge. Example: three messages in the foreground, then one in the background,
        // gives a notification with count 4.
        msgCount++;

        // No notification is posted while AppUtils.isAppForeground() is true.
        if (AppUtils.isAppForeground()) {
            return;
        }
        // With push turned off, the message is counted but not shown.
        if (!AppSettings.isPushEnabled()) {
            return;
        }
        NotifyUtil.notify(message, msgCount);
    }

    @Override
    public void onCreate() {
        registerBroadcast();
        List<String> subModuleNames = new ArrayList<>();
        subModuleNames.add("elsphone");
        HiCoreServerClient.getInstance().registerComponentSets("elsphone_event", subModuleNames);
        HiItemViewManager.getInstance().addItemViewAction(new ElsItemDelegate());
        HiItemViewManager.getInstance().addComponentViewAction(new ElsWidgetDelegate());
        HiMenuManager.getInstance().addMenuDelegate(new ElsMenuDelegate());
        // A missing or non-boolean "statusOn" value gives false from optBoolean. Malformed JSON is
        // only printed, and the assignment is skipped.
        HiModuleManager.getInstance().addMsgListener(new IHiModuleMsgDelegate() {
            @Override
            public void dispathMsgToModules(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    boolean isOn = jsonObject.optBoolean("statusOn");
                    new TimeDiffSwitch().statusOn = isOn;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {

            }

            @Override
            public void logoutFinished() {

            }
        });
        initPush();
    }

    @Override
    public void onConnectStatusChanged(int state) {

    }

    @Override
    public void onNotification(HPushNotification notification) {
    }

    // Null extras are ignored. Otherwise the map becomes one JSON object and goes through the same
    // dispatchMessage call that ElsUmengMessageService makes.
    @Override
    public void receiveRemoteNotification(boolean isRemote, final Map<String, Object> extras) {
        if (extras == null) {
            return;
        }
        Context context = HiFrameworkApplication.getInstance().getApplicationContext();
        JSONObject json = new JSONObject(extras);
        GLog.d(TAG, "receiveRemoteNotification :" + json.toString());
        HPushConfig.dispatchMessage(context, json.toString(), null, null);
    }

    @Override
    public void onNotificationClick(HPushNotification notification) {
    }

    @Override
    public void onCommandResult(HPushCommand hPushCommand) {
    }


    @Override
    public void onTerminate() {
        unregisterBroadcast();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void enterForeground() {

    }

    // The badge takes the running count and does not reset it. With push off, the badge is not
    // touched.
    @Override
    public void enterBackground() {
        if (!AppSettings.isPushEnabled()) {
            return;
        }
        NotifyUtil.setIconBadgeNum(msgCount);
    }
}
