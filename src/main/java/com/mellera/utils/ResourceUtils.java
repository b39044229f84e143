/*
 * The id getters resolve against the application context from Utils.getApp(), so they need no
 * caller context but follow the application's configuration. getActivity climbs through wrapper
 * contexts to the first Activity.
 */
package com.mellera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Resources of the application by id, and the activity a view or context belongs to.
 */
public class ResourceUtils {
    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return Utils.getApp().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Utils.getApp(), resId);
    }

    /**
     * In pixels, as an unrounded float.
     */
    public static float getDimension(int resId) {
        return Utils.getApp().getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(Utils.getApp(), resId);
    }

    public static Activity getActivity(View view) {
        return getActivity(view.getContext());
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // An application context ends the climb with null, because Application wraps a base
            // that is not a ContextWrapper.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
