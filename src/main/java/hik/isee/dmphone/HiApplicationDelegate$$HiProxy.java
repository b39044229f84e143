/*
 * Reports to the framework the fully qualified name of the class acting as this module's
 * application delegate.
 */
package hik.isee.dmphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * <p>
 * 描述：dmphone模块初始化
 * <p>
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.isee.dmphone.framework.ApplicationDelegate";
    }
}
