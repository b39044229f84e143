/*
 * Supplies through getCanonicalName the fully qualified name of the module's application delegate
 * as a plain string, so moving or renaming that class needs this string changed by hand.
 */
package hik.bussiness.isms.acsphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * @description ：acsphone模块ApplicationDelegate的代理类，提供其完整类名
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.acsphone.framework.ApplicationDelegate";
    }

}
