/*
 * Gives the framework proxy interface fixed metadata for this module: its name, its package, and a
 * list of two menu entries.
 */
package hik.isee.elsphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "elsphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.isee.elsphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new list is built on every call, so a caller that changes it does not affect the
        // result of later calls.
        List<MenuProxyInfo> menuInfoList = new ArrayList<>();
        menuInfoList.add(new MenuProxyInfo("elsphone_event", "els_ic_app_emergency", "els_selected_nav_event"));
        menuInfoList.add(new MenuProxyInfo("elsphone_dispose", "els_ic_app_handle", ""));
        return menuInfoList;
    }
}
