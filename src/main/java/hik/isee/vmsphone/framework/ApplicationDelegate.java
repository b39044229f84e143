/*
 * Hooks this module into the host framework's application lifecycle. onCreate prepares the native
 * and media libraries in a required order. It then registers three delegates that supply the
 * module's settings item, its component view and its menu entries. enterForeground restores
 * missing fonts and sends the app back to preview.
 */
package hik.isee.vmsphone.framework;

import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import androidx.annotation.Keep;

import com.hikvision.hpsclient.HPSClient;

import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.isee.vmsphone.text.AppTaskHelper;
import hik.isee.vmsphone.ui.setting.UnzipFontService;

import java.util.Map;

/**
 * @Description: Application功能代理
 */
@Keep
@HiModuleAnnotation(
        moduleName = "b-isms-vmsphone",
        menuImage = {"vms_app_live_preview","vms_app_playback","vms_app_picture_query"},
        menuKey = {"vmsphone_preview","vmsphone_replay","vmsphone_picture_query"})
@HiApplicationDelegateAnnotation
public class ApplicationDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
        /*
         * <p>初始化SDK</p>
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty builder enables no checks, so the process-wide VM policy is replaced by one
            // that detects and penalizes nothing. The guard applies this only on API 24 and above.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        HPSClient.initLib(true);
            /*  播放SDK初始化，在HPSClient.initLib后进行
             */
        HiMediaManager.getInstance().init(HiFrameworkApplication.getInstance());

        //注册items到组件视图控制模块
        HiItemViewManager.getInstance().addComponentViewAction(new VideoCustomViewDelegate());
        //注册items到Me和设置模块视图控制模块
        HiItemViewManager.getInstance().addItemViewAction(new ItemViewDelegate());
        // The menu delegate serves the three menu keys declared in the module annotation above;
        // any other key gets no fragment and no activity.
        HiMenuManager.getInstance().addMenuDelegate(new VideoMenuDelegate());

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void receiveRemoteNotification(boolean b, Map<String, Object> map) {

    }

    @Override
    public void enterForeground() {
        // Checked on every foreground entry, so the unzip service is started only while the font
        // is reported missing.
        if (UnzipFontService.isFontMissing()) {
            UnzipFontService.start(HiFrameworkApplication.getInstance());
        }
        // Runs after the font check on every foreground entry and passes the application instance
        // rather than an activity.
        AppTaskHelper.INSTANCE.returnToPreview(HiFrameworkApplication.getInstance());
    }

    @Override
    public void enterBackground() {
    }
}
