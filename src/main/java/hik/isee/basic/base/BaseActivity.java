/*
 * Base activity that forces the saved language, a start-up density, status-bar styling and the
 * saved dark-mode preference onto every screen. The framework calls getResources repeatedly, and
 * each call reapplies the locale and rewrites the density and screen dp. It writes these values
 * into the activity's resources and the application's resources, and on MIUI also into AutoSize's
 * extra metrics. The preferences and screen sizes are read once when the instance is built, and
 * onCreate may swap the sizes. Subclasses can override isImmersionEnabled and getPrimaryColorRes
 * to change the status bar, and restoring saved state relaunches the app.
 */
package hik.isee.basic.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.mellera.utils.LanguageUtils;

import hik.isee.basic.R;
import hik.isee.startup.StartUpProvider;

import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseActivity extends AppCompatActivity {

    /**
     * Both sizes are read once when the instance is built. onCreate swaps their sources when
     * ScreenUtils.isLandscape() is true, so getResources calls made before onCreate use the unswapped pair.
     */
    private int screenWidth = ScreenUtils.getScreenWidth();
    private int screenHeight = ScreenUtils.getScreenHeight();
    /**
     * Read once here: getResources and onConfigurationChanged use this copy, while
     * onAttachedToWindow rereads the preference.
     */
    private String language = SPStaticUtils.getString("app_language");
    /**
     * applyDarkMode acts only on "dark_yes" or "dark_no", so "default" or any other value leaves
     * uiMode as the system set it.
     */
    private String darkMode = SPStaticUtils.getString("app_dark_mode", "default");

    // AutoSize keeps a second DisplayMetrics instance on MIUI that also has to be adjusted.
    private DisplayMetrics getTmpMetrics(Resources resources) {
        // Null unless AutoSize reports MIUI and exposes the field; a failed reflective read also
        // yields null, and callers then skip that metrics object.
        if (AutoSizeConfig.getInstance().isMiui() && AutoSizeConfig.getInstance().getTmpMetricsField() != null) {
            try {
                return (DisplayMetrics) AutoSizeConfig.getInstance().getTmpMetricsField().get(resources);
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * The initial xdpi is divided by the subunit's count per inch, and setMetricsDensity
     * multiplies it back, so with PT an init xdpi of 144 becomes 2 and is written back as 144.
     */
    private void applyDensity(Resources resources, float density, int dpi, float scaleDensity) {
        float xdpi = AutoSizeConfig.getInstance().getInitXdpi();
        switch (AutoSizeConfig.getInstance().getUnitsManager().getSupportSubunits()) {
            case PT:
                xdpi /= 72f;
                break;
            case MM:
                xdpi /= 25.4f;
                break;
            case IN:
            default:
                break;
        }

        // The application's metrics get the same values, so anything measured through the
        // application context matches this activity.
        setMetricsDensity(resources.getDisplayMetrics(), density, dpi, scaleDensity, xdpi);
        setMetricsDensity(AutoSizeConfig.getInstance().getApplication().getResources().getDisplayMetrics(), density, dpi, scaleDensity, xdpi);

        DisplayMetrics tmpMetrics = getTmpMetrics(resources);
        DisplayMetrics appTmpMetrics = getTmpMetrics(AutoSizeConfig.getInstance().getApplication().getResources());
        if (tmpMetrics != null) {
            setMetricsDensity(tmpMetrics, density, dpi, scaleDensity, xdpi);
        }
        if (appTmpMetrics != null) {
            setMetricsDensity(appTmpMetrics, density, dpi, scaleDensity, xdpi);
        }
    }

    private void setMetricsDensity(DisplayMetrics metrics, float density, int dpi, float scaleDensity, float xdpi) {
        // Each field group is written only when its AutoSize unit is enabled, so disabled units
        // keep the system values.
        if (AutoSizeConfig.getInstance().getUnitsManager().isSupportDP()) {
            metrics.density = density;
            metrics.densityDpi = dpi;
        }
        if (AutoSizeConfig.getInstance().getUnitsManager().isSupportSP()) {
            metrics.scaledDensity = scaleDensity;
        }
        switch (AutoSizeConfig.getInstance().getUnitsManager().getSupportSubunits()) {
            case PT:
                metrics.xdpi = xdpi * 72f;
                break;
            case MM:
                metrics.xdpi = xdpi * 25.4f;
                break;
            // With IN the value is written as is; any subunit value not named here leaves xdpi
            // untouched.
            case IN:
                metrics.xdpi = xdpi;
            default:
                break;
        }
    }

    private void setScreenDp(Configuration configuration, int widthDp, int heightDp) {
        configuration.screenWidthDp = widthDp;
        configuration.screenHeightDp = heightDp;
    }

    private void applyScreenSizeDp(Resources resources, int widthDp, int heightDp) {
        // Screen dp is overwritten only when both DP support and screen-size-dp support are on in
        // AutoSize.
        if (AutoSizeConfig.getInstance().getUnitsManager().isSupportDP() &&
                AutoSizeConfig.getInstance().getUnitsManager().isSupportScreenSizeDP()) {
            setScreenDp(resources.getConfiguration(), widthDp, heightDp);
            setScreenDp(AutoSizeConfig.getInstance().getApplication().getResources().getConfiguration(), widthDp, heightDp);
        }
    }

    private void setupStatusBar() {
        // The reset drops any transparent-bar settings left by setStatusBarMode(false) before the
        // primary color is applied.
        if (isImmersionEnabled()) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.reset();
            immersionBar.statusBarColor(getPrimaryColorRes());
            immersionBar.fitsSystemWindows(true);
            immersionBar.statusBarDarkFont(true);
            immersionBar.autoDarkModeEnable(true);
            immersionBar.init();
        }
    }

    // Forces night or day mode according to the saved preference.
    private void applyDarkMode() {
        // This changes the application's resources, not this activity's.
        Resources resources = Utils.getApp().getResources();

        if (TextUtils.equals(darkMode, "dark_yes")) {
            // 32 and 16 equal Configuration.UI_MODE_NIGHT_YES and UI_MODE_NIGHT_NO; the whole
            // uiMode field is assigned, not just the night bits.
            resources.getConfiguration().uiMode = 32;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        } else if (TextUtils.equals(darkMode, "dark_no")) {
            resources.getConfiguration().uiMode = 16;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        }
    }

    /**
     * True reruns setupStatusBar, which does nothing when immersion is off, and requests dark
     * icons; false makes the bar transparent with light icons.
     */
    protected void setStatusBarMode(boolean isFontDark) {
        if (isFontDark) {
            setupStatusBar();
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.reset();
            immersionBar.transparentStatusBar();
            immersionBar.init();
            BarUtils.setStatusBarLightMode(this, false);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Locale lo = LanguageUtils.getLocale(language);

        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(lo);
            config.setLocales(new LocaleList(lo));
        } else {
            config.setLocale(lo);
        }

        // With a null metrics argument the existing DisplayMetrics are kept and only the locale
        // change is applied.
        resources.updateConfiguration(config, null);

        // Override the density with the value computed at start-up.
        float targetDensity = StartUpProvider.scaleFactor;

        // Pixels become dp by dividing by the target density, and the cast drops the fraction:
        // 1080 px at 2.7 gives 400 dp.
        int targetScreenWidthDp = (int) (screenWidth / targetDensity);
        int targetScreenHeightDp = (int) (screenHeight / targetDensity);

        // dpi is 160 × density, so 2.7 gives 432. scaledDensity is AutoSize's private font scale
        // times the density when that scale is positive, for example 1.2 × 2.7 = 3.24, and
        // otherwise equals the density.
        applyDensity(resources,
                targetDensity,
                (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity),
                AutoSizeConfig.getInstance().getPrivateFontScale() > 0 ? AutoSizeConfig.getInstance().getPrivateFontScale() * targetDensity : targetDensity);

        applyScreenSizeDp(resources, targetScreenWidthDp, targetScreenHeightDp);
        return resources;
    }

    @ColorRes
    protected int getPrimaryColorRes() {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resourceId is 0 when the theme gives no resource reference, and
        // the method then falls back to R.color.colorPrimaryDark.
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        int colorId = typedValue.resourceId;
        return colorId <= 0 ? R.color.colorPrimaryDark : colorId;
    }

    @Override
    public void onAttachedToWindow() {
        String localeKey = SPStaticUtils.getString("app_language");
        // The locale is applied to both contexts before super runs.
        LanguageUtils.applyLanguage(getBaseContext(), localeKey);
        LanguageUtils.applyLanguage(getApplicationContext(), localeKey);
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This uses the field captured at construction, which can differ from the preference if it
        // changed since.
        LanguageUtils.applyLanguage(getApplicationContext(), language);
        applyDarkMode();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ScreenUtils reports landscape, the two sizes are swapped so the fields hold the
        // portrait pair that getResources divides by the density.
        if (ScreenUtils.isLandscape()) {
            screenWidth = ScreenUtils.getScreenHeight();
            screenHeight = ScreenUtils.getScreenWidth();
        }
        // This runs after super.onCreate so ImmersionBar works on a created activity.
        setupStatusBar();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any restore from saved state restarts the whole app instead of rebuilding this screen,
        // and true asks for the current process to be killed.
        com.blankj.utilcode.util.AppUtils.relaunchApp(true);
    }

    /**
     * Subclasses return false to skip the ImmersionBar setup in onCreate and in
     * setStatusBarMode(true).
     */
    protected boolean isImmersionEnabled() {
        return true;
    }
}
