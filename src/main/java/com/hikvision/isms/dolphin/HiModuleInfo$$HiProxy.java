/*
 * Describes the module for the framework's module-info interface. It gives the module name
 * "AppDelegate" (matching AppDelegate's HiModuleAnnotation), this package name and an empty menu
 * list.
 */
package com.hikvision.isms.dolphin;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        // 业务模块名称
        return "AppDelegate";
    }

    /**
     * 模块所在包名
     */
    @Override
    public String getModulePackage() {
        return "com.hikvision.isms.dolphin";
    }

    /**
     * 模块菜单列表
     */
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new empty list on each call, so this module declares no menus.
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        return menuProxyInfoList;
    }

}
