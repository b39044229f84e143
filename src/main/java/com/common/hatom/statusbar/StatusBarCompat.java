package com.common.hatom.statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * Dark or light status bar icons, through the maker-specific way where the phone needs one.
 */
public class StatusBarCompat {
    public static void setIconMode(Activity activity, boolean isDarkMode) {
        OsStatusBarCompat compat = "OPPO".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? new OsStatusBarCompatOppo() : new OsStatusBarCompatDef();
        compat.setDarkIconMode(activity, isDarkMode);
    }
}
