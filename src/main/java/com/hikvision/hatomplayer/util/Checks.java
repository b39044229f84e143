/*
 * Argument checks that return the value for inline use and throw NullPointerException with msg,
 * for an empty string as well as null.
 */
package com.hikvision.hatomplayer.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class Checks {

    public static <T> T requireNonNull(T obj, @Nullable String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
        return obj;
    }

    public static String requireNonEmpty(String str, @Nullable String msg) {
        if (TextUtils.isEmpty(str)) {
            throw new NullPointerException(msg);
        }
        return str;
    }

}
