/*
 * Base class for JavaScript-callable plugins. exec dispatches a named call by reflection to a
 * public method of the concrete plugin class and turns reflection failures into results with code
 * -1. Before dispatching, exec records the caller's callback against its fragment, so a plugin
 * that answers later can find that callback again through getCallBackFunctionByFragment.
 * setPluginClassName has to be called before exec, because the class is loaded from that name on
 * every call. The empty lifecycle hooks are for subclasses that need activity results, permission
 * results or saved state.
 */
package com.common.hatom.plugin;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.common.hatom.bean.Result;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class MelleraPlugin {
    private static final String TAG = "MelleraPlugin";

    /**
     * Fully qualified name of the concrete subclass; exec resolves methods against this class
     * rather than against getClass().
     */
    private String pluginClassName;

    /**
     * One callback per fragment; a later exec from the same fragment overwrites the earlier entry.
     */
    private HashMap<Fragment, CallBackFunction> fragmentCallBackFunctionMap;

    public MelleraPlugin() {
        fragmentCallBackFunctionMap = new HashMap<>();
    }

    private void recycle(Fragment fragment) {
        fragmentCallBackFunctionMap.remove(fragment);
    }

    public final void exec(Fragment fragment, String methodName, String argument, final CallBackFunction callBackFunction) {
        try {
            // Stored before the lookup, so even a call that fails to resolve leaves its callback
            // registered for this fragment.
            fragmentCallBackFunctionMap.put(fragment, callBackFunction);
            Class<MelleraPlugin> melleraPluginClass = (Class<MelleraPlugin>) Class.forName(pluginClassName);
            // Only public methods, inherited ones included, with exactly this parameter list
            // match; a name with any other signature raises NoSuchMethodException.
            Method method = melleraPluginClass.getMethod(methodName, Fragment.class, String.class, CallBackFunction.class);
            // Invoked on this instance. An exception thrown inside the plugin method arrives
            // wrapped as InvocationTargetException and is reported with code -1. Exceptions other
            // than the four caught below propagate to the caller.
            method.invoke(MelleraPlugin.this, fragment, argument, callBackFunction);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "调用java方法失败，ClassNotFoundException:" + e.getMessage());
            callBackFunction.onCallBack(JSON.toJSONString(new Result(-1, "调用java方法失败，ClassNotFoundException:" + e.getMessage())));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "调用java方法失败，NoSuchMethodException:" + e.getMessage());
            callBackFunction.onCallBack(JSON.toJSONString(new Result(-1, "调用java方法失败，NoSuchMethodException:" + e.getMessage())));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "调用java方法失败，IllegalAccessException:" + e.getMessage());
            callBackFunction.onCallBack(JSON.toJSONString(new Result(-1, "调用java方法失败，IllegalAccessException:" + e.getMessage())));
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "调用java方法失败，InvocationTargetException:" + e.getMessage());
            callBackFunction.onCallBack(JSON.toJSONString(new Result(-1, "调用java方法失败，InvocationTargetException:" + e.getMessage())));
        }
    }

    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public Bundle onSaveInstanceState(Fragment fragment) {
        // Returning null means the plugin has no state to save.
        return null;
    }

    public void onRestoreStateForActivityResult(Bundle savedInstanceState) {

    }

    /**
     * 通过Fragment获取JsBridge回调对象 CBFunction
     *
     * @param fragment 需要寻找的宿主Fragment
     * @return 宿主Fragment找到的CBFunction，没找到返回null。
     */
    public CallBackFunction getCallBackFunctionByFragment(Fragment fragment) {
        HashMap<Fragment, CallBackFunction> cbMap = getFragmentCallBackFunctionMap();
        if (cbMap == null || cbMap.isEmpty()) {
            LogUtils.e(TAG, "fragment callbackfunction map is null or empty.");
            return null;
        }
        // Scans entries with equals instead of calling get, skips null keys and returns the first
        // match.
        for (Map.Entry<Fragment, CallBackFunction> entry : cbMap.entrySet()) {
            Fragment key = entry.getKey();
            CallBackFunction callBack = entry.getValue();
            if (key != null && key.equals(fragment)) {
                return callBack;
            }
        }

        return null;
    }

    public HashMap<Fragment, CallBackFunction> getFragmentCallBackFunctionMap() {
        // Returns the live map itself, so changes a caller makes affect later lookups.
        return fragmentCallBackFunctionMap;
    }

    public String getPluginClassName() {
        return pluginClassName;
    }

    public void setPluginClassName(String pluginClassName) {
        this.pluginClassName = pluginClassName;
    }
}
