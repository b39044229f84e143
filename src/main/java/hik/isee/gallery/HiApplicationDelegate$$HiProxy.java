/*
 * Returns the fully qualified class name of the gallery module's application delegate to an
 * IHiApplicationDelegateProxy caller.
 */
package hik.isee.gallery;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.isee.gallery.framework.ApplicationDelegate";
    }
}
