// Stand-in for the web container's handle of the pages put into a container by Hatom.with(..).into(..).
package com.common.hatom.core;

import android.webkit.WebChromeClient;

public class HatomWeb {
    private final String[] urls;
    private final HatomFragment fragment;

    public HatomWeb(String[] urls, HatomFragment fragment) {
        this.urls = urls;
        this.fragment = fragment;
    }

    public HatomFragment getFragment() {
        return fragment;
    }

    public HatomWebSettings getSettings() {
        return fragment.getSettings();
    }

    public WebChromeClient getmWebChromeClient() {
        return fragment.getWebChromeClient();
    }

    public String[] getUrls() {
        return urls;
    }
}
