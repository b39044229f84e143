// Stand-in for the push library's listener of received messages only.
package com.mellera.hpush.core.listener.message;

import com.mellera.hpush.entity.PushMessage;

public interface MessageReceivedListener {
    void onMessageReceived(PushMessage message);
}
