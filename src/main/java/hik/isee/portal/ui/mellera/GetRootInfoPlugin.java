/*
 * Exposes app and device details to the web layer as a JS-callable plugin. getRootInfo fills a
 * WebRegisterInfo with the manifest key, Android ID, version code, device name, OS version and
 * package name, then returns it through the callback. The payload is encoded twice: the info
 * becomes a JSON string inside a Result with code 0, and that Result is serialised again, so the
 * page must parse the data field a second time.
 */
package hik.isee.portal.ui.mellera;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.Result;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.plugin.MelleraPlugin;

import hik.isee.portal.model.WebRegisterInfo;

import com.alibaba.fastjson.JSON;

/**
 * Kept from shrinking because the plugin is looked up by its annotation and name, not by direct
 * reference.
 */
@Keep
@Plugin(name = "GetRootInfoPlugin")
public class GetRootInfoPlugin extends MelleraPlugin {
    @SuppressLint({"CheckResult", "MissingPermission"})
    @JsMethod
    public void getRootInfo(Fragment fragment, String param, CallBackFunction callBackFunction) {
        String packageName = Utils.getApp().getPackageName();
        WebRegisterInfo webRegisterInfo = new WebRegisterInfo();
        // The value comes from the app's manifest metadata under this key.
        webRegisterInfo.setAppSecretKey(MetaDataUtils.getMetaDataInApp("HIK_APPSTORE_SECRET_KEY"));
        webRegisterInfo.setDeviceId(DeviceUtils.getAndroidID());
        webRegisterInfo.setVersionCode(String.valueOf(AppUtils.getAppVersionCode(packageName)));
        // Built as manufacturer, a space, then model.
        webRegisterInfo.setDeviceName(DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel());
        webRegisterInfo.setSystemVersion("Android " + DeviceUtils.getSDKVersionName());
        webRegisterInfo.setPackageName(packageName);
        callBackFunction.onCallBack(JSON.toJSONString(new Result(0, JSON.toJSONString(webRegisterInfo))));
    }

    @JsMethod
    public void redirectLogin(Fragment fragment, String params, CallBackFunction callBackFunction) {

    }
}
