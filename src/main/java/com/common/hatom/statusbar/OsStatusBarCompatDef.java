/*
 * Default implementation that sets or clears the light-status-bar system UI flag on a window's
 * decor view, so the status bar draws dark icons when dark mode is requested. The Activity and
 * Fragment overloads only resolve a window and delegate, and below Android M the call has no
 * effect.
 */
package com.common.hatom.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/*
 * 默认最通用的的调整Android状态栏的方法实现
 */
public class OsStatusBarCompatDef implements OsStatusBarCompat {

    @Override
    public void setDarkIconMode(@NonNull Activity activity, boolean isDarkMode) {
        DefStatusBarUtils.setDarkIconMode(activity.getWindow(), isDarkMode);
    }

    @Override
    public void setDarkIconMode(@NonNull Fragment fragment, boolean isDarkMode) {
        // A fragment that is not attached to an activity returns null here, so the call is a
        // silent no-op.
        if (fragment.getActivity() != null) {
            DefStatusBarUtils.setDarkIconMode(fragment.getActivity().getWindow(), isDarkMode);
        }
    }

    @Override
    public void setDarkIconMode(@NonNull Window window, boolean isDarkMode) {
        DefStatusBarUtils.setDarkIconMode(window, isDarkMode);
    }

    private static class DefStatusBarUtils {
        private static void setDarkIconMode(Window window, boolean bDarkIconMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The current flags are read and only the one bit is changed, so flags such as
                // layout-fullscreen set elsewhere survive; for example 0x500 with dark mode
                // becomes 0x2500.
                int flag = window.getDecorView().getSystemUiVisibility();
                if (bDarkIconMode) {
                    window.getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }
}
