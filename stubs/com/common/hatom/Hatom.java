// Stand-in for the web container's entry: pages are HatomFragments (a real WebView each) put into a container of an
// activity; the plugins of the tree are registered by name at init; page routes come from the H5 packs' configuration
// (none is present in this build, so every page is a "standard" one).
package com.common.hatom;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.Group;
import com.common.hatom.bean.Route;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.core.HatomRouter;
import com.common.hatom.core.HatomWebSettings;
import com.common.hatom.core.PageFinishedListener;
import com.common.hatom.plugin.MelleraPlugin;
import com.common.hatom.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Hatom {
    /** The plugins of the tree; loaded by name so one that is not in the build is absent. */
    private static final String[] PLUGINS = {
            "com.common.hatom.plugin.router.Router", "com.common.hatom.plugin.SystemPlugin",
            "com.common.hatom.plugin.statusbar.StatusBarPlugin", "com.common.hatom.plugin.DataSharePlugin",
            "com.common.hatom.plugin.NetworkManagerPlugin", "com.common.hatom.plugin.PageLifecyclePlugin",
            "com.common.hatom.plugin.BottomNavigationPlugin"
    };
    private static final Map<String, MelleraPlugin> plugins = new HashMap<>();
    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, String> rootPaths = new HashMap<>();
    public static ImageLoader imageLoader;
    private static Context context;

    public interface ImageLoader {
        void loadImage(Context context, String url, ImageView imageView);
    }

    public interface RegisterCallback {
        void onFinished();
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        for (String name : PLUGINS) {
            try {
                Class<?> cls = Class.forName(name);
                MelleraPlugin plugin = (MelleraPlugin) cls.getDeclaredConstructor().newInstance();
                plugin.setPluginClassName(name);
                plugins.put(cls.getAnnotation(Plugin.class).name(), plugin);
            } catch (Exception e) {
                LogUtils.e("Hatom", "plugin not loaded: " + name);
            }
        }
    }

    public static void openLog() {
        LogUtils.enabled = true;
    }

    public static MelleraPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public static java.util.Collection<MelleraPlugin> getPlugins() {
        return plugins.values();
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static Route getRouteDataForPageUrl(String url) {
        return url == null ? null : routes.get(url.split("\\?")[0]);
    }

    public static Group getRouteDataGroupForPageUrl(String url) {
        return null;
    }

    public static String getRootPath(String protocol) {
        String root = rootPaths.get(protocol);
        return root == null ? "" : root;
    }

    public static String getTemleteActivityName(String type) {
        if ("topbar".equals(type)) {
            return "com.common.hatom.templete.topbar.TopBarActivity";
        } else if ("bottomNavigation".equals(type)) {
            return "com.common.hatom.templete.bottomnavigation.BottomNavigationActivity";
        }
        return "com.common.hatom.templete.StandardActivity";
    }

    /** Back in the current page's history, else the last pushed page, else the activity closes. */
    public static void onBackPressed(int containerId, FragmentManager fm) {
        HatomFragment current = HatomRouter.getInstance().getCurrentFragment(containerId, fm);
        if (current == null) {
            return;
        }
        if (current.getWebView() != null && current.getWebView().canGoBack()) {
            current.getWebView().goBack();
        } else if (!HatomRouter.getInstance().pop(containerId, fm) && current.getActivity() != null) {
            current.getActivity().finish();
        }
    }

    public static Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private HatomWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private HashMap<String, String> params;
        private PageFinishedListener listener;
        private String[] urls;
        private int index;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder settings(HatomWebSettings s) {
            settings = s;
            return this;
        }

        public Builder webViewClient(WebViewClient c) {
            webViewClient = c;
            return this;
        }

        public Builder webChromeClient(WebChromeClient c) {
            webChromeClient = c;
            return this;
        }

        public Builder withParams(HashMap<String, String> p) {
            params = p;
            return this;
        }

        public Builder firstPageFinishedListener(PageFinishedListener l) {
            listener = l;
            return this;
        }

        public Builder load(String url) {
            return load(new String[]{url}, 0);
        }

        public Builder load(String[] urls, int index) {
            this.urls = urls;
            this.index = index;
            return this;
        }

        /** Adds the pages to the container over what it shows; pushed on the back stack when asked. */
        public com.common.hatom.core.HatomWeb into(int containerId, boolean addToBackStack) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction t = fm.beginTransaction();
            for (HatomFragment f : HatomRouter.pages(containerId, fm)) {
                t.hide(f);
            }
            HatomFragment shown = null;
            for (int i = 0; i < urls.length; i++) {
                HatomFragment f = HatomFragment.create(urls[i], containerId, params, settings, webViewClient, webChromeClient, listener);
                t.add(containerId, f);
                if (i == index) {
                    shown = f;
                } else {
                    t.hide(f);
                }
            }
            if (addToBackStack) {
                t.addToBackStack(urls[index]);
            }
            t.commitAllowingStateLoss();
            return new com.common.hatom.core.HatomWeb(urls, shown);
        }
    }
}
