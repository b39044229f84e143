package com.mellera.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The same resource helpers as {@link ResourceUtils}, under the name part of the code uses.
 */
public class HUtils {
    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return ResourceUtils.getString(resId, args);
    }

    public static int getColor(int resId) {
        return ResourceUtils.getColor(resId);
    }

    public static float getDimension(int resId) {
        return ResourceUtils.getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ResourceUtils.getDrawable(resId);
    }

    public static Activity getActivity(View view) {
        return ResourceUtils.getActivity(view);
    }

    public static Activity getActivity(Context context) {
        return ResourceUtils.getActivity(context);
    }
}
