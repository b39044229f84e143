/*
 * Describes the dmphone module to the framework by giving its module name, its root package and
 * its list of menu entries.
 */
package hik.isee.dmphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：dmphone模块信息
 * <p>
 */
public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "dmphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.isee.dmphone";
    }

    /**
     * Returns a new empty list on each call, so this module contributes no menu entries.
     */
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        return new ArrayList<>();
    }
}
