/*
 * Describes the dmphone module to the framework through IHiModuleInfoProxy: a constant module name
 * and package, and a menu list that is always empty.
 */
package hik.bussiness.isms.dmphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {

        // A new list is built on every call, so a caller that adds to it does not change what
        // later callers get.
        return new ArrayList<>();
    }

    @Override
    public String getModuleName() {
        return "dmphone";
    }
    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.dmphone";
    }
}
