/*
 * Relays a page-lifecycle message from JavaScript to the hosting HatomFragment. onCall acts only
 * when the message field is firstPageFinished and the fragment has a page-finished listener. In
 * that case it notifies the listener and replies with success; otherwise no reply is sent.
 */
package com.common.hatom.plugin;

import androidx.fragment.app.Fragment;

import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.SuccessResult;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.jsbridge.CallBackFunction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * @describe：页面生命周期回调
 */
@Plugin(name = "PageLifecyclePlugin")
public class PageLifecyclePlugin extends MelleraPlugin {

    @JsMethod
    public void onCall(Fragment fragment, String argument, CallBackFunction callBackFunction){
        JSONObject params = JSON.parseObject(argument);
        if ("firstPageFinished".equals(params.getString("message"))) {
            // The cast expects a HatomFragment. Any other fragment throws ClassCastException,
            // which exec reports as an InvocationTargetException.
            HatomFragment melleraFragment = (HatomFragment) fragment;
            if (melleraFragment.getPageFinishedListener() != null) {
                melleraFragment.getPageFinishedListener().onFirstPageFinished();
                callBackFunction.onCallBack(JSON.toJSONString(new SuccessResult()));
            }
        }
    }

}
