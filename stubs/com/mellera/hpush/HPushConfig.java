// Stand-in for the push library's entry: a plain stand-in that starts the vendor client it is given and
// dispatches the messages and notifications it is handed to the listeners of this process (on the main thread).
package com.mellera.hpush;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mellera.hpush.core.HPushCore;
import com.mellera.hpush.core.IPushClient;
import com.mellera.hpush.core.dispatcher.impl.ReceiverDispatcher;
import com.mellera.hpush.entity.HPushNotification;
import com.mellera.hpush.log.PushLogger;

import java.util.Map;

public class HPushConfig {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static IPushClient client;
    private static ReceiverDispatcher dispatcher;

    public static void setDebug(boolean debug) {
        PushLogger.debug = debug;
    }

    public static void init(Application app, IPushClient pushClient) {
        application = app;
        client = pushClient;
    }

    public static void setDispatcher(ReceiverDispatcher d) {
        dispatcher = d;
    }

    public static void start() {
        if (client != null) {
            client.init(application);
        }
    }

    public static String getDeviceToken() {
        String token = client == null ? null : client.getDeviceToken();
        return token == null ? "" : token;
    }

    public static void dispatchMessage(Context context, final String content, final String title, final Map<String, String> extra) {
        PushLogger.log("dispatch: " + content);
        MAIN.post(() -> HPushCore.getInstance().deliverMessage(title, content, extra));
    }

    public static void onCustomMessage(Context context, String custom, String title, Map<String, String> extra) {
        dispatchMessage(context, custom, title, extra);
    }

    public static void onNotificationReceived(Context context, int id, String title, String text, String custom,
                                              Map<String, String> extra) {
        final HPushNotification n = new HPushNotification(id, title, text, custom, extra);
        MAIN.post(() -> HPushCore.getInstance().deliverNotification(n, false));
    }

    public static void onNotificationClicked(Context context, int id, String title, String text, String custom,
                                             Map<String, String> extra) {
        final HPushNotification n = new HPushNotification(id, title, text, custom, extra);
        MAIN.post(() -> HPushCore.getInstance().deliverNotification(n, true));
    }
}
