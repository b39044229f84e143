/*
 * Exposes page navigation to JavaScript as a bridge plugin: each JsMethod takes the calling
 * fragment, a JSON argument string and a callback, and reports its outcome to that callback as a
 * serialized SuccessResult or FailResult. Targets are strings with an "html:" or "native:" prefix.
 * An html target is resolved to a full URL and then shown, preloaded, pushed or popped through
 * HatomRouter, the WebView pool or the hosting activity's ITempleteBaseContract. A native target
 * goes through a RouteRequest with request code 888. onActivityResult matches that same code and
 * forwards the returned "params" bundle to the callback held for the fragment.
 */
package com.common.hatom.plugin.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.common.hatom.Hatom;
import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.FailResult;
import com.common.hatom.bean.Result;
import com.common.hatom.bean.SuccessResult;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.core.HatomRouter;
import com.common.hatom.core.HatomWebChromeClient;
import com.common.hatom.core.HatomWebSettings;
import com.common.hatom.core.HatomWebViewClient;
import com.common.hatom.core.HatomWebViewPoolManager;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.plugin.MelleraPlugin;
import com.common.hatom.plugin.router.bean.PageParams;
import com.common.hatom.plugin.router.bean.PreloadParams;
import com.common.hatom.templete.ITempleteBaseContract;
import com.common.hatom.utils.PluginUtils;
import com.mellera.router.core.RouteRequest;
import com.mellera.router.core.RouteCallback;
import com.mellera.router.core.RouteResult;

import com.blankj.utilcode.util.GsonUtils;
import java.util.HashMap;

import java.util.List;
import java.util.Objects;

/**
 * Registered under the plugin name "Router"; most methods cast the fragment to HatomFragment, so
 * they expect to be invoked from one and throw ClassCastException otherwise.
 */
@Plugin(name = "Router")
public class Router extends MelleraPlugin {


    /**
     * Clears the calling page's cache first, then the cache of every HatomFragment held directly
     * by the activity's support FragmentManager, and always reports success.
     */
    @JsMethod
    public void clearCache(Fragment fragment, String args, CallBackFunction callBackFunction) {

        PluginUtils.functionCheckNUll(callBackFunction);

        HatomFragment hatomFragment = (HatomFragment) fragment;
        //清除自己的缓存
        hatomFragment.clearChache();
        //通知所有的fragment清除缓存;
        FragmentManager fragmentManager = Objects.requireNonNull(fragment.getActivity()).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment other = fragments.get(i);
            if (other instanceof HatomFragment) {
                ((HatomFragment) other).clearChache();
            }
        }

        callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));

    }

    /**
     * Opens an html target in the caller's own container through HatomRouter; native and other
     * targets are rejected with a format error.
     */
    @JsMethod
    public void showPage(Fragment fragment, String args, CallBackFunction callBackFunction) {

        PluginUtils.functionCheckNUll(callBackFunction);

        PageParams params = GsonUtils.fromJson(args, PageParams.class);

        // Missing JSON or an empty target is answered with a parameter error before any routing.
        if (params == null || TextUtils.isEmpty(params.target)) {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("参数错误")));
            return;
        }

        if (params.target.startsWith("html:")) {
            // substring(5) drops the five-character "html:" prefix; http and https URLs are used
            // unchanged.
            String targetString = params.target.substring(5);
            if (!targetString.startsWith("http://") && !targetString.startsWith("https://")) {
                String[] urlRegex = targetString.split("://");
                String protocol = urlRegex[0];
                String path = urlRegex[1];

                targetString = ((HatomFragment) fragment).getOriginalUrl().split("webapp_" + protocol)[0] + "webapp_" + protocol + path;
            }

            HatomFragment hatomFragment = (HatomFragment) fragment;
            int containerId = hatomFragment.getContainerId();
            FragmentManager fragmentManager = hatomFragment.getFragmentManager();

            // The new page goes into the same container id and FragmentManager as the calling
            // fragment.
            HatomRouter.getInstance().show(containerId, fragmentManager, targetString);

            callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
        } else {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("页面路径格式错误")));
        }
    }


    /**
     * Warms up a pooled WebView for an html target so a later navigation can reuse it; the page is
     * not shown.
     */
    @JsMethod
    public void preload(Fragment fragment, String args, CallBackFunction callBackFunction) {

        PluginUtils.functionCheckNUll(callBackFunction);
        PreloadParams params = GsonUtils.fromJson(args, PreloadParams.class);
        if (params == null || TextUtils.isEmpty(params.target)) {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("参数错误")));
            return;
        }

        if (params.target.startsWith("html:")) {
            String targetString = params.target.substring(5);
            if (!targetString.startsWith("http://") && !targetString.startsWith("https://")) {
                String[] urlRegex = targetString.split("://");
                String protocol = urlRegex[0];
                String path = urlRegex[1];

                targetString = HatomRouter.getInstance().getRootPath(protocol) + path;
            } else {
                targetString = params.target.substring(5);
            }

            // The WebView is prepared with fresh settings and clients built from null, not the
            // caller's, and the pool's boolean return alone decides success or failure.
            if (HatomWebViewPoolManager.getInstance().preload(targetString, new HatomWebSettings(null), new HatomWebViewClient(null), new HatomWebChromeClient(null))) {
                callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
            } else {
                callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("预加载失败")));
            }
        } else {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("无法预加载该页面")));
        }

    }

    /**
     * Opens a new page: html targets go to the hosting activity as a typed page, native targets go
     * through the router library and complete asynchronously.
     */
    @JsMethod
    public void pushPage(Fragment fragment, String args, CallBackFunction callBackFunction) {

        PluginUtils.functionCheckNUll(callBackFunction);

        PageParams params = GsonUtils.fromJson(args, PageParams.class);
        if (params == null || TextUtils.isEmpty(params.target)) {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("参数错误")));
            return;
        }

        if (params.target.startsWith("html:")) {
            String targetString = params.target.substring(5);
            if (!targetString.startsWith("http://") && !targetString.startsWith("https://")) {
                String[] urlRegex = targetString.split("://");
                String protocol = urlRegex[0];
                String path = urlRegex[1];

                targetString = HatomRouter.getInstance().getRootPath(protocol) + path;
            } else {
                targetString = params.target.substring(5);
            }

            // The route type is matched by prefix, so any value beginning with "standard",
            // "topbar" or "bottomNavigation" maps to that page type; anything else fails with the
            // type in the message.
            String type = HatomRouter.getInstance().getRouteType(targetString);
            String pageType = "";
            if (type.startsWith("standard")) {
                pageType = "standard";
            } else if (type.startsWith("topbar")) {
                pageType = "topbar";
            } else if (type.startsWith("bottomNavigation")) {
                pageType = "bottomNavigation";
            } else {
                callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("未知的页面类型，" + type)));
                return;
            }

            // Only an activity implementing ITempleteBaseContract can push pages; its onPushPage
            // result decides the callback.
            if (fragment.getActivity() instanceof ITempleteBaseContract) {
                if (((ITempleteBaseContract) fragment.getActivity()).onPushPage((HatomFragment) fragment, pageType, targetString, params.params)) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
                } else {
                    callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("无法预加载该页面：未被识别的页面类型")));
                }
            } else {
                callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("当前页面无法开启新页面")));
            }
        } else if (params.target.startsWith("native:")) {
            // replace removes every "native:" occurrence, not just the prefix; e.g.
            // "native:/user/detail" becomes "/user/detail".
            RouteRequest request = new RouteRequest(fragment, params.target.replace("native:", ""));
            // Request code 888 is the value onActivityResult waits for to return data from the
            // opened screen.
            request.setRequestCode(888);
            request.putExtra("params", params.params);
            // The callback is answered from the router's RouteCallback, after start() runs, not
            // before this method returns.
            request.setCallback(new RouteCallback() {
                @Override
                public void onSuccess(@NonNull RouteResult result) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
                }

                @Override
                public void onError(@NonNull RouteResult result, int state) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("打开页面失败")));
                }
            }).start();
        } else {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("页面路径格式错误")));
        }

    }


    /**
     * Without a target it pops one level; with an html target it pops back to that page, and with
     * a native target it opens that screen like pushPage.
     */
    @JsMethod
    public void popPage(Fragment fragment, String args, CallBackFunction callBackFunction) {

        PluginUtils.functionCheckNUll(callBackFunction);

        PageParams params = GsonUtils.fromJson(args, PageParams.class);
        HatomFragment hatomFragment = (HatomFragment) fragment;
        // An empty target is not an error here: it means go back one page via onPopPage(fragment).
        if (params == null || TextUtils.isEmpty(params.target)) {
            if (hatomFragment.getActivity() instanceof ITempleteBaseContract) {
                if (((ITempleteBaseContract) hatomFragment.getActivity()).onPopPage(hatomFragment)) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
                } else {
                    callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("无法返回之前的页面")));
                }
            } else {
                callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("当前页面不支持返回之前页面")));
            }
            return;
        }

        if (params.target.startsWith("html:")) {
            String targetString = params.target.substring(5);
            if (!targetString.startsWith("http://") && !targetString.startsWith("https://")) {
                String[] urlRegex = targetString.split("://");
                String protocol = urlRegex[0];
                String path = urlRegex[1];
                targetString = HatomRouter.getInstance().getRootPath(protocol) + path;
            } else {
                targetString = params.target.substring(5);
            }

            if (hatomFragment.getActivity() instanceof ITempleteBaseContract) {
                // The resolved URL and params let the activity return to a specific earlier page;
                // false means that page could not be reached.
                if (((ITempleteBaseContract) hatomFragment.getActivity()).onPopPage(hatomFragment, targetString, params.params)) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
                } else {
                    callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("无法返回目标页面")));
                }
            } else {
                callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("当前页面不支持返回之前页面")));
            }
        } else if (params.target.startsWith("native:")) {
            // Same native route request as in pushPage, including code 888, so returned data also
            // reaches onActivityResult.
            RouteRequest request = new RouteRequest(fragment, params.target.replace("native:", ""));
            request.setRequestCode(888);
            request.putExtra("params", params.params);
            request.setCallback(new RouteCallback() {
                @Override
                public void onSuccess(@NonNull RouteResult result) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
                }

                @Override
                public void onError(@NonNull RouteResult result, int state) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("打开页面失败")));
                }
            }).start();
        } else {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("页面路径格式错误")));
        }
    }

    /**
     * Tries to pop a page from the router's container stack first; only when nothing was popped
     * does it fall back to the web page's own history.
     */
    @JsMethod
    @Deprecated
    public void backHistory(Fragment fragment, String args, CallBackFunction callBackFunction) {

        PluginUtils.functionCheckNUll(callBackFunction);
        HatomFragment hatomFragment = ((HatomFragment) fragment);

        if (!HatomRouter.getInstance().pop(hatomFragment.getContainerId(), hatomFragment.getFragmentManager())) {
            hatomFragment.goBack();
        }

        // Success is reported whichever path was taken.
        callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
    }


    /**
     * Answers the callback first, because finish() below ends the activity hosting the web page.
     */
    @JsMethod
    public void exitWebApp(Fragment fragment, String args, CallBackFunction callBackFunction) {
        PluginUtils.functionCheckNUll(callBackFunction);

        callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
        // A non-empty args string is returned unparsed as the "data" extra with RESULT_OK; empty
        // args leave the activity's result untouched.
        if (!TextUtils.isEmpty(args)) {
            Intent intent = new Intent();
            intent.putExtra("data", args);
            fragment.requireActivity().setResult(Activity.RESULT_OK, intent);
        }

        Objects.requireNonNull(fragment.getActivity()).finish();
    }

    /**
     * Loads an html target as a new Hatom page in the caller's container, reusing the current
     * page's settings and clients; native targets use the same route request as pushPage.
     */
    @JsMethod
    @Deprecated
    public void openPage(Fragment fragment, String args, CallBackFunction callBackFunction) {

        PluginUtils.functionCheckNUll(callBackFunction);
        PageParams params = GsonUtils.fromJson(args, PageParams.class);
        if (params == null || TextUtils.isEmpty(params.target)) {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("参数错误")));
            return;
        }

        if (params.target.startsWith("html:")) {
            String targetString = params.target.substring(5);
            if (!targetString.startsWith("http://") && !targetString.startsWith("https://")) {
                String[] urlRegex = targetString.split("://");
                String protocol = urlRegex[0];
                String path = urlRegex[1];

                // Relative targets are rebuilt from the current page's original URL, as in
                // showPage.
                targetString = ((HatomFragment) fragment).getOriginalUrl().split("webapp_" + protocol)[0] + "webapp_" + protocol + path;
            }

            HatomFragment hatomFragment = (HatomFragment) fragment;

            // withParams is passed the same params twice in the chain.
            Hatom.with(fragment.getActivity())
                    .withParams(params.params)
                    .settings(hatomFragment.getSettings())
                    .webViewClient(hatomFragment.getWebViewClient())
                    .webChromeClient(hatomFragment.getWebChromeClient())
                    .withParams(params.params)
                    .load(targetString)
                    .into(hatomFragment.getContainerId(), true);
            // Success is reported right after into() is called.
            callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
        } else if (params.target.startsWith("native:")) {
            RouteRequest request = new RouteRequest(fragment, params.target.replace("native:", ""));
            request.setRequestCode(888);
            request.putExtra("params", params.params);
            request.setCallback(new RouteCallback() {
                @Override
                public void onSuccess(@NonNull RouteResult result) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new SuccessResult()));
                }

                @Override
                public void onError(@NonNull RouteResult result, int state) {
                    callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("打开页面失败")));
                }
            }).start();

        } else {
            callBackFunction.onCallBack(GsonUtils.toJson(new FailResult("无法预加载该页面")));
        }
    }

    /**
     * Receives results of screens started with request code 888; other codes are ignored.
     */
    @Override
    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {


        if (requestCode == 888) {
            // A screen that returns no Intent produces no callback at all.
            if (data == null) {
                return;
            }

            // The callback is looked up by fragment from the base plugin; if none is found the
            // result is dropped.
            CallBackFunction function = getCallBackFunctionByFragment(fragment);
            if (function != null) {

                HashMap<String, Object> resultData = new HashMap<>();
                // Each entry of the returned "params" bundle is copied into a map for JSON; a
                // missing bundle gives an empty map.
                Bundle bundle = data.getBundleExtra("params");
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        resultData.put(key, bundle.get(key));
                    }
                }

                // Code 0 with the copied map, e.g. a bundle {id=5} becomes data {"id":5}.
                function.onCallBack(GsonUtils.toJson(new Result(0, resultData)));
            }
        }
    }
}
