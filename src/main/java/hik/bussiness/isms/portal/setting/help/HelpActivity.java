/*
 * Shows a bundled help page in a WebView, choosing the Chinese or English asset from the default
 * locale. Every link is kept inside the same WebView. Both the title bar's back button and the
 * system back key step back through its history before closing the activity.
 */
package hik.bussiness.isms.portal.setting.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hik.bussiness.isms.portal.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.util.Locale;

public class HelpActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_help);
        webView = findViewById(R.id.portal_help_webView);
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        IsmsCommonTitleBar ismsTitleBar = findViewById(R.id.help_title_layout);
        ismsTitleBar.setTitleTextStr(getString(R.string.portal_help));
        ismsTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same rule as onBackPressed, so both back routes behave alike.
                if(webView.canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        if(isChineseLocale()) {
            webView.loadUrl("file:///android_asset/web/help_cn.html");
        }else {
            webView.loadUrl("file:///android_asset/web/help_en.html");
        }
    }

    private boolean isChineseLocale() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // The country is lowercased so that "CN" matches. Only language zh with country cn returns
        // true, so zh_TW or en_US both get the English page.
        String country = l.getCountry().toLowerCase();
        if ("cn".equals(country) && "zh".equals(language)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
