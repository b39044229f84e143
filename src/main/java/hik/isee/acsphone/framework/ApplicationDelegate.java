/*
 * Receives the framework's lifecycle callbacks for this module; only onCreate does work, adding an
 * AcsMenuDelegate to the HiMenuManager singleton, while the rest are empty. @Keep stops code
 * shrinking from removing or renaming the class, whose full name the acsphone delegate proxy
 * returns as a string.
 */
package hik.isee.acsphone.framework;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.Map;

/**
 * Module start: registers this module's delegates with the framework.
 */
@Keep
public class ApplicationDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
        HiMenuManager.getInstance().addMenuDelegate(new AcsMenuDelegate());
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
    public void receiveRemoteNotification(boolean isRemote, Map<String, Object> map) {
    }

    @Override
    public void enterForeground() {
    }

    @Override
    public void enterBackground() {
    }
}
