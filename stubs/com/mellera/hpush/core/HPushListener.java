// Stand-in for the push library's listener of custom messages and notifications (HPushCore.register).
package com.mellera.hpush.core;

import com.mellera.hpush.entity.CustomMessage;
import com.mellera.hpush.entity.HPushCommand;
import com.mellera.hpush.entity.HPushNotification;

public interface HPushListener {
    void onMessageReceived(CustomMessage message);

    void onNotification(HPushNotification notification);

    void onNotificationClick(HPushNotification notification);

    void onConnectStatusChanged(int status);

    void onCommandResult(HPushCommand command);
}
