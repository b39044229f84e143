// Stand-in for the router library's log.
package com.mellera.router.log;

import android.util.Log;

public class RouterLog {
    private static final String TAG = "Router";
    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String format, Object... args) {
        if (enabled) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void error(Throwable t) {
        Log.e(TAG, "router error", t);
    }
}
