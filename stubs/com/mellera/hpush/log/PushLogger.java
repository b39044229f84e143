// Stand-in for the push library's log.
package com.mellera.hpush.log;

import android.util.Log;

public class PushLogger {
    public static boolean debug;

    public static void log(String msg) {
        if (debug) {
            Log.d("HPush", msg);
        }
    }
}
