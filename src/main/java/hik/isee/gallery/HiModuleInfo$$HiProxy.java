/*
 * Describes the gallery module through IHiModuleInfoProxy with a fixed module name and package,
 * and declares no menus.
 */
package hik.isee.gallery;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        return "b-gallery";
    }

    @Override
    public String getModulePackage() {
        return "hik.isee.gallery";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // Each call returns a new empty list, so callers never share or change a common instance.
        return new ArrayList<>();
    }
}
