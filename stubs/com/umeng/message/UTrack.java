// Stand-in for the vendor push SDK's message tracker: keeps the messages it is told were dismissed.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static UTrack instance;
    private boolean clearPrevMessage;
    private final List<UMessage> dismissed = new ArrayList<>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clear) {
        clearPrevMessage = clear;
    }

    public synchronized void trackMsgDismissed(UMessage message) {
        dismissed.add(message);
    }
}
