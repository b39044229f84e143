/*
 * Application delegate for the dmphone module, found by the framework through its class
 * annotations. Only onCreate does work: it runs DHUtils.generateKeyParams() on an RxJava io thread
 * so application start does not wait for it. Every other lifecycle, memory, notification and
 * configuration callback is empty.
 */
package hik.bussiness.isms.dmphone.framework;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.security.DHUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Keep stops code shrinking from renaming or removing the class; HiApplicationDelegate$$HiProxy
 * names it only by a string, so a renamed class would no longer match that name.
 */
@Keep
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "dmphone")
public class ApplicationDelegate implements IHiApplicationDelegate {

    @Override
    public void onCreate() {
        // The Single only moves DHUtils.generateKeyParams() onto the io scheduler so onCreate returns without
        // waiting; the emitted true is never read.
        io.reactivex.Single.create(
                new io.reactivex.SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(io.reactivex.SingleEmitter<Boolean> emitter) throws Exception {
                        // This runs on an io thread when subscribe() is called below, so any state
                        // it sets may not be ready when onCreate returns.
                        DHUtils.generateKeyParams();
                        emitter.onSuccess(true);
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void receiveRemoteNotification(boolean isRemote, Map<String, Object> map) {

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
}
