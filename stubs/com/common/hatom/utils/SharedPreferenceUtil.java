// Stand-in for the web container's key/value store shared by pages.
package com.common.hatom.utils;

import android.content.Context;

public class SharedPreferenceUtil {
    private static final String NAME = "hatom_data_share";

    public static void putValue(Context context, String key, Object value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
