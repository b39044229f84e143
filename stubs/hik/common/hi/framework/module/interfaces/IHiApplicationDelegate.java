// Stand-in for the maker's module application delegate interface; HiFrameworkApplication drives it.
package hik.common.hi.framework.module.interfaces;

import android.content.res.Configuration;

import java.util.Map;

public interface IHiApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onConfigurationChanged(Configuration configuration);

    void onLowMemory();

    void onTrimMemory(int level);

    void enterForeground();

    void enterBackground();

    void receiveRemoteNotification(boolean isRemote, Map<String, Object> map);
}
