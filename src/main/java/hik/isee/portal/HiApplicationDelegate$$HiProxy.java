/*
 * Supplies the framework proxy with the fixed class name of the portal application delegate.
 */
package hik.isee.portal;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.isee.portal.framework.PortalAppDelegate";
    }

}
