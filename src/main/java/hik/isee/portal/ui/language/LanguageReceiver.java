/*
 * Handles every non-null broadcast by reading the saved "app_language" preference and then either
 * restarting the app or applying the saved language.
 */
package hik.isee.portal.ui.language;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.mellera.utils.LanguageUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class LanguageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        // A missing preference also reads as "default", so the restart branch runs until some
        // language has been saved.
        String language = SPStaticUtils.getString("app_language", "default");
        if (language.equals("default")) {   // 跟随系统
            // 重启APP
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtils.relaunchApp(true);
        } else {
            // The language is applied to the application context, not to the receiving context,
            // and the cover flag is stored only on this branch.
            LanguageUtils.setLanguage(Utils.getApp(), language); // 其他的设置语言
            SPStaticUtils.put("show_cover", true); //显示启动封面
        }
    }
}
