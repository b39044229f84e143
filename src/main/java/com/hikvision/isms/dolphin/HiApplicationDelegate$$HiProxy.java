/*
 * Returns the fully qualified name of AppDelegate; the string must change if that class is renamed
 * or moved.
 */
package com.hikvision.isms.dolphin;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        // 业务模块Application实现类的完整类名
        return "com.hikvision.isms.dolphin.AppDelegate";
    }
}
