/*
 * Supplies the module framework with registration data for the personmanagephone module: its
 * package and module name, plus an empty menu list, so this module registers no menu entries.
 */
package hik.bussiness.isms.personmanagephone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy{

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> result = new ArrayList<>();

        return result;
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.personmanagephone";
    }

    @Override
    public String getModuleName() {
        return "personmanagephone";
    }
}
