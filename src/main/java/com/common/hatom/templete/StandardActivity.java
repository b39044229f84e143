/*
 * Hosts a web page inside the fl_container fragment container. onCreate reads intent extras for
 * the URL, page parameters, loading and back behaviour, and the menu icon and name. It applies any
 * orientation set in the route data and loads the page through Hatom. The loading overlay is
 * hidden when the first page finishes or after two seconds, whichever comes first. As the router
 * callback, it pushes "standard" pages into the same container, opens other page types in their
 * template activity, and pops pages. A global layout listener sets the content's bottom margin so
 * it stays above the soft keyboard.
 */
package com.common.hatom.templete;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.common.hatom.Hatom;
import com.common.hatom.R;
import com.common.hatom.bean.Route;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.core.HatomRouter;
import com.common.hatom.core.HatomWeb;
import com.common.hatom.core.PageFinishedListener;
import com.common.hatom.statusbar.StatusBarCompat;
import com.common.hatom.utils.LogUtils;
import com.common.hatom.utils.PackageUtils;

import java.util.HashMap;

/**
 * activity的模板配置
 */
public class StandardActivity extends AppCompatActivity implements Hatom.RegisterCallback, ITempleteBaseContract, PageFinishedListener {

    public static final String TAG = "StandardActivity";
    private Route route;
    private LinearLayout loadingLayout;
    /**
     * This is set at the start of onCreate, and webViewClient logs elapsed time from it, so every
     * later page load is also timed from activity creation.
     */
    private long time;

    private ImageView ivIcon;
    private ImageView ivClose;
    private TextView tvName;
    /**
     * While false, back presses go to Hatom for the fragment in fl_container instead of closing
     * the activity.
     */
    private boolean allowBack = false;
    private String menuIcon;
    private String menuName;
    /**
     * This is the first page's web instance; its settings and chrome client are reused for every
     * "standard" page pushed later.
     */
    private HatomWeb melleraWeb;

    /**
     * The same client instance is passed to the first load and to every "standard" push.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.i(TAG, "onPageFinished " + (System.currentTimeMillis() - time));
        }
    };
    private String mUrl;
    private View rootView;
    /**
     * The layout listener reads this, so it is assigned before the listener is registered.
     */
    private View decorView;

