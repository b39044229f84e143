/*
 * Shows one in-app web page picked by the load_web_mode extra. onCreate reads the mode and
 * registers the view-model observer; onAttachedToWindow then sets the title and URL and loads the
 * page into fl_container. Most modes map to a bundled asset page chosen by language, while modes 8
 * and 9 leave url unset, request a help base address from WebH5ViewModel and load the online or
 * bundled help page when the result arrives. melleraWeb holds the loaded page, and back handling
 * and page pushes depend on it. As the template contract it also pushes and pops pages for the web
 * layer.
 */
package hik.isee.portal.ui.mellera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SPStaticUtils;
import com.common.hatom.Hatom;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.core.HatomRouter;
import com.common.hatom.core.HatomWeb;
import com.common.hatom.templete.ITempleteBaseContract;

import hik.isee.basic.base.BaseActivity;
import hik.isee.basic.base.BaseResult;
import hik.isee.basic.widget.LoadingUtil;
import hik.isee.portal.R;
import hik.isee.portal.databinding.PortalActivityWebH5Binding;

import java.util.HashMap;
import java.util.Locale;

public class WebH5Activity extends BaseActivity implements ITempleteBaseContract {
    private PortalActivityWebH5Binding binding;
    private String url;
    private HatomWeb melleraWeb;
    /**
     * Mode 0 is the agreement page; it is also used when the intent lacks the extra.
     */
    private int loadMode = 0;
    private WebH5ViewModel viewModel;

    /**
     * Loading shows the spinner. Success with a base address B loads B/help_cn.html or
     * B/help_en.html by language, and an empty address or any other result dismisses the spinner
     * and loads the bundled help.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(WebH5ViewModel.class);
        viewModel.getResult().observe(this, new Observer<BaseResult<String>>() {
            @Override
            public void onChanged(BaseResult<String> stringBaseResult) {
                if (stringBaseResult instanceof BaseResult.Loading) {
                    LoadingUtil.show(WebH5Activity.this);
                } else if (stringBaseResult instanceof BaseResult.Success) {
                    LoadingUtil.dismiss();
                    String helpBaseUrl = stringBaseResult.getData();
                    if (TextUtils.isEmpty(helpBaseUrl)) {
                        loadDefaultHelp();
                        return;
                    }
                    // Only the help modes rewrite url; any other mode reloads the url it already
                    // has.
                    if (loadMode == 8 || loadMode == 9) {
                        url = isChineseLanguage() ? helpBaseUrl + "/help_cn.html" : helpBaseUrl + "/help_en.html";
                    }
                    loadUrl();
                } else {
                    LoadingUtil.dismiss();
                    loadDefaultHelp();
                }

            }
        });
    }

    /**
     * A stored app_language other than "default" decides, and only "zh" counts as Chinese;
     * "default" or no stored value falls back to the system locale.
     */
    private boolean isChineseLanguage() {
        String appLanguageType = SPStaticUtils.getString("app_language", "default");
        if (TextUtils.equals(appLanguageType, "default")) {
            return isChineseLocale();
        } else {
            return TextUtils.equals(appLanguageType, "zh");
        }
    }

