// Stand-in for the web container's page fragment: a real WebView showing one page, with a JavaScript bridge
// (window.HatomBridge.invoke(plugin, method, args, callbackId)) to the registered plugins; results come back through
// window.hatomCallback(callbackId, result), and native calls to page handlers through window.hatomHandler(name, data).
package com.common.hatom.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.common.hatom.Hatom;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.plugin.MelleraPlugin;

import org.json.JSONObject;

import java.util.HashMap;

public class HatomFragment extends Fragment {
    private String url;
    private int containerId;
    private HashMap<String, String> params;
    private HatomWebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private PageFinishedListener pageFinishedListener;
    private WebView webView;
    private boolean firstPageFinished;

    public static HatomFragment create(String url, int containerId, HashMap<String, String> params, HatomWebSettings settings,
                                WebViewClient client, WebChromeClient chromeClient, PageFinishedListener listener) {
        HatomFragment f = new HatomFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("containerId", containerId);
        args.putSerializable("params", params);
        f.setArguments(args);
        f.url = url;
        f.containerId = containerId;
        f.settings = settings != null ? settings : new HatomWebSettings(null);
        f.webViewClient = client;
        f.webChromeClient = chromeClient != null ? chromeClient : new HatomWebChromeClient(f);
        f.pageFinishedListener = listener;
        return f;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = requireArguments().getString("url");
        containerId = requireArguments().getInt("containerId");
        params = (HashMap<String, String>) requireArguments().getSerializable("params");
        if (settings == null) {
            settings = new HatomWebSettings(null);
            webChromeClient = new HatomWebChromeClient(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        webView = HatomWebViewPoolManager.getInstance().take(url);
        if (webView == null) {
            webView = new WebView(inflater.getContext());
            settings.apply(webView);
        }
        webView.setWebViewClient(new HatomWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String u) {
                super.onPageFinished(view, u);
                if (webViewClient != null) {
                    webViewClient.onPageFinished(view, u);
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.addJavascriptInterface(new Bridge(), "HatomBridge");
        if (webView.getUrl() == null) {
            webView.loadUrl(withParams(url));
        }
        return webView;
    }

    private String withParams(String u) {
        if (params == null || params.isEmpty()) {
            return u;
        }
        StringBuilder sb = new StringBuilder(u).append(u.contains("?") ? "&" : "?");
        for (java.util.Map.Entry<String, String> e : params.entrySet()) {
            sb.append(android.net.Uri.encode(e.getKey())).append('=').append(android.net.Uri.encode(e.getValue())).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }

    /** A page started for a result (a plugin's request code) gets the result back through the plugins. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (MelleraPlugin plugin : Hatom.getPlugins()) {
            plugin.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    void onPageFinished() {
        if (!firstPageFinished) {
            firstPageFinished = true;
            if (pageFinishedListener != null) {
                pageFinishedListener.onFirstPageFinished();
            }
        }
    }

    public int getContainerId() {
        return containerId;
    }

    public String getOriginalUrl() {
        return webView != null && webView.getOriginalUrl() != null ? webView.getOriginalUrl() : url;
    }

    public String getUrl() {
        return url;
    }

    public HatomWebSettings getSettings() {
        return settings;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public PageFinishedListener getPageFinishedListener() {
        return pageFinishedListener;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Back in the page's history; with none left the page shows about:blank. */
    public void goBack() {
        if (webView == null) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.loadUrl("about:blank");
        }
    }

    public void clearChache() {
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    /** Calls the page's handler (window.hatomHandler(name, data)); its return value goes to the callback. */
    public void callHandler(String handlerName, String data, final CallBackFunction callBack) {
        if (webView == null) {
            return;
        }
        String js = "window.hatomHandler && window.hatomHandler(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + ")";
        webView.evaluateJavascript(js, value -> {
            if (callBack != null) {
                callBack.onCallBack(value);
            }
        });
    }

    private class Bridge {
        private final Handler main = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void invoke(final String plugin, final String method, final String args, final String callbackId) {
            main.post(() -> {
                MelleraPlugin p = Hatom.getPlugin(plugin);
                CallBackFunction cb = data -> {
                    if (webView != null) {
                        webView.evaluateJavascript("window.hatomCallback && window.hatomCallback("
                                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")", null);
                    }
                };
                if (p == null) {
                    cb.onCallBack("{\"code\":-1,\"data\":\"no plugin " + plugin + "\"}");
                } else {
                    p.exec(HatomFragment.this, method, args, cb);
                }
            });
        }
    }
}
