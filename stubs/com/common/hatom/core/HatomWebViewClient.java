// Stand-in for the web container's WebView client: tells the page's fragment when a page has loaded.
package com.common.hatom.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HatomWebViewClient extends WebViewClient {
    private final HatomFragment fragment;

    public HatomWebViewClient(HatomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment != null) {
            fragment.onPageFinished();
        }
    }
}
