/*
 * Tells the framework, by class name only, which application delegate class belongs to this
 * module.
 */
package hik.isee.vmsphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.isee.vmsphone.framework.ApplicationDelegate";
    }
}
