// Stand-in for the maker's client configuration: the time-difference (DST) display switch, kept in preferences.
package hik.common.hi.core.function.config;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class HiConfig {
    private static final HiConfig INSTANCE = new HiConfig();
    private static final String SP_NAME = "hi_config";
    private static final String KEY_TIME_DIFF = "time_diff_switch";

    public static HiConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTimeDiffSwitchOn() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_TIME_DIFF, false);
    }

    public void setTimeDiffSwitchOn(boolean on) {
        Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_TIME_DIFF, on).apply();
    }
}
