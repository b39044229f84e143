// Stand-in for the web container's WebChromeClient.
package com.common.hatom.core;

import android.webkit.WebChromeClient;

public class HatomWebChromeClient extends WebChromeClient {
    public HatomWebChromeClient(HatomFragment fragment) {
    }
}
