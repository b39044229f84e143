/*
 * Describes this module to the framework: its module name, its package, and three menu entries.
 */
package hik.isee.vmsphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "b-isms-vmsphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.isee.vmsphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new list is built on every call, so a caller that changes it does not change later
        // results.
        List<MenuProxyInfo> menuInfoList = new ArrayList<>();
        menuInfoList.add(new MenuProxyInfo("vmsphone_preview", "vms_app_live_preview", ""));
        menuInfoList.add(new MenuProxyInfo("vmsphone_replay", "vms_app_playback", ""));
        menuInfoList.add(new MenuProxyInfo("vmsphone_picture_query", "vms_app_picture_query", ""));
        return menuInfoList;
    }
}
