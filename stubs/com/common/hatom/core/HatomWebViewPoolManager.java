// Stand-in for the web container's pool of preloaded WebViews: a page preloaded here is shown without loading again.
package com.common.hatom.core;

import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class HatomWebViewPoolManager {
    private static final HatomWebViewPoolManager INSTANCE = new HatomWebViewPoolManager();
    private final Map<String, WebView> pool = new HashMap<>();

    public static HatomWebViewPoolManager getInstance() {
        return INSTANCE;
    }

    public boolean preload(String url, HatomWebSettings settings, HatomWebViewClient client, HatomWebChromeClient chromeClient) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        WebView webView = new WebView(Utils.getApp());
        settings.apply(webView);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
        pool.put(url, webView);
        return true;
    }

    WebView take(String url) {
        return pool.remove(url);
    }
}
