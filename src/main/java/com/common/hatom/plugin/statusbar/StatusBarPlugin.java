/*
 * Exposes a JavaScript-callable method that reads an "iconMode" value from a JSON parameter string
 * and sets the host activity's status bar icon colour. The outcome goes back to the JavaScript
 * callback as a Gson-serialized result object.
 */
package com.common.hatom.plugin.statusbar;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.FailResult;
import com.common.hatom.bean.SuccessResult;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.plugin.MelleraPlugin;
import com.common.hatom.statusbar.StatusBarCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * StatusBar插件
 */
@Plugin(name = "StatusBar")
public class StatusBarPlugin extends MelleraPlugin {

    @JsMethod
    public void setStatusBarMode(Fragment fragment, String jsonParams, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String iconMode = jsonObject.optString("iconMode");
            // Any other value, including a missing key (optString then returns ""), leaves the
            // status bar as it is but still reports success.
            if ("dark".equals(iconMode)) {
                StatusBarCompat.setIconMode(fragment.requireActivity(), true);
            } else if ("light".equals(iconMode)) {
                StatusBarCompat.setIconMode(fragment.requireActivity(), false);
            }
            function.onCallBack(GsonUtils.toJson(new SuccessResult()));
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a parameter string that is not a valid JSON object reaches this failure reply.
            function.onCallBack(GsonUtils.toJson(new FailResult("JSON format invalid")));
        }
    }

}
