// Stand-in for the push library's core: holds the HPushCore listeners and message listeners and delivers what
// HPushConfig dispatches to every listener (HPushManager's too).
package com.mellera.hpush.core;

import com.mellera.hpush.core.listener.message.MessageReceivedListener;
import com.mellera.hpush.entity.CustomMessage;
import com.mellera.hpush.entity.HPushMessage;
import com.mellera.hpush.entity.HPushNotification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HPushCore {
    private static final HPushCore INSTANCE = new HPushCore();
    private final List<HPushListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MessageReceivedListener> messageListeners = new CopyOnWriteArrayList<>();

    public static HPushCore getInstance() {
        return INSTANCE;
    }

    public static HPushCore instance() {
        return INSTANCE;
    }

    public void register(HPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(HPushListener listener) {
        listeners.remove(listener);
    }

    public void addMessageListener(MessageReceivedListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(MessageReceivedListener listener) {
        messageListeners.remove(listener);
    }

    public void deliverMessage(String title, String content, Map<String, String> extra) {
        for (com.mellera.hpush.core.listener.HPushListener l : HPushManager.getInstance().listeners) {
            l.onMessageReceived(new HPushMessage(title, content, extra));
        }
        for (HPushListener l : listeners) {
            l.onMessageReceived(new CustomMessage(title, content, extra));
        }
        for (MessageReceivedListener l : messageListeners) {
            l.onMessageReceived(new CustomMessage(title, content, extra));
        }
    }

    public void deliverNotification(HPushNotification notification, boolean clicked) {
        for (com.mellera.hpush.core.listener.HPushListener l : HPushManager.getInstance().listeners) {
            if (clicked) {
                l.onNotificationClick(notification);
            } else {
                l.onNotification(notification);
            }
        }
        for (HPushListener l : listeners) {
            if (clicked) {
                l.onNotificationClick(notification);
            } else {
                l.onNotification(notification);
            }
        }
    }
}
