/*
 * Reports this module's name, package and menu entries through the IHiModuleInfoProxy methods;
 * each call to getMenuProxyInfoList builds a new one-element list.
 */
package hik.isee.acsphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "acsphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.isee.acsphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuInfoList = new ArrayList<>();
        // The single menu entry, built from three strings of which the last is empty; what each
        // argument means is decided by MenuProxyInfo.
        menuInfoList.add(new MenuProxyInfo("acsphone_control", "acsphone_menu_image", ""));
        return menuInfoList;
    }
}
