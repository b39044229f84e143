/*
 * Initializes the portal module when the host framework creates the application. It points the
 * shared-preference helper at the store named in app metadata, restores the font scale, registers
 * download and locale broadcast receivers, sets the tab config and resets the login flag. It then
 * styles toasts and reapplies the saved language and dark mode. The two receiver fields connect
 * onCreate to onTerminate, which unregisters what registerReceiver stored; the other lifecycle
 * callbacks are empty.
 */
package hik.isee.portal.framework;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.mellera.utils.LanguageUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.isee.portal.appconfig.AppTheme;
import hik.isee.portal.appconfig.TabMenuState;
import hik.isee.portal.ui.about.DownLoadBroadcast;
import hik.isee.portal.ui.mellera.MelleraHelper;
import hik.isee.portal.ui.language.LanguageReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 门户模块应用代理，在应用创建时初始化相关模块
 */
@Keep
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "b-isms-portal")
public class PortalAppDelegate implements IHiApplicationDelegate {

    /**
     * Kept so that onTerminate unregisters the same instance that registerReceiver registered;
     * stays null if registration never ran.
     */
    private DownLoadBroadcast downloadReceiver;
    private LanguageReceiver languageReceiver;

    @Override
    public void onCreate() {

        // Must come first: every later SPStaticUtils call in onCreate reads or writes the default
        // store set here, which is named by the ISEE_SP_NAME metadata entry.
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance(MetaDataUtils.getMetaDataInApp("ISEE_SP_NAME")));

        HiFrameworkLog.enableLog2Console(true);

        /* ============================ 主题字体尺寸设置 ===================================== */
        int fontLevel = SPStaticUtils.getInt("app_font_scale");
        // The utility library returns -1 for an absent int key, so a first launch lands here and
        // saves level 1 as the default; any other negative stored level is reset the same way.
        if (fontLevel < 0) {
            SPStaticUtils.put("app_font_scale", 1);
            fontLevel = 1;
        }

        // Each level adds a tenth to the base scale: level 0 gives 1.0, level 1 gives 1.1, level 3
        // gives 1.3.
        final float ratio = (float) (fontLevel * 0.1f + 1.0);
        AutoSizeConfig.getInstance().setPrivateFontScale(ratio);
        /* ============================ 主题字体尺寸设置 ===================================== */
        /*=========================== 注册下载和语言变化广播 ==============================*/
        registerReceiver();
        /*=========================== 注册下载和语言变化广播 ==============================*/

        List<String> menuKey = new ArrayList<>();
        menuKey.add("elsphone_event");
        TabMenuState.setTabConfig(true, menuKey);

        // Written on every application start, so a value saved by an earlier run reads false until
        // something writes it again.
        SPStaticUtils.put("login_success", false);

        /*==Toast 显示固定位置==*/
        ToastUtils instance = ToastUtils.make();
        // Configures the toast instance made on the line above: fixed background and text colours,
        // centred with no x or y offset.
        instance.setBgColor(Color.parseColor("#99000000"));
        instance.setTextColor(Color.parseColor("#ffffff"));
        instance.setGravity(Gravity.CENTER, 0, 0);
        /*==Toast 显示固定位置==*/
        //语言 读取保存的语言配置并应用
        String language = SPStaticUtils.getString("app_language");
        // The language is read from the default store set at the top, and it is applied to the
        // application context before the helper and theme are initialised.
        LanguageUtils.applyLanguage(Utils.getApp(), language);
        MelleraHelper.INSTANCE.init();
        AppTheme.applyDarkMode();


    }

    @Override
    public void onTerminate() {
        // Each receiver is unregistered only if registerReceiver assigned it, because Android
        // throws when asked to unregister a receiver that was never registered.
        if (downloadReceiver != null) {
            HiFrameworkApplication.getInstance().unregisterReceiver(downloadReceiver);
        }
        if (languageReceiver != null) {
            HiFrameworkApplication.getInstance().unregisterReceiver(languageReceiver);
        }
    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void receiveRemoteNotification(boolean isFromCampaign, Map<String, Object> msg) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }

    /**
     * Registers two receivers on the framework application context. One receives DownloadManager
     * complete, notification-click and view-downloads actions, and the other receives system
     * locale changes. Both instances are stored in fields for onTerminate.
     */
    private void registerReceiver() {
        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downloadFilter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        downloadReceiver = new DownLoadBroadcast();
        HiFrameworkApplication.getInstance().registerReceiver(downloadReceiver, downloadFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        languageReceiver = new LanguageReceiver();
        HiFrameworkApplication.getInstance().registerReceiver(languageReceiver, filter);
    }
}
