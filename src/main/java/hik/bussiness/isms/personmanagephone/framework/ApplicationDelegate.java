/*
 * Lifecycle delegate the framework calls for the personmanagephone module. Its only work is
 * starting the face detection SDK when the module is created; every other lifecycle and
 * notification callback is left empty.
 */
package hik.bussiness.isms.personmanagephone.framework;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.facedetect.DetectionFaceSDK;

import java.util.Map;

/**
 * 模块入口
 *
 */
@Keep()
@HiApplicationDelegateAnnotation()
@HiModuleAnnotation(moduleName = "personmanagephone")
public class ApplicationDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
        // The application object from HiFrameworkApplication, rather than any activity, is the
        // argument used for SDK initialization.
        DetectionFaceSDK.getInstance().init(HiFrameworkApplication.getInstance());
    }

    @Override
    public void onTerminate() {

    }


    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void receiveRemoteNotification(boolean isRemote, Map<String, Object> map) {

    }
}
