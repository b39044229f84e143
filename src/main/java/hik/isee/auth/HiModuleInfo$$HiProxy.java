/*
 * Reports the module name and package, and a menu list that is always empty and newly created on
 * each call, so this proxy contributes no menu entries.
 */
package hik.isee.auth;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> list = new ArrayList<>();
        return list;
    }

    @Override
    public String getModuleName() {
        return "b-auth";
    }

    @Override
    public String getModulePackage() {
        return "hik.isee.auth";
    }

}
