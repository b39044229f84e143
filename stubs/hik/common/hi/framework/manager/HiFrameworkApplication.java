// Stand-in for the maker's framework application: starts every current module's application delegate, passes the
// application's events on to them and tracks the activities (current one, foreground/background, kill all).
package hik.common.hi.framework.manager;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HiFrameworkApplication extends Application {
    /**
     * How the modules are found: a fixed list of the current version's module packages. Each module's generated
     * {@code HiModuleInfo$$HiProxy} / {@code HiApplicationDelegate$$HiProxy} in that package is loaded by reflection,
     * so a module whose proxy (or delegate) is not in the build yet is simply absent. The old-version proxies
     * (hik.bussiness.isms.*, com.hikvision.isms.dolphin) repeat current module names and are not listed. The portal
     * comes first: its delegate sets up the app's default preferences that the others read.
     */
    public static final String[] MODULE_PACKAGES = {
            "hik.isee.portal", "hik.isee.auth", "hik.isee.vmsphone", "hik.isee.elsphone",
            "hik.isee.acsphone", "hik.isee.dmphone", "hik.isee.gallery"
    };

    private static HiFrameworkApplication instance;

    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    private int startedCount;

    public static HiFrameworkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        HiModuleManager.getInstance().loadModules(this, MODULE_PACKAGES);
        HiModuleManager.getInstance().onCreate();
    }

    @Override
    public void onTerminate() {
        HiModuleManager.getInstance().onTerminate();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HiModuleManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HiModuleManager.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        HiModuleManager.getInstance().onTrimMemory(level);
    }

    public void receiveRemoteNotification(boolean isRemote, Map<String, Object> map) {
        HiModuleManager.getInstance().receiveRemoteNotification(isRemote, map);
    }

    /** The activity last resumed, or else the newest one still alive; null when none is. */
    public Activity getCurrentActivity() {
        synchronized (activities) {
            if (currentActivity != null && activities.contains(currentActivity)) {
                return currentActivity;
            }
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public void killAllActivity() {
        List<Activity> all;
        synchronized (activities) {
            all = new ArrayList<>(activities);
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** True when no activity of the app is started (visible). */
    public boolean isAppRunningBackground() {
        return startedCount <= 0;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (++startedCount == 1) {
                HiModuleManager.getInstance().enterForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedCount == 0) {
                HiModuleManager.getInstance().enterBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        }
    }
}
