/*
 * Umeng message handler that logs each incoming push and forwards it to HPushConfig. Custom
 * messages go to onCustomMessage with their custom payload and extras. Notification messages are
 * reported through onNotificationReceived, and getNotification supplies no Notification of its
 * own.
 */
package com.mellera.hpush.umeng;

import android.app.Notification;
import android.content.Context;

import com.mellera.hpush.HPushConfig;
import com.mellera.hpush.log.PushLogger;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class PushMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
        PushLogger.log("UmengPush-[dealWithCustomMessage]:" + uMessage);
        HPushConfig.onCustomMessage(context, uMessage.custom, null, uMessage.extra);
    }

    @Override
    public Notification getNotification(final Context context, final UMessage uMessage) {
        PushLogger.log("UmengPush-[getNotification]:" + uMessage);
        HPushConfig.onNotificationReceived(context, 0, uMessage.title, uMessage.text, uMessage.custom, uMessage.extra);
        return null;
    }

}
