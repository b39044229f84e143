/*
 * Describes the acsphone module to the framework: its module name, its package string and its menu
 * entries. getMenuProxyInfoList builds a new list on each call holding a single MenuProxyInfo made
 * from three string arguments, the last one empty.
 */
package hik.bussiness.isms.acsphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ：acsphone模块信息的代理类，提供模块名、包名和菜单信息
 */
public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "acsphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.acsphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> infoList = new ArrayList<>();
        infoList.add(new MenuProxyInfo("acsphone_control", "acsphone_menu_image", ""));
        return infoList;
    }

}
