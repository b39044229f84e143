// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize, not served): design size, font scale, units, and the per-activity adapt listener.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import java.lang.reflect.Field;

import me.jessyan.autosize.unit.UnitsManager;
import me.jessyan.autosize.utils.AutoSizeUtils;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();
    private Application application;
    private onAdaptListener adaptListener;
    private int designWidthInDp = 360, designHeightInDp = 640;
    private float privateFontScale, initXdpi;
    private boolean miui;
    private Field tmpMetricsField;

    public static AutoSizeConfig getInstance() { return INSTANCE; }

    /** Ties itself to the application on first use: reads the start metrics and tells the listener of each new activity. */
    public Application getApplication() {
        if (application == null) {
            application = AutoSizeUtils.getApplicationByReflect();
            initXdpi = Resources.getSystem().getDisplayMetrics().xdpi;
            miui = "MiuiResources".equals(application.getResources().getClass().getSimpleName());
            if (miui) {
                try {
                    tmpMetricsField = Resources.class.getDeclaredField("mTmpMetrics");
                    tmpMetricsField.setAccessible(true);
                } catch (Exception ignored) { }
            }
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // This stub calls both listener methods back to back when each activity is created
                // and changes no density in between, unlike AndroidAutoSize, which rewrites the
                // activity's display metrics to the design size between the two calls.
                @Override public void onActivityCreated(Activity activity, Bundle state) {
                    if (adaptListener != null) {
                        adaptListener.onAdaptBefore(activity, activity);
                        adaptListener.onAdaptAfter(activity, activity);
                    }
                }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
        return application;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) { adaptListener = listener; getApplication(); return this; }
    public onAdaptListener getOnAdaptListener() { return adaptListener; }
    public AutoSizeConfig setDesignWidthInDp(int dp) { designWidthInDp = dp; return this; }
    public AutoSizeConfig setDesignHeightInDp(int dp) { designHeightInDp = dp; return this; }
    public int getDesignWidthInDp() { return designWidthInDp; }
    public int getDesignHeightInDp() { return designHeightInDp; }
    public AutoSizeConfig setPrivateFontScale(float scale) { privateFontScale = scale; return this; }
    public float getPrivateFontScale() { return privateFontScale; }
    public UnitsManager getUnitsManager() { return unitsManager; }
    public float getInitXdpi() { getApplication(); return initXdpi; }
    public boolean isMiui() { getApplication(); return miui; }
    public Field getTmpMetricsField() { return tmpMetricsField; }
}
