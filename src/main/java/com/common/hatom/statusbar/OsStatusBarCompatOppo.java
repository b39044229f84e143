/*
 * Vendor variant of the icon-colour switch that changes one bit in the decor view's system UI
 * flags and writes them back. On Android M and later it uses the standard light-status-bar flag.
 * On Lollipop up to M it uses its own tint bit instead. The Fragment and Activity overloads both
 * funnel into the Window overload.
 */
package com.common.hatom.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

class OsStatusBarCompatOppo implements OsStatusBarCompat {

    @Override
    public void setDarkIconMode(@NonNull Activity activity, boolean isDarkMode) {
        setDarkIconMode(activity.getWindow(), isDarkMode);
    }

    @Override
    public void setDarkIconMode(@NonNull Fragment fragment, boolean isDarkMode) {
        // This goes through the Activity overload, which takes the window, so a detached fragment
        // does nothing.
        if (fragment.getActivity() != null) {
            setDarkIconMode(fragment.getActivity(), isDarkMode);
        }
    }

    @Override
    public void setDarkIconMode(@NonNull Window window, boolean isDarkMode) {
        OppoStatusBarUtils.setDarkIconMode(window, isDarkMode);
    }

    private static class OppoStatusBarUtils {
        /**
         * This bit is set or cleared only on API levels 21 and 22, in place of the M
         * light-status-bar flag.
         */
        private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

        private static void setDarkIconMode(Window window, boolean bDarkIconMode) {
            // The flags are read before the version check and always written back at the end;
            // below Lollipop the value written is the one just read.
            int flag = window.getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (bDarkIconMode) {
                    flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (bDarkIconMode) {
                    flag |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
                } else {
                    flag &= ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
                }
            }
            window.getDecorView().setSystemUiVisibility(flag);
        }
    }
}
