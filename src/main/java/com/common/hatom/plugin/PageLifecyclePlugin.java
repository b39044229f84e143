package com.common.hatom.plugin;

import androidx.fragment.app.Fragment;

import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.SuccessResult;
import com.common.hatom.core.HatomFragment;
import com.common.hatom.jsbridge.CallBackFunction;

import e.a.a.a;
import e.a.a.e_2;

/**
 * @describe：页面生命周期回调
 */
@Plugin(name = "PageLifecyclePlugin")
public class PageLifecyclePlugin extends MelleraPlugin {

    @JsMethod
    public void onCall(Fragment fragment, String argument, CallBackFunction callBackFunction){
        e_2 params = a.h(argument);
        if ("firstPageFinished".equals(params.s("message"))) {
            HatomFragment melleraFragment = (HatomFragment) fragment;
            if (melleraFragment.getPageFinishedListener() != null) {
                melleraFragment.getPageFinishedListener().onFirstPageFinished();
                callBackFunction.onCallBack(a.n(new SuccessResult()));
            }
        }
    }

}
