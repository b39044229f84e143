// Stand-in for the maker's push connection manager (a plain stand-in: no push server is contacted). open() marks the
// channel open on the attribute's push type and tells the callback; close() closes it and tells the callback.
package hik.common.hi.core.function.msg.business;

import android.os.Handler;
import android.os.Looper;

import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;

public class HiMessagePushManager {
    private static final HiMessagePushManager INSTANCE = new HiMessagePushManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HiPushAttribute pushAttribute;
    private boolean allowAlternateConnect;
    private OnHiMessagePushManagerCallback callback;
    private volatile boolean opened;

    public static HiMessagePushManager getInstance() {
        return INSTANCE;
    }

    public void setPushAttribute(HiPushAttribute attribute) {
        pushAttribute = attribute;
    }

    public HiPushAttribute getPushAttribute() {
        return pushAttribute;
    }

    public void setAllowAlternateConnect(boolean allow) {
        allowAlternateConnect = allow;
    }

    public void setHiMessagePushManagerCallback(OnHiMessagePushManagerCallback cb) {
        callback = cb;
    }

    public void open() {
        opened = true;
        final HiPushType type = pushAttribute == null ? HiPushType.WEBSOCKET : pushAttribute.getPushType();
        final OnHiMessagePushManagerCallback cb = callback;
        if (cb != null) {
            handler.post(() -> cb.messagePushOpen(type));
        }
    }

    public void close() {
        opened = false;
        final OnHiMessagePushManagerCallback cb = callback;
        if (cb != null) {
            handler.post(cb::messagePushClose);
        }
    }

    public boolean isReceivedAvaliable() {
        return opened;
    }
}
