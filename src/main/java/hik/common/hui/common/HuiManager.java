/*
 * Hands out one shared set of color, dimension and font managers, all built over the application
 * context. getInstance holds the instance only through a weak reference, so once it is collected
 * the next call builds a new one with fresh managers. The dimension and font managers are built
 * once, on first use. The color manager is rebuilt whenever the night-mode bits of the current
 * configuration differ from the ones seen on the last call.
 */
package hik.common.hui.common;

import android.content.Context;
import android.content.res.Configuration;

import hik.common.hui.common.color.ColorManager;
import hik.common.hui.common.dimen.DimensionManager;
import hik.common.hui.common.font.FontManager;

import java.lang.ref.WeakReference;

public class HuiManager {

    private static WeakReference<HuiManager> sInstance;
    private Context context;
    private String tag = "HUICommon";
    /** 当前颜色系统 */
    private ColorManager colorManager;
    /** 当前尺寸系统 */
    private DimensionManager dimensionManager;
    /** 当前字体系统 */
    private FontManager fontManager;
    /*** Android 夜间模式 **/
    private int nightMode;

    public static HuiManager getInstance(Context context) {
        HuiManager instance = sInstance == null ? null : sInstance.get();
        if (instance == null) {
            // The application context is stored in place of the caller's context, and each manager
            // reads its resources through it.
            instance = new HuiManager(context.getApplicationContext());
            sInstance = new WeakReference<>(instance);
        }
        return instance;
    }

    private HuiManager(Context context) {
        this.context = context;
    }

    public ColorManager getColorManager() {
        // nightMode starts at 0, so the first call normally rebuilds, since a defined night
        // setting masks to a nonzero value. A later switch between day and night changes the
        // masked value and reloads every color from resources.
        int newMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightMode != newMode) {
            colorManager = new ColorManager(context);
            nightMode = newMode;
        } else {
            if (colorManager == null) {
                colorManager = new ColorManager(context);
            }
        }

        return colorManager;
    }

    public DimensionManager getDimensionManager() {
        if (dimensionManager == null) {
            dimensionManager = new DimensionManager(context);
        }
        return dimensionManager;
    }

    public FontManager getFontManager() {
        if (fontManager == null) {
            fontManager = new FontManager(context);
        }
        return fontManager;
    }
}
