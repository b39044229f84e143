/*
 * Receives Firebase Cloud Messaging data messages and, when the user is logged in with push
 * enabled, turns the JSON in the "body" entry into a PushMessage and hands its event fields to
 * HiModuleManager. Every data pair is logged first, before the login and push checks, so ignored
 * messages still show in the log. A body that fails to parse, or that has no customBean, is
 * dropped after at most a log line. The forwarded map uses the same five keys as the Umeng
 * service, so the module manager gets one shape from either channel.
 */
package com.hikvision.isms.dolphin.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.HashMap;
import java.util.Map;

public class ISCFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = "ISCFirebaseMsgService";

    @Override
    public void onCreate() {
        Log.e(TAG, "ISCFirebaseMessagingService onCreate");
    }

    @Override
    public void onDeletedMessages() {

    }

    /**
     * 解析Push消息的自定义参数（事件id、事件名称、事件类型、发生时间、结束时间），并转发给模块管理器
     *
     * @param message
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getData().isEmpty()) {
            return;
        }
        for (String key : message.getData().keySet()) {
            Object value = message.getData().get(key);
            Log.e(TAG, "Key: " + key + " Value: " + value);

        }
        // Both flags come from PortalPrefs; if either is false the message is discarded here and
        // nothing is kept for later.
        if (!PortalPrefs.getInstance().isLoggedIn() || !PortalPrefs.getInstance().isPushEnabled()) {
            return;
        }
        String pushMsg = message.getData().get("body");
        PushMessage pushMessage;
        try {
            // Gson maps JSON keys onto field names, so the body must hold an object under
            // "customBean"; a null or empty body gives null rather than an exception, which the
            // check below handles.
            pushMessage = new Gson().fromJson(pushMsg, PushMessage.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "Push body could not be parsed", e);
            return;
        }

        if (pushMessage != null && pushMessage.getCustomBean() != null) {
            String eventId = pushMessage.getCustomBean().getEventId();
            String eventStartTime = pushMessage.getCustomBean().getHappenTime();
            String eventStopTime = pushMessage.getCustomBean().getStopTime();
            String eventName = pushMessage.getCustomBean().getEventName();
            // eventType is a primitive int in CustomBean, so a body without that key arrives here
            // as 0.
            int eventType = pushMessage.getCustomBean().getEventType();
            Map<String, Object> map = new HashMap<>();
            map.put("stopTime", eventStopTime);
            map.put("eventId", eventId);
            map.put("happenTime", eventStartTime);
            map.put("eventName", eventName);
            map.put("eventType", eventType);
            HiModuleManager.getInstance().receiveRemoteNotification(true, map);
        }

    }


    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token: " + token);

    }
}
