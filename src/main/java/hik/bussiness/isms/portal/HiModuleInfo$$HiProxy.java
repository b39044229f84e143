/*
 * Provides the portal module's registration data to the framework. The module name returned here
 * matches the moduleName in the portal ApplicationDelegate annotation, and the menu list is always
 * empty.
 */
package hik.bussiness.isms.portal;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> result = new ArrayList<>();

        return result;
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.portal";
    }

    @Override
    public String getModuleName() {
        return "b-isms-portal";
    }
}