    @Override
    public void onBackPressed() {
        if (allowBack) {
            super.onBackPressed();
        } else {
            Hatom.onBackPressed(R.id.fl_container, getSupportFragmentManager());
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = System.currentTimeMillis();
        setStatusBarTransparent();
        setContentView(R.layout.activity_standard);
        // This is null when the caller sent no "params" extra, and is passed on as is.
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        mUrl = getIntent().getStringExtra("URL");
        //是否需要展示loading
        boolean needLoading = getIntent().getBooleanExtra("needLoading", true);
        //是否直接交由系统处理返回事件
        allowBack = getIntent().getBooleanExtra("allowBack", false);
        menuIcon = getIntent().getStringExtra("menuIcon");
        menuName = getIntent().getStringExtra("menuName");
        loadingLayout = findViewById(R.id.ll_loading);
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        ivClose = findViewById(R.id.iv_close);
        tvName.setText(menuName);
        if (!TextUtils.isEmpty(menuIcon)) {
            Hatom.getImageLoader().loadImage(this, menuIcon, ivIcon);
        }

        // Without loading, both the overlay and the close button are hidden.
        if (!needLoading) {
            loadingLayout.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Orientation is changed only when the route has data; an unset "screenOrientation" reads
        // as "" and falls through to SENSOR.
        route = Hatom.getRouteDataForPageUrl(mUrl);
        if (route != null && route.getData() != null) {
            String screenOrientation = route.getData().optString("screenOrientation");
            if (screenOrientation.equals("landscape")) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (screenOrientation.equals("portrait")) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        // The initial page is added with false as the second argument to into, while pushed pages
        // at onPushPage pass true.
        melleraWeb = Hatom.with(this)
                .webViewClient(webViewClient)
                .withParams(params)
                .firstPageFinishedListener(this)
                .load(mUrl)
                .into(R.id.fl_container, false);
        //调整状态栏文字颜色
        StatusBarCompat.setIconMode(this, true);

        // This is a fallback: after 2000 ms the overlay is hidden even if the page has not
        // finished; onFirstPageFinished may already have hidden it, and hiding twice is harmless.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        }, 2000L);

        //Android软键盘弹出监听
        rootView = findViewById(android.R.id.content);
        decorView = getWindow().getDecorView();
        // The listener added here is removed in onDestroy from the same view tree observer.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        Log.e(TAG, "底部导航栏高度: " + PackageUtils.getNavigationBarHeight(this));
    }

    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onGlobalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onFirstPageFinished() {
        // This runs through the firstPageFinishedListener set in onCreate and hides the overlay
        // before the two-second fallback.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onPushPage(HatomFragment fragment, String pageType, String pageUrl, HashMap<String,String> params) {

        // pageType must be non-null; only "standard" stays in this activity and is stacked in the
        // same container.
        if(pageType.equals("standard")){
            Hatom.with(this)
                    .settings(melleraWeb.getSettings())
                    .webViewClient(webViewClient)
                    .webChromeClient(melleraWeb.getmWebChromeClient())
                    .withParams(params)
                    .load(pageUrl)
                    .into(R.id.fl_container,true);
        }else {
            try {
                // Other page types map to an activity class name through Hatom; if no such class
                // exists the push reports false.
                Intent intent = new Intent(fragment.getContext(), Class.forName(Hatom.getTemleteActivityName(pageType)));
                intent.putExtra("URL", pageUrl);
                intent.putExtra("params", params);
                fragment.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onPopPage(HatomFragment fragment) {
        // The fragment stack in the container is popped first; if nothing was popped, the
        // fragment's own goBack is used, and the result is true either way.
        boolean success = HatomRouter.getInstance().pop(fragment.getContainerId(),fragment.getFragmentManager());
        if (!success){
            fragment.goBack();
        }
        return true;
    }

    @Override
    public boolean onPopPage(HatomFragment fragment, String pageType, HashMap<String, String> params) {
        int containerId = fragment.getContainerId();
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // This pops back to pageType within this container first, then tries earlier activities,
        // and returns whether either step succeeded.
        boolean success = HatomRouter.getInstance().pop(containerId,fragmentManager,pageType,params);
        if (!success){
            success = HatomRouter.getInstance().popToPreviousActivity(containerId,fragmentManager,pageType,params);
        }
        return success;
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);

            // For example, if ScreenUtils.getScreenHeight() is 2000 and r.bottom is 1200, heightDifference is 800. That
            // becomes the bottom margin, less the navigation bar height when the bar is shown.
            int heightDifference = ScreenUtils.getScreenHeight() - r.bottom;

            // The navigation bar counts as shown whenever the content root's height differs from
            // the real screen height.
            boolean isShowNavigationBar = rootView.getHeight() == PackageUtils.getRealHeight(StandardActivity.this) ? false : true;

            // Only RelativeLayout and LinearLayout params get a new margin; with other params the
            // margin stays as it is, but requestLayout still runs.
            if (rootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                if (isShowNavigationBar) {
                    // With the bar shown, its height is taken off; for example, a difference of
                    // 800 and a bar of 120 give a margin of 680.
                    lp.setMargins(0, 0, 0, heightDifference - PackageUtils.getNavigationBarHeight(StandardActivity.this));
                } else {
                    lp.setMargins(0, 0, 0, heightDifference);
                }
            } else if (rootView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
                if (isShowNavigationBar) {
                    lp.setMargins(0, 0, 0, heightDifference - PackageUtils.getNavigationBarHeight(StandardActivity.this));
                } else {
                    lp.setMargins(0, 0, 0, heightDifference);
                }
            }
            rootView.requestLayout();
        }
    };

}
