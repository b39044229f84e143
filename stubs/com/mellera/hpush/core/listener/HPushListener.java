// Stand-in for the push library's listener of messages and notifications (HPushManager.addListener).
package com.mellera.hpush.core.listener;

import com.mellera.hpush.entity.HPushCommand;
import com.mellera.hpush.entity.HPushMessage;
import com.mellera.hpush.entity.HPushNotification;

public interface HPushListener {
    void onMessageReceived(HPushMessage message);

    void onNotification(HPushNotification notification);

    void onNotificationClick(HPushNotification notification);

    void onConnectStatusChanged(int status);

    void onCommandResult(HPushCommand command);
}
