// Stand-in for the web container's plugin argument check.
package com.common.hatom.utils;

import com.common.hatom.jsbridge.CallBackFunction;

public class PluginUtils {
    public static void functionCheckNUll(CallBackFunction function) {
        if (function == null) {
            throw new IllegalArgumentException("callback function is null");
        }
    }
}
