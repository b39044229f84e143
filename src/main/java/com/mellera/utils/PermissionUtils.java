/*
 * Opens system settings screens for battery-optimization exemption, notifications, app details and
 * vendor autostart or permission managers. It picks the intent from the SDK level and the exact
 * Build.MANUFACTURER string. Vendor-specific paths fall back in steps: before starting a screen
 * the code either checks that an activity resolves the intent or catches the failure, ending at
 * the general Settings screen. The app context comes from Utils.getApp(), while activities are
 * started from the caller's Activity or Context.
 */
package com.mellera.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

public class PermissionUtils {

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Exemption is requested first; only an app that is already exempt is sent to the battery or
     * high-power screen.
     */
    public static void openBackgroundSettings(final Activity context) {
        if (!isIgnoringBatteryOptimizations()) {
            requestIgnoreBatteryOptimization(context);
        } else {
            openBatterySettings(context);
        }
    }

    /**
     * isIgnoringBatteryOptimizations exists from API 23; on older versions the app is reported as
     * exempt.
     */
    public static boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = true;
        PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(Utils.getApp().getPackageName());
        }
        return isIgnoring;
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY; callers check this so
     * startActivity does not throw ActivityNotFoundException.
     */
    private static boolean canResolve(Intent intent) {
        return Utils.getApp().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean notificationsEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Activity context) {
        // From API 26 the app notification screen is opened by action with the package extra;
        // older versions go to the app details page instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            Intent intent = new Intent();

            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);

            context.startActivity(intent);

        } else {
            openAppSettingsSafely(context);
        }
    }

    private static void requestIgnoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openGeneralSettings(activity);
            return;
        }

        // This action with a package: URI shows the system prompt to exempt this app; without a
        // matching activity, general settings open.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        if (canResolve(intent)) {
            activity.startActivity(intent);
        } else {
            openGeneralSettings(activity);
        }
    }

    /**
     * Targets the settings app's high-power applications list as a launcher entry. The leading dot
     * in the unflattened name is expanded against the package, and $ names a nested activity
     * class.
     */
    private static void setHighPowerIntent(Intent intent) {
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        ComponentName cn = ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity");
        intent.setComponent(cn);
    }

    public static void openAppDetails(final Activity context) {

        Intent intent = new Intent();

        // NEW_TASK lets this intent work from contexts that are not activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

        // Uri.fromParts gives package:<name>, which the details action needs in order to show this
        // app.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        context.startActivity(intent);

    }

    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent();
        try {
            // The flag is required because context may be a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("PermissionUtils", "******************当前手机型号为：" + getManufacturer());
            // Cases are exact, case-sensitive matches against the manufacturer string; any other
            // value falls to the default branch, which opens this app's details page.
            switch (getManufacturer()) {
                case "HUAWEI": // 华为
                    intent.setComponent(
                            ComponentName.unflattenFromString("com.huawei.systemmanager/"
                                                              + ".startupmgr.ui.StartupNormalAppListActivity"));
                    break;

                case "vivo": // vivo
                    intent.setComponent(
                            ComponentName.unflattenFromString("com.iqoo.secure/"
                                                              + ".safeguard.PurviewTabActivity"));
                    break;
                case "Meizu": // 魅族
                    intent.setComponent(
                            ComponentName.unflattenFromString("com.meizu.safe/"
                                                              + ".permission.SmartBGActivity"));
                    break;
                case "Xiaomi": // 小米
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                case "Letv": // 乐视
                    intent.setAction("com.letv.android.permissionautoboot");
                    break;
                case "samsung": // 三星
                    intent.setComponent(ComponentName.unflattenFromString("com.samsung.android.sm/"
                                                                          + ".app.dashboard.SmartManagerDashBoardActivity"));
                    break;
                case "ulong": // 酷派
                    ComponentName componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
                    intent.setComponent(componentName);
                    break;
                case "OPPO": // oppo
                    intent.setComponent(
                            ComponentName.unflattenFromString("com.oppo.safe/"
                                                              + ".permission.startup.StartupAppListActivity"));

                    // In this branch the second component is tried when the first does not
                    // resolve. The second is not checked itself, so a miss lands in the catch.
                    if (!canResolve(intent)) {
                        intent.setComponent(
                                ComponentName.unflattenFromString("com.coloros.safecenter/"
                                                                  + "com.coloros.privacypermissionsentry.PermissionTopActivity"));
                    }
                    break;
                default: // 其他
                    Log.e("PermissionUtils", "APPLICATION_DETAILS_SETTINGS");
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    break;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("PermissionUtils", e.getLocalizedMessage());
            // Any failure, such as an unresolvable or protected component, ends at the general
            // Settings screen.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static void openBatterySettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One manufacturer branch opens a vendor hidden-apps screen with package name and label
        // extras; all other branches, including the default, use the high-power list.
        if (getManufacturer().equals("HUAWEI")) {
            setHighPowerIntent(intent);
        } else if (getManufacturer().equals("Xiaomi")) {
            ComponentName cn = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
            intent.setComponent(cn);
            intent.putExtra("package_name", activity.getPackageName());
            intent.putExtra("package_label", AppUtils.getAppName());
        } else if (getManufacturer().equals("OPPO")) {
            setHighPowerIntent(intent);
        } else if (getManufacturer().equals("vivo")) {
            setHighPowerIntent(intent);
        } else {
            setHighPowerIntent(intent);
        }
        // Fallback order: the chosen screen, then the system power usage summary, then general
        // settings.
        if (canResolve(intent)) {
            activity.startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            if (canResolve(intent)) {
                activity.startActivity(intent);
            } else {
                openGeneralSettings(activity);
            }
        }
    }

    public static void openAppSettingsSafely(final Activity activity) {
        // At or below API 22 the code skips app details and opens general settings; on newer
        // versions a failed app details start falls back the same way.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            openGeneralSettings(activity);
        } else {
            try {
                openAppDetails(activity);
            } catch (Exception e) {
                e.printStackTrace();
                openGeneralSettings(activity);
            }
        }
    }

    public static void openGeneralSettings(final Activity activity) {
        // Errors are only printed, so when no settings activity exists nothing opens.
        try {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
