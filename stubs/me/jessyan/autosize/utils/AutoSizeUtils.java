// Stand-in for AndroidAutoSize's AutoSizeUtils (me.jessyan.autosize.utils, not served): dp/sp to pixels and the running application.
package me.jessyan.autosize.utils;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;

public final class AutoSizeUtils {
    private AutoSizeUtils() { }

    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static Application getApplicationByReflect() {
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Object app = thread.getMethod("currentApplication").invoke(null);
            if (app == null) throw new NullPointerException("no application yet");
            return (Application) app;
        } catch (Exception e) {
            // Throws IllegalStateException in this stub, whereas AndroidAutoSize throws
            // NullPointerException when no application is found.
            throw new IllegalStateException("AutoSizeUtils: the application is not running", e);
        }
    }
}