    /**
     * Needs both language zh and country CN, so zh-TW gives false; the country is lower-cased
     * before the match.
     */
    private boolean isChineseLocale() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        return "cn".equals(country) && "zh".equals(language);
    }

    private void loadDefaultHelp() {
        url = isChineseLanguage() ? "file:///android_asset/help/help_cn.html" : "file:///android_asset/help/help_en.html";
        loadUrl();
    }

    /**
     * An empty url, as in the help modes before the reply, loads nothing. Each call loads a new
     * page into the container, passing false, and keeps it in melleraWeb.
     */
    private void loadUrl() {
        if (!TextUtils.isEmpty(url)) {
            melleraWeb = Hatom.with(this).load(url).into(R.id.fl_container, false);
        }
    }

    /**
     * Sets url for the mode and the ellipsized title. For modes 8 and 9 url stays unset here, so
     * the loadUrl in onAttachedToWindow does nothing and the observer loads the page.
     */
    private void updateTitleAndUrl() {
        String title;
        switch (loadMode) {
            case 0:
                title = getString(R.string.isecurephone_portal_about_eula_button);
                url = isChineseLanguage() ? "file:///android_asset/agreement/agreement.html" : "file:///android_asset/agreement/agreement_en.html";
                break;
            case 1:
                title = getString(R.string.isecurephone_portal_privacy_policy_button);
                url = isChineseLanguage() ? "file:///android_asset/privacy/privacy.html" : "file:///android_asset/privacy/privacy_en.html";
                break;
            case 2:
                title = getString(R.string.isecurephone_portal_open_source_button);
                url = "file:///android_asset/opensource/Open Source Software Licenses.html";
                break;
            case 3:
                title = getString(R.string.isecurephone_portal_permission_open_help_name);
                url = isChineseLanguage() ? "file:///android_asset/permission/Push Setting.html" : "file:///android_asset/permission/Push Setting_en.html";
                break;
            case 4:
                title = getString(R.string.isecurephone_portal_third_service_name);
                url = isChineseLanguage() ? "file:///android_asset/permission/Third Service.html" : "file:///android_asset/permission/Third Service_en.html";
                break;
            case 5:
                title = getString(R.string.isecurephone_portal_app_permission_explain_name);
                url = isChineseLanguage() ? "file:///android_asset/permission/App Permission Explain.html" : "file:///android_asset/permission/App Permission Explain_en.html";
                break;
            case 6:
                title = getString(R.string.isecurephone_portal_function_introduction_name);
                url = isChineseLanguage() ? "file:///android_asset/function/introduction_cn.html" : "file:///android_asset/function/introduction_en.html";
                break;
            case 7:
                title = getString(R.string.isecurephone_portal_issue_feedback_name);
                url = "file:///android_asset/feedback/index.html";
                break;
            case 8:
            case 9:
                title = getString(R.string.isecurephone_portal_help_button);
                // the help page address is fetched first, see observeViewModel
                viewModel.getHelpInfo();
                break;
            // Unknown modes fall back to the agreement page, as mode 0 does.
            default:
                title = getString(R.string.isecurephone_portal_about_eula_button);
                url = isChineseLanguage() ? "file:///android_asset/agreement/agreement.html" : "file:///android_asset/agreement/agreement_en.html";
                break;
        }
        binding.titlebar.getMiddleRegion().getTextView().setEllipsize(TextUtils.TruncateAt.END);
        binding.titlebar.getMiddleRegion().getTextView().setText(title);
    }

    /**
     * Uses the same rules as onBackPressed: with no page it finishes, otherwise it steps back in
     * web history and finishes once the original URL is about:blank.
     */
    private void setupBackButton() {
        binding.titlebar.getLeftRegion().getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (melleraWeb == null) {
                    finish();
                } else {
                    HatomFragment melleraFragment = melleraWeb.getFragment();
                    if (melleraFragment != null) {
                        melleraFragment.goBack();
                        if ("about:blank".equals(melleraFragment.getOriginalUrl())) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Runs after onCreate, so viewModel exists when the help modes call getHelpInfo.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTitleAndUrl();
        loadUrl();
    }

    @Override
    public void onBackPressed() {
        if (melleraWeb == null) {
            super.onBackPressed();
        } else {
            HatomFragment melleraFragment = melleraWeb.getFragment();
            if (melleraFragment != null) {
                melleraFragment.goBack();
                if ("about:blank".equals(melleraFragment.getOriginalUrl())) {
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before the observer or title code touch it.
        binding = PortalActivityWebH5Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        MelleraHelper.INSTANCE.init();
        Intent intent = getIntent();
        if (intent != null) {
            loadMode = intent.getIntExtra("load_web_mode", 0);
        }
        observeViewModel();
        setupBackButton();
    }

    /**
     * Tries to pop to pageId inside this container, then to an earlier activity, and returns false
     * when neither succeeds.
     */
    @Override
    public boolean onPopPage(HatomFragment melleraFragment, String pageId, HashMap<String, String> params) {
        int containerId = melleraFragment.getContainerId();
        FragmentManager fragmentManager = melleraFragment.getFragmentManager();
        if (HatomRouter.getInstance().pop(containerId, fragmentManager, pageId, params)) {
            return true;
        } else if (HatomRouter.getInstance().popToPreviousActivity(containerId, fragmentManager, pageId, params)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onPushPage(HatomFragment melleraFragment, String pageType,
                              String url, HashMap<String, String> params) {
        // A "standard" page is pushed into the same container with the current page's settings and
        // chrome client and passes true; melleraWeb must already be set.
        if (pageType.equals("standard")) {
            Hatom.with(this)
                    .settings(melleraWeb.getSettings())
                    .webChromeClient(melleraWeb.getmWebChromeClient())
                    .withParams(params)
                    .load(url)
                    .into(R.id.fl_container, true);
        } else {
            // Other page types open the template activity registered for that type with the URL
            // and params, and return false when the class cannot be found.
            try {
                Intent intent = new Intent(melleraFragment.getContext(), Class.forName(Hatom.getTemleteActivityName(pageType)));
                intent.putExtra("URL", url);
                intent.putExtra("params", params);
                melleraFragment.startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Pops the container's top page or, failing that, goes back in web history, and returns true
     * in both cases.
     */
    @Override
    public boolean onPopPage(HatomFragment melleraFragment) {
        int containerId = melleraFragment.getContainerId();
        FragmentManager fragmentManager = melleraFragment.getFragmentManager();
        if (HatomRouter.getInstance().pop(containerId, fragmentManager)) {
            return true;
        } else {
            melleraFragment.goBack();
        }
        return true;
    }

}
