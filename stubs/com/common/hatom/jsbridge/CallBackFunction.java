// Stand-in for the web container's JavaScript bridge callback.
package com.common.hatom.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
