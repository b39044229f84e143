/*
 * Lets JavaScript store and read key-value pairs in shared preferences through
 * SharedPreferenceUtil, using the fragment's context. saveData writes every top-level entry of the
 * JSON argument. getData reads the keys named in the argument and ignores the values given for
 * them.
 */
package com.common.hatom.plugin;

import androidx.fragment.app.Fragment;

import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.Result;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.utils.SharedPreferenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

@Plugin(name = "DataSharePlugin")
public class DataSharePlugin extends MelleraPlugin {
    @JsMethod
    public void saveData(Fragment fragment, String argument, CallBackFunction callBackFunction){
        JSONObject data = JSON.parseObject(argument);
        Iterator<String> iterator = data.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = data.get(key);
            SharedPreferenceUtil.putValue(fragment.getContext(),key,value);
        }
        // A single success result with empty data is sent after all entries are written; an empty
        // object writes nothing but still gets this reply.
        callBackFunction.onCallBack(JSON.toJSONString(new Result(0,"")));
    }

    @JsMethod
    public void getData(Fragment fragment, String argument, CallBackFunction callBackFunction){
        JSONObject data = JSON.parseObject(argument);
        Iterator<String> iterator = data.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A missing key reads as the empty string. The callback fires once per key, so a
            // request naming two keys produces two results, and a request naming none gets no
            // reply.
            String value = SharedPreferenceUtil.getValue(fragment.getContext(),key,"");
            callBackFunction.onCallBack(JSON.toJSONString(new Result(0,value)));
        }
    }
}
