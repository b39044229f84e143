/*
 * Activity that shows a Hatom web page in R.id.fl_container, with the URL from the "web_url" extra
 * and the title from "title_name". onCreate sets up the layout, nav bar and MelleraManager, and
 * onStart loads the page. The nav-bar back icon and the system back press both step back through
 * the web fragment's history. They finish the activity when its original URL is about:blank. The
 * ITempleteBaseContract callbacks let pages push and pop: "standard" pages go into the same
 * container, and other types open the template activity that Hatom names for them.
 */
package hik.isee.basic.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.common.hatom.Hatom;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.core.HatomRouter;
import com.common.hatom.core.HatomWeb;
import com.common.hatom.templete.ITempleteBaseContract;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.basic.R;
import hik.isee.basic.image.MelleraManager;

import java.util.HashMap;

public class BaseH5Activity extends BaseActivity implements ITempleteBaseContract {

    /**
     * Null until onStart loads a non-empty webUrl, which is why every back path checks it first.
     */
    private HatomWeb melleraWeb;
    private HUINavBar navBar;
    private String webUrl;
    private String titleName;

    private void setupTitleBar() {
        // melleraWeb is read when the button is clicked, since the page loads only in onStart, after
        // this listener is attached.
        navBar.getLeftRegion().getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == melleraWeb) {
                    finish();
                    return;
                }

                HatomFragment melleraFragment = melleraWeb.getFragment();

                if (null != melleraFragment) {
                    // The about:blank check runs after goBack; the activity finishes only when the
                    // fragment then reports that as its original URL.
                    melleraFragment.goBack();
                    if ("about:blank".equals(melleraFragment.getOriginalUrl())) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // Long titles end in an ellipsis; when no "title_name" extra was given, titleName is null.
        navBar.getMiddleRegion().getTextView().setEllipsize(TextUtils.TruncateAt.END);
        navBar.getMiddleRegion().getTextView().setText(titleName);
    }

    /**
     * melleraWeb stays null when no "web_url" extra was given; back then just finishes.
     */
    private void loadWebPage() {
        if (!TextUtils.isEmpty(webUrl)) {
            melleraWeb = Hatom.with(this)
                    .load(webUrl)
                    .into(R.id.fl_container, false);
        }
    }

    @Override
    public void onBackPressed() {
        // This follows the title-bar logic but falls back to super.onBackPressed instead of
        // finish, so other registered back callbacks still get the press.
        if(null == melleraWeb) {
            super.onBackPressed();
            return;
        }

        HatomFragment melleraFragment = melleraWeb.getFragment();
        if (null != melleraFragment) {
            melleraFragment.goBack();
            if ("about:blank".equals(melleraFragment.getOriginalUrl())) {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_activity_web_h5);
        navBar = findViewById(R.id.titlebar);

        // This runs in onCreate, before onStart loads the page.
        MelleraManager.INSTANCE.init();

        Intent intent = getIntent();
        if (null != intent) {
            webUrl = intent.getStringExtra("web_url");
            titleName = intent.getStringExtra("title_name");
        }

        // Called after the extras are read, so the title text is already set.
        setupTitleBar();
    }

    @Override
    public boolean onPopPage(HatomFragment fragment, String pageType, HashMap<String, String> params) {
        int containerId = fragment.getContainerId();
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // The router first tries to pop within this container. Only if that pops nothing does it
        // try to return to the previous activity, and the result says whether either succeeded.
        boolean isPop = HatomRouter.getInstance().pop(
                containerId,
                fragmentManager,
                pageType,
                params
        );
        if (isPop) {
            return true;
        }
        isPop = HatomRouter.getInstance().popToPreviousActivity(
                containerId,
                fragmentManager,
                pageType,
                params
        );
        return isPop;
    }

    @Override
    public boolean onPushPage(HatomFragment fragment, String pageTyp, String url, HashMap<String, String> params) {
        // Types other than "standard" are mapped by Hatom to an activity class name; the URL goes
        // in the "URL" extra and params in "params". An unknown class starts nothing and returns
        // false.
        if (!pageTyp.equals("standard")) {
            try {
                Intent intent = new Intent(fragment.getContext(), Class.forName(Hatom.getTemleteActivityName(pageTyp)));
                intent.putExtra("URL", url);
                intent.putExtra("params", params);
                fragment.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Pushes into the same container, reusing the current settings and chrome client, so
            // melleraWeb must already be set.
            Hatom.with(this)
                    .settings(melleraWeb.getSettings())
                    .webChromeClient(melleraWeb.getmWebChromeClient())
                    .withParams(params)
                    .load(url)
                    .into(R.id.fl_container, true);
        }
        // Both successful paths report that the push was handled.
        return true;
    }

    @Override
    public boolean onPopPage(HatomFragment fragment) {
        // When the router has nothing to pop, the fragment goes back in its web history instead;
        // either way the pop is reported as handled.
        if (!HatomRouter.getInstance().pop(
                fragment.getContainerId(),
                fragment.getFragmentManager())) {
            fragment.goBack();
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loads webUrl into the container on the first start only, so a return to the foreground
        // keeps the current page and its history.
        if (null == melleraWeb) {
            loadWebPage();
        }
    }
}
