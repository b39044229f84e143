/*
 * Implements the framework's application-delegate proxy by returning one fixed, fully qualified
 * class name as a string.
 */
package hik.isee.elsphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.isee.elsphone.framework.ElsAppDelegate";
    }
}
