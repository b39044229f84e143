// Stand-in for the maker's push open/close callback.
package hik.common.hi.core.function.msg.callback;

import hik.common.hi.core.function.msg.entity.HiPushType;

public interface OnHiMessagePushManagerCallback {
    void messagePushOpen(HiPushType type);

    void messagePushClose();
}
