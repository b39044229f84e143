/*
 * Handles Umeng pass-through messages: when logged in with push enabled, it parses the intent's
 * "body" extra into a UMessage, reports the previously received message as dismissed, and forwards
 * the event fields from the message's custom JSON to HiModuleManager. The static lastMessage keeps
 * one message across service instances, so each new arrival can report the one before it. Any
 * exception from parsing or dispatch is caught and only printed, so nothing is forwarded for a bad
 * message.
 */
package com.hikvision.isms.dolphin.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gxlog.GLog;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description ：友盟推送服务
 */
public class ISCUmengMessageService extends UmengMessageService {

    private static final String TAG = "ISCUmengMessageService";
    /**
     * Shared by every instance of this class but separate from the field of the same name in
     * PushJumpActivity; null until the first message parses.
     */
    private static UMessage lastMessage;

    @Override
    public void onMessage(final Context context, Intent intent) {
        if (!PortalPrefs.getInstance().isLoggedIn() || !PortalPrefs.getInstance().isPushEnabled()) {
            return;
        }
        String msg = intent.getStringExtra("body");
        GLog.d(TAG, "umeng body :" + msg);
        try {
            UMessage uMessage = new UMessage(new JSONObject(msg));
            // Runs before lastMessage is replaced, so the report names the previous message; the
            // first message never reaches this.
            if (lastMessage != null) {
                // 批量上报清除的消息
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
            }
            lastMessage = uMessage;
            GLog.d(TAG, "umeng custom :" + uMessage.custom);
            dispatchCustomMessage(uMessage.custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void dispatchCustomMessage(String customMessage) throws JSONException {
        // An empty or null custom payload forwards nothing; malformed JSON throws JSONException up
        // to the catch in onMessage.
        if (TextUtils.isEmpty(customMessage)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(customMessage);
        // optString gives an empty string and optInt gives 0 for missing keys, so a partial object
        // is still forwarded; {"eventId":"7"} sends eventName, happenTime and stopTime as "" and
        // eventType as 0.
        String eventId = jsonObject.optString("eventId");
        String eventName = jsonObject.optString("eventName");
        String happenTime = jsonObject.optString("happenTime");
        String stopTime = jsonObject.optString("stopTime");
        int eventType = jsonObject.optInt("eventType");
        Map<String, Object> map = new HashMap<>();
        map.put("eventId", eventId);
        map.put("happenTime", happenTime);
        map.put("stopTime", stopTime);
        map.put("eventName", eventName);
        map.put("eventType", eventType);
        HiModuleManager.getInstance().receiveRemoteNotification(true, map);

    }
}
