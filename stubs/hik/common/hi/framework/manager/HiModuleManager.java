// Stand-in for the maker's module manager: loads the modules from their generated proxies, creates and holds their
// application delegates, and passes messages and remote notifications to them.
package hik.common.hi.framework.manager;

import android.content.Context;
import android.content.res.Configuration;

import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.module.entity.HiModuleInfo;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.interfaces.IHiModuleMsgDelegate;
import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiModuleManager {
    private static final String TAG = "HiModuleManager";
    private static final HiModuleManager INSTANCE = new HiModuleManager();

    private final List<HiModuleInfo> moduleInfos = new ArrayList<>();
    private final List<IHiApplicationDelegate> delegates = new ArrayList<>();
    private final List<IHiModuleMsgDelegate> msgListeners = new CopyOnWriteArrayList<>();
    private Context applicationContext;

    public static HiModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads {@code <package>.HiModuleInfo$$HiProxy} and {@code <package>.HiApplicationDelegate$$HiProxy} of each
     * package by reflection and creates the delegate the proxy names. A package whose proxy or delegate class is
     * not in the build is left out (or has no delegate).
     */
    public synchronized void loadModules(Context context, String[] modulePackages) {
        applicationContext = context.getApplicationContext();
        moduleInfos.clear();
        delegates.clear();
        msgListeners.clear();
        HiItemViewManager.getInstance().clear();
        for (String pkg : modulePackages) {
            IHiModuleInfoProxy info = newInstance(pkg + ".HiModuleInfo$$HiProxy");
            if (info != null) {
                List<HiMenu> menus = new ArrayList<>();
                List<MenuProxyInfo> proxyMenus = info.getMenuProxyInfoList();
                if (proxyMenus != null) {
                    for (MenuProxyInfo m : proxyMenus) {
                        menus.add(new HiMenu(m.getKey(), m.getImage(), m.getTabImage(), menus.size(), info.getModuleName()));
                    }
                }
                moduleInfos.add(new HiModuleInfo(info.getModuleName(), info.getModulePackage(), menus));
            }
            IHiApplicationDelegateProxy proxy = newInstance(pkg + ".HiApplicationDelegate$$HiProxy");
            if (proxy != null) {
                IHiApplicationDelegate delegate = newInstance(proxy.getCanonicalName());
                if (delegate != null) {
                    delegates.add(delegate);
                }
            }
        }
        HiMenuManager.getInstance().reset();
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            HiFrameworkLog.d(TAG, "not in the build: " + className);
        } catch (Exception e) {
            HiFrameworkLog.e(TAG, "cannot create " + className, e);
        }
        return null;
    }

    public List<HiModuleInfo> getModuleInfoArray() {
        return new ArrayList<>(moduleInfos);
    }

    public List<IHiApplicationDelegate> getApplicationDelegates() {
        return new ArrayList<>(delegates);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The app's external private files directory, ending with a separator. */
    public String getCurrentModuleExternalPrivateDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public void addMsgListener(IHiModuleMsgDelegate listener) {
        if (listener != null) {
            msgListeners.add(listener);
        }
    }

    public void dispathMsgToModules(String msg) {
        for (IHiModuleMsgDelegate listener : msgListeners) {
            listener.dispathMsgToModules(msg);
        }
    }

    public void receiveRemoteNotification(boolean isRemote, Map<String, Object> map) {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            d.receiveRemoteNotification(isRemote, map);
        }
    }

    void onCreate() {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            try {
                d.onCreate();
            } catch (RuntimeException e) {
                // One module failing to start leaves the others running; the failure is always logged.
                android.util.Log.e(TAG, "onCreate failed: " + d.getClass().getName(), e);
            }
        }
    }

    void onTerminate() {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            d.onTerminate();
        }
    }

    void onConfigurationChanged(Configuration configuration) {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            d.onConfigurationChanged(configuration);
        }
    }

    void onLowMemory() {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            d.onLowMemory();
        }
    }

    void onTrimMemory(int level) {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            d.onTrimMemory(level);
        }
    }

    void enterForeground() {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            d.enterForeground();
        }
    }

    void enterBackground() {
        for (IHiApplicationDelegate d : getApplicationDelegates()) {
            d.enterBackground();
        }
    }
}
