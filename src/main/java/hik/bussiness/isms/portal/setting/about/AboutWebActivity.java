package hik.bussiness.isms.portal.setting.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gxlog.GLog;

import hik.bussiness.isms.portal.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.util.Locale;

/**
 * 加载本地Web页面展示
 */
public class AboutWebActivity extends BaseActivity {

    // web模式
    public static final String ABOUT_WEB_MODE = "about_web_mode";

    // eula
    public static final int ABOUT_EULA_MODE = 0;
    // 隐私政策
    public static final int ABOUT_PRIVACY_POLICY = 1;
    // 开源声明
    public static final int ABOUT_OPEN_SOURCE_MODE = 2;

    //通知权限保护指引
    public static final int ABOUT_PERMISSION_HELP_MODE = 3;

    private WebView webView;
    /**
     * Starts as the open-source page, the same value used when the intent carries no mode.
     */
    private int mode = ABOUT_OPEN_SOURCE_MODE;
    private String url;
    private IsmsCommonTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_about_web);

        initTitleBar();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to the open-source mode, so a caller that omits it still
            // gets a page.
            mode = intent.getIntExtra(ABOUT_WEB_MODE, ABOUT_OPEN_SOURCE_MODE);
        }

        initTitle();

        initWebView();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.about_web_title_layout);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 根据模式设置标题显示和url
     */
    private void initTitle() {
        int titleId;
        boolean isChinese = isChineseLocale();

        // An unknown mode, e.g. 7, takes the default branch and gets the same title and page as
        // ABOUT_OPEN_SOURCE_MODE.
        switch (mode) {
            case ABOUT_EULA_MODE:
                titleId = R.string.portal_about_eula;
                // Locale matters only for the EULA and privacy pages. For example, zh_TW gets
                // en_US.html because its country is not CN.
                url = isChinese ? "file:///android_asset/agreement/zh_CN.html"
                        : "file:///android_asset/agreement/en_US.html";
                break;
            case ABOUT_PRIVACY_POLICY:
                titleId = R.string.portal_privacy_policy;
                url = isChinese ? "file:///android_asset/privacy/zh_CN.html"
                        : "file:///android_asset/privacy/en_US.html";
                break;
            case ABOUT_OPEN_SOURCE_MODE:
                titleId = R.string.portal_open_source;
                url = "file:///android_asset/opensource/Open Source Software Licenses.html";
                break;
            //通知权限保护帮助
            case ABOUT_PERMISSION_HELP_MODE:
                titleId = R.string.portal_permission_open_help;
                url = "file:///android_asset/permission/Push Setting.html";
                break;
            default:
                titleId = R.string.portal_open_source;
                url = "file:///android_asset/opensource/Open Source Software Licenses.html";
                break;
        }
        titleBar.setTitleTextStr(getString(titleId));
    }

    private void initWebView() {
        webView = findViewById(R.id.about_web_webView);
        final ProgressBar progressBar = findViewById(R.id.about_web_progress);

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("email://")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + url.substring(8, url.length())));
                    boolean resolveResult = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                    if (resolveResult) {
                        startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }


                // Returning true in both branches means the WebView never follows a link on its
                // own; non-email links are loaded explicitly into this same view.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100. The bar hides once progress equals its
                // maximum, and any lower value shows it again, so a later navigation brings it
                // back.
                if (newProgress == progressBar.getMax()) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.loadUrl(url);
        GLog.d("AboutWebActivity", "load web url is : " + url);
    }

    @Override
    protected void onDestroy() {
        // webView is assigned in onCreate, so it exists here; destroying it releases the page when
        // the screen closes.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 判断当前语言是否为简体中文
     */
    private boolean isChineseLocale() {
        // Both checks must pass. The country is lower-cased before comparing but the language is
        // not, so zh_CN returns true while zh_TW and en_CN return false.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String lowerCase = locale.getCountry().toLowerCase();
        boolean countryResult = "cn".equals(lowerCase);
        boolean languageResult = "zh".equals(language);
        return countryResult && languageResult;
    }
}
