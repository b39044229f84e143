/*
 * Hands the framework, through IHiApplicationDelegateProxy, the fully qualified name of the
 * dmphone ApplicationDelegate class as a fixed string.
 */
package hik.bussiness.isms.dmphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.dmphone.framework.ApplicationDelegate";
    }
}
