/*
 * Runs one-time app setup from a content provider's onCreate, which Android calls before
 * Application.onCreate, and answers every data operation with 0 or null. It initializes the router
 * and the utility library, then registers the OkHttp loader with Glide. It then works out a design
 * width in dp from the screen width and density and publishes the resulting pixel ratio in
 * scaleFactor. Finally it installs an AutoSize listener that feeds the stored design width and
 * height to AutoSize before each adaptation, swapped in landscape.
 */
package hik.isee.startup;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.bumptech.glide.Glide;
import com.mellera.router.Router;
import com.mellera.router.config.RouterConfig;

import hik.isee.glide.okhttp.OkHttpGlideModule;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class StartUpProvider extends ContentProvider {
    /**
     * Screen pixels per design dp, recomputed in onCreate and 2.0 until then. It is public and
     * static, so it can be read without the provider instance.
     */
    public static float scaleFactor = 2.0f;
    /**
     * Both start from manifest meta-data or the 375 x 667 defaults. onCreate then overwrites the
     * width with the computed value, while the height keeps its configured value.
     */
    private int designWidthInDp;
    private int designHeightInDp;

    /**
     * Reads design_width_in_dp or design_height_in_dp. A missing, non-numeric or negative entry
     * falls back to 375 wide or 667 high, while a configured 0 is returned as is.
     */
    private int getDesignSize(boolean isWidth) {
        String key = isWidth ? "design_width_in_dp" : "design_height_in_dp";
        int value = readIntConfig(key);
        if (value > -1) {
            return value;
        }
        return isWidth ? 375 : 667;
    }

    /**
     * Returns -1 for a missing, empty or unparsable entry, which getDesignSize treats as unset, so
     * a configured -1 looks the same as no entry.
     */
    private int readIntConfig(String name) {
        String value = MetaDataUtils.getMetaDataInApp(name);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // If the application context is null, a reflective lookup of the Application is used
        // instead, and the cast to Application below needs that result.
        Context applicationContext = getContext().getApplicationContext();
        if (applicationContext == null) {
            applicationContext = AutoSizeUtils.getApplicationByReflect();
        }
        Router.init(new RouterConfig(applicationContext));
        Utils.init((Application) applicationContext);
        // Images from the platform's addresses go through the trust-all OkHttp loader.
        Glide glide = Glide.get(applicationContext);
        new OkHttpGlideModule().registerComponents(applicationContext, glide, glide.getRegistry());

        int screenWidth = ScreenUtils.getAppScreenWidth();
        designWidthInDp = getDesignSize(true);
        designHeightInDp = getDesignSize(false);
        // Pixels per configured design dp: for example, 1440 px over 375 dp gives 3.84.
        float screenWidthFloat = screenWidth * 1.0f;
        float designWidthXScreenWidth = screenWidthFloat / designWidthInDp;
        // Clamp the system density to [2, 3] (upper bound only when DeviceUtils.isTablet() holds)
        float displayMetricsDensity = Resources.getSystem().getDisplayMetrics().density;
        if (displayMetricsDensity < 2) {
            displayMetricsDensity = 2;
        } else if (DeviceUtils.isTablet() && displayMetricsDensity > 3) {
            displayMetricsDensity = 3;
        }
        // The chosen scale is the larger of the ratio and the clamped density, or exactly 3 when
        // DeviceUtils.isTablet() holds and the ratio reaches 3. For example, 1080 px with density 3.0 beats the
        // ratio 2.88, so the design width is 360.
        if (DeviceUtils.isTablet() && designWidthXScreenWidth >= 3) {
            designWidthInDp = (int) (screenWidthFloat / 3);
        } else if (designWidthXScreenWidth <= displayMetricsDensity) {
            designWidthInDp = (int) (screenWidthFloat / displayMetricsDensity);
        } else {
            // Reached when the ratio exceeds the clamped density. With 1440 px, density 3.5 and no
            // tablet, 3.84 wins, so the configured width comes back up to float rounding and int
            // truncation.
            designWidthInDp = (int) (screenWidthFloat / designWidthXScreenWidth);
        }
        // Recomputed from the truncated width, so it can differ slightly from the chosen scale.
        // For example, 1000 px with density 3 gives a width of 333 and a scaleFactor of about
        // 3.003.
        scaleFactor = screenWidthFloat / designWidthInDp;
        // AutoSizeConfig is a singleton, so the width and height set in this listener apply to
        // every later adaptation until the listener runs again.
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                // In landscape the configured height becomes the design width and the computed
                // width becomes the design height. An orientation that is neither landscape nor
                // portrait leaves whatever values were set last.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(designHeightInDp);
                    AutoSizeConfig.getInstance().setDesignHeightInDp(designWidthInDp);
                } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(designWidthInDp);
                    AutoSizeConfig.getInstance().setDesignHeightInDp(designHeightInDp);
                }
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) { }
        });
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
