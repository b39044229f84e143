// Stand-in for the maker's framework log switch.
package hik.common.hi.framework.module.utils;

import android.util.Log;

public class HiFrameworkLog {
    private static boolean log2Console;

    public static void enableLog2Console(boolean enable) {
        log2Console = enable;
    }

    public static void d(String tag, String msg) {
        if (log2Console) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (log2Console) {
            Log.e(tag, msg, t);
        }
    }
}
