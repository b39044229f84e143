// Stand-in for the web container's screen measures (navigation bar height, real screen height).
package com.common.hatom.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class PackageUtils {
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getRealHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
