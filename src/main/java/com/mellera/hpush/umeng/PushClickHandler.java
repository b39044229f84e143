/*
 * Umeng click handler for notifications with a custom action: it logs the message and forwards its
 * title, text, custom payload and extra map to HPushConfig.onNotificationClicked.
 */
package com.mellera.hpush.umeng;

import android.content.Context;

import com.mellera.hpush.HPushConfig;
import com.mellera.hpush.log.PushLogger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(final Context context, final UMessage uMessage) {
        PushLogger.log("UmengPush-[dealWithCustomAction]:" + uMessage);
        HPushConfig.onNotificationClicked(context, 0, uMessage.title, uMessage.text, uMessage.custom, uMessage.extra);
    }
}
