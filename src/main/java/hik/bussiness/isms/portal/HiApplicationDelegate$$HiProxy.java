/*
 * Gives the framework the fully qualified class name of the portal module's application delegate,
 * so the delegate can be located by name.
 */
package hik.bussiness.isms.portal;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.portal.framework.ApplicationDelegate";
    }
}
