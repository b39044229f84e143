/*
 * Measures the screen and works out whether a navigation bar takes up space, with helpers for dp
 * conversion and pressed-state backgrounds. getScreenSize drives the flow. On a tall screen it
 * asks getNavigationType, which picks a vendor check from the lowercase Build.BRAND (or the
 * manufacturer, for Xiaomi) and reads that vendor's system setting. A YES result subtracts the bar
 * height from the real screen size, and NO returns the full real size. Unknown vendors and screens
 * that are not tall fall back to the display metrics.
 */
package hik.common.hui.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

public class NavigationUtils {

    /**
     * Read once when the class loads. Each brand check is a substring test on it, so a brand such
     * as honor also counts as Huawei.
     */
    private static final String brand = Build.BRAND.toLowerCase();

    /**
     * Adds 0.5 before truncating, which rounds positive results to the nearest pixel: 3dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
     */
    public static int dpToPx(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Looks up the framework dimen by name. If the id is not found (0), the height is 0. The value
     * is the resource size whether or not a bar is actually shown.
     */
    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Real metrics cover the whole panel, including system decorations. Before API 17 this returns
     * (0, 0) in place of a measured size.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
            return new Point(dm.widthPixels, dm.heightPixels);
        } else {
            return new Point(0, 0);
        }
    }

    /**
     * 获取屏幕可用尺寸（除去导航栏）
     */
    public static Point getScreenSize(Context context) {
        Configuration newconfig = context.getResources().getConfiguration();
        if (isTallScreen(context)) {
            int navType = getNavigationType(context);
            if (navType == NavigationType.NO) {
                return getRealScreenSize(context);
            } else if (navType == NavigationType.YES) {
                Point point = getRealScreenSize(context);
                // Portrait takes the bar off the height and landscape off the width. For example,
                // a 1080x2340 portrait screen with a 126px bar gives 1080x2214.
                if (newconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    point.y -= getNavigationBarHeight(context);
                } else {
                    point.x -= getNavigationBarHeight(context);
                }
                return point;
            } else {
                // Reached when getNavigationType returns -1 for a brand that no check recognizes.
                return getDisplaySize(context);
            }
        }
        return getDisplaySize(context);
    }

    /**
     * Uses getMetrics, not getRealMetrics, so this is the display size reported to the app, not
     * the full panel.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }


    /**
     * Reads the global setting navigationbar_is_min, which defaults to 0 when absent. A value of 0
     * means the bar counts as shown. Before API 17 the bar is assumed to be shown.
     * getNavigationType uses this for Huawei.
     */
    public static boolean isNavigationBarShown(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int hideNavigationBar = Settings.Global.getInt(context.getContentResolver(),
                    "navigationbar_is_min", 0);
            return hideNavigationBar == 0;
        } else {
            return true;
        }
    }

    /**
     * Compares the long side with the short side regardless of orientation. 1080x2340 gives about
     * 2.17, which is tall; 1080x1920 gives about 1.78, which is not. Below API 24 the result is
     * always false.
     */
    public static boolean isTallScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        float height, width;
        Point point = getRealScreenSize(context);
        if (point.x < point.y) {
            width = point.x;
            height = point.y;
        } else {
            width = point.y;
            height = point.x;
        }
        return (height / width) >= 1.86f;
    }

    public static boolean isGoogle() {
        return brand.contains("google");
    }

    public static boolean isHuawei() {
        return brand.contains("huawei") || brand.contains("honor");
    }

    /**
     * Returns NavigationType.YES, NavigationType.NO, or -1 when no brand matches. The checks run
     * in this order and the first match wins. Google devices count as showing a bar without any
     * setting being read.
     */
    public static int getNavigationType(Context context) {
        if (isVivo()) {
            return isNavigationGestureOff(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isOppo()) {
            return isHideNavigationBarEnabled(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isXiaomi()) {
            return isForceFullScreenGestureOff(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isHuawei()) {
            return isNavigationBarShown(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isOnePlus()) {
            return isButtonNavigation(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isSamsung()) {
            return isNavigationBarHideEnabled(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isSmartisan()) {
            return isNavigationBarTriggerDisabled(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isNokia()) {
            return isSwipeUpGestureDisabled(context) ? NavigationType.YES : NavigationType.NO;
        } else if (isGoogle()) {
            return NavigationType.YES;
        } else {
            return -1;
        }
    }

    public static boolean isNokia() {
        return brand.contains("nokia");
    }

    public static boolean isOnePlus() {
        return brand.contains("oneplus");
    }

    public static boolean isOppo() {
        return brand.contains("oppo") || brand.contains("realme");
    }

    public static boolean isSamsung() {
        return brand.contains("samsung");
    }

    public static boolean isSmartisan() {
        return brand.contains("smartisan");
    }

    public static boolean isVivo() {
        return brand.contains("vivo");
    }


    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }

    /**
     * Nokia: the bar counts as shown only when both swipe_up_to_switch_apps_enabled and
     * navigation_bar_can_hiden read 0, which is also their value when absent.
     */
    public static boolean isSwipeUpGestureDisabled(Context context) {
        boolean targetOpen = Settings.Secure.getInt(context.getContentResolver(),
                "swipe_up_to_switch_apps_enabled", 0) != 0
                || Settings.System.getInt(context.getContentResolver(), "navigation_bar_can_hiden", 0) != 0;
        return !targetOpen;
    }

    /**
     * OnePlus: true unless navigation_mode is 2, and also true whenever
     * buttons_show_on_screen_navkeys is 0. With both settings absent, navigation_mode reads 0, so
     * the result is true.
     */
    public static boolean isButtonNavigation(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) != 2
                || Settings.System.getInt(context.getContentResolver(), "buttons_show_on_screen_navkeys", 1) == 0;
    }

    /**
     * Oppo: true when hide_navigationbar_enable is 0 or manual_hide_navigationbar is 0. With both
     * absent, the first test already gives true.
     */
    public static boolean isHideNavigationBarEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "hide_navigationbar_enable", 0) == 0
                || Settings.Secure.getInt(context.getContentResolver(), "manual_hide_navigationbar", 1) == 0;
    }

    /**
     * Samsung: true when navigationbar_hide_bar_enabled is 0 or absent. Before API 17 it is
     * assumed true.
     */
    public static boolean isNavigationBarHideEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(),
                    "navigationbar_hide_bar_enabled", 0) == 0;
        } else {
            return true;
        }
    }

    /**
     * A StateListDrawable uses the first entry whose required states all match. So an enabled view
     * that is pressed, focused or selected gets the shifted color, and a disabled view gets the
     * base RGB at alpha 0x66 (about 40%). Any other enabled view gets the base color.
     */
    public static void setStateBackground(View view, @ColorInt int colorPrimary) {
        GradientDrawable normal = new GradientDrawable();
        GradientDrawable pressed = new GradientDrawable();
        GradientDrawable disable = new GradientDrawable();
        StateListDrawable drawable = new StateListDrawable();
        int[][] states = new int[][]{
                {android.R.attr.state_enabled, android.R.attr.state_pressed},
                {android.R.attr.state_enabled, android.R.attr.state_focused},
                {-android.R.attr.state_enabled},
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {android.R.attr.state_enabled}
        };
        int pressedColor = shiftColorBrightness(colorPrimary, 0.1);
        normal.setColor(colorPrimary);

        pressed.setColor(pressedColor);

        //disable color
        disable.setColor((colorPrimary & 0x00ffffff) | 0x66000000);

        drawable.addState(states[0], pressed);
        drawable.addState(states[1], pressed);
        drawable.addState(states[2], disable);
        drawable.addState(states[3], pressed);
        drawable.addState(states[4], normal);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Moves each channel by percent toward the far end: channels above 0x88 darken and the rest
     * lighten. For example, 0x3366CC with 0.1 gives R 51 to 71, G 102 to 117 and B 204 to 183, so
     * 0xFF4775B7. The input alpha is dropped, and the result is always opaque.
     */
    public static int shiftColorBrightness(int color, double percent) {
        //color: 0x00RRGGBB
        int R = (color >> 16) & 0xFF;
        int G = (color >> 8) & 0xFF;
        int B = color & 0xFF;
        R = R > 0x88 ? (int) (R - R * percent) : (int) (R + (255 - R) * percent);
        G = G > 0x88 ? (int) (G - G * percent) : (int) (G + (255 - G) * percent);
        B = B > 0x88 ? (int) (B - B * percent) : (int) (B + (255 - B) * percent);
        return 0xFF000000 | (R << 16) | (G << 8) | B;
    }

    /**
     * Smartisan: a navigationbar_trigger_mode of 0, or an absent setting, counts as the bar being
     * shown. Before API 17 it is assumed true.
     */
    public static boolean isNavigationBarTriggerDisabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int mode = Settings.Global.getInt(context.getContentResolver(),
                    "navigationbar_trigger_mode", 0);
            return mode == 0;
        } else {
            return true;
        }
    }

    /**
     * Vivo: the bar counts as shown when navigation_gesture_on is 0 or absent.
     */
    public static boolean isNavigationGestureOff(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "navigation_gesture_on", 0) == 0;
    }

    /**
     * Xiaomi: a force_fsg_nav_bar of 0, or an absent setting, means full-screen gestures are off,
     * so the bar counts as shown.
     */
    public static boolean isForceFullScreenGestureOff(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int forceGestureStatus = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
            return forceGestureStatus == 0;
        } else {
            return true;
        }
    }

    /**
     * Result codes for getNavigationType. The unknown result, -1, has no constant here.
     */
    public static class NavigationType {
        public static final int NO = 0;
        public static final int YES = 1;
    }
}
