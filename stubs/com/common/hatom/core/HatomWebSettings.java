// Stand-in for the web container's WebView settings: JavaScript and DOM storage on, applied to each page's WebView.
package com.common.hatom.core;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HatomWebSettings {
    public HatomWebSettings(Context context) {
    }

    public void apply(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
    }
}
