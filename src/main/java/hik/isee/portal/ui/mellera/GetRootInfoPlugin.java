package hik.isee.portal.ui.mellera;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.d_2;
import com.blankj.utilcode.util.i_2;
import com.blankj.utilcode.util.j0;
import com.blankj.utilcode.util.s;
import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.Result;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.plugin.MelleraPlugin;

import hik.isee.portal.model.WebRegisterInfo;

import serial.json.core.JsonConverter;

@Keep
@Plugin(name = "GetRootInfoPlugin")
public class GetRootInfoPlugin extends MelleraPlugin {
    @SuppressLint({"CheckResult", "MissingPermission"})
    @JsMethod
    public void getRootInfo(Fragment fragment, String param, CallBackFunction callBackFunction) {
        String packageName = j0.a().getPackageName();
        WebRegisterInfo webRegisterInfo = new WebRegisterInfo();
        webRegisterInfo.setAppSecretKey(s.a("HIK_APPSTORE_SECRET_KEY"));
        webRegisterInfo.setDeviceId(i_2.b());
        webRegisterInfo.setVersionCode(String.valueOf(d_2.j(packageName)));
        webRegisterInfo.setDeviceName(i_2.h() + " " + i_2.i());
        webRegisterInfo.setSystemVersion("Android " + i_2.j());
        webRegisterInfo.setPackageName(packageName);
        callBackFunction.onCallBack(JsonConverter.toJsonString(new Result(0, JsonConverter.toJsonString(webRegisterInfo))));
    }

    @JsMethod
    public void redirectLogin(Fragment fragment, String params, CallBackFunction callBackFunction) {

    }
}
