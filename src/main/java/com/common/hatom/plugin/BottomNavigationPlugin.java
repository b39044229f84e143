/*
 * Exposes three JavaScript-callable operations that forward bottom-navigation changes from a web
 * page to the hosting activity. Each one parses the JSON argument and checks whether the
 * fragment's activity implements IBottomNavigationContract. If it does, it calls the matching
 * contract method. It then reports a SuccessResult or FailResult, serialized by fastjson, through
 * the callback. Any exception, such as a missing key, is caught and its message is returned as a
 * FailResult, so failures still reach the caller.
 */
package com.common.hatom.plugin;

import androidx.fragment.app.Fragment;

import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.FailResult;
import com.common.hatom.bean.SuccessResult;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.templete.bottomnavigation.IBottomNavigationContract;
import com.common.hatom.templete.bottomnavigation.bean.BottomNavigationConfig;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

@Plugin(name = "bottomNavigation")
public class BottomNavigationPlugin extends MelleraPlugin {
    /**
     * Every method here keeps the (Fragment, String, CallBackFunction) parameter list, because
     * MelleraPlugin.exec looks up methods by reflection with exactly that signature.
     */
    @JsMethod
    public void selectItem(Fragment fragment, String argument, CallBackFunction callBackFunction){
        try {
            JSONObject jsonObject = new JSONObject(argument);
            // getInt throws JSONException when position is absent or cannot be read as a number,
            // which lands in the catch below; for example {"position":2} selects index 2.
            int position = jsonObject.getInt("position");
            // instanceof is false for a null activity as well, so a detached fragment and an
            // activity without the contract both get the fixed failure message instead of an
            // exception.
            if (fragment.getActivity() instanceof IBottomNavigationContract) {
                ((IBottomNavigationContract) fragment.getActivity()).selectItem(position);
                callBackFunction.onCallBack(JSON.toJSONString(new SuccessResult()));
            } else {
                callBackFunction.onCallBack(JSON.toJSONString(new FailResult("当前页面不支持设置topBar")));
            }
        } catch (Exception exception) {
            // Catching Exception covers JSON errors and runtime failures alike; the stack trace is
            // printed and only the message is passed back to JavaScript.
            exception.printStackTrace();
            callBackFunction.onCallBack(JSON.toJSONString(new FailResult(exception.getMessage())));
        }
    }

    @JsMethod
    public void setBadge(Fragment fragment, String argument, CallBackFunction callBackFunction){
        try {
            JSONObject jsonObject = new JSONObject(argument);
            int position = jsonObject.getInt("position");
            // Both keys are required; for example {"position":1,"number":5} passes 1 and 5 to the
            // activity's setBadge.
            int number = jsonObject.getInt("number");
            if (fragment.getActivity() instanceof IBottomNavigationContract) {
                ((IBottomNavigationContract) fragment.getActivity()).setBadge(position, number);
                callBackFunction.onCallBack(JSON.toJSONString(new SuccessResult()));
            } else {
                callBackFunction.onCallBack(JSON.toJSONString(new FailResult("当前页面不支持设置topBar")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            callBackFunction.onCallBack(JSON.toJSONString(new FailResult(exception.getMessage())));
        }
    }

    @JsMethod
    public void setItemConfig(Fragment fragment, String argument, CallBackFunction callBackFunction){
        try {
            JSONObject jsonObject = new JSONObject(argument);
            int position = jsonObject.getInt("position");
            // The nested bottomNavigation object is serialized again with org.json and then parsed
            // by fastjson into a BottomNavigationConfig. getJSONObject throws if that key is
            // missing or not an object, so this fails before the activity is checked.
            BottomNavigationConfig bottomNavigationConfig = JSON.parseObject(jsonObject.getJSONObject("bottomNavigation").toString(), BottomNavigationConfig.class);
            if (fragment.getActivity() instanceof IBottomNavigationContract) {
                ((IBottomNavigationContract) fragment.getActivity()).setItemConfig(position,bottomNavigationConfig);
                callBackFunction.onCallBack(JSON.toJSONString(new SuccessResult()));
            } else {
                callBackFunction.onCallBack(JSON.toJSONString(new FailResult("当前页面不支持设置topBar")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            callBackFunction.onCallBack(JSON.toJSONString(new FailResult(exception.getMessage())));
        }
    }
}
