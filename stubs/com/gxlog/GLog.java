// Stand-in for the maker's log library: writes to the Android log; keeps no log files or crash reports to upload.
package com.gxlog;

import android.util.Log;

import com.gxlog.send.SendLogCallback;

public class GLog {
    private static final GLog INSTANCE = new GLog();
    private int logLevel;
    private String secretKey;

    public static GLog getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setSecretKey(String key) {
        secretKey = key;
    }

    /** Nothing is written to files here, so there is nothing to send. */
    public void uploadLogFiles(String url, SendLogCallback callback) {
        callback.sendLogFail(-1, "no log files", false);
    }

    public boolean isAppExistNewCrash() {
        return false;
    }

    public void upLoadCrashReport(String url, SendLogCallback callback) {
        callback.sendLogFail(-1, "no crash report", false);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
