/*
 * Gives the framework fixed module details: a module name, a package name and an empty menu list.
 */
package hik.isee.portal;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new list per call, so a caller's changes never reach later calls.
        List<MenuProxyInfo> list = new ArrayList<>();
        return list;
    }

    @Override
    public String getModuleName() {
        return "b-isms-portal";
    }

    @Override
    public String getModulePackage() {
        return "hik.isee.portal";
    }

}
