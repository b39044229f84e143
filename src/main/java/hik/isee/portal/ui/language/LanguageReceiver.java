package hik.isee.portal.ui.language;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.a0;
import com.blankj.utilcode.util.d_2;
import com.blankj.utilcode.util.j0;
import com.mellera.utils.LanguageUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class LanguageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        // When the stored value is "default", the app follows the system language.
        String language = a0.n("app_language", "default");
        if (language.equals("default")) {   // 跟随系统
            // 重启APP
            HiFrameworkApplication.getInstance().killAllActivity();
            // The other branch applies the stored language directly instead of restarting.
            d_2.p(true);
        } else {
            LanguageUtils.setLanguage(j0.a(), language); // 其他的设置语言
            a0.z("show_cover", true); //显示启动封面
        }
    }
}
