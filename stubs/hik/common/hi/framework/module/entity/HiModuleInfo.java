// Stand-in for the maker's module record, read from a module's HiModuleInfo$$HiProxy.
package hik.common.hi.framework.module.entity;

import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.List;

public class HiModuleInfo {
    private final String moduleName;
    private final String modulePackage;
    private final List<HiMenu> hiMenuList;

    public HiModuleInfo(String moduleName, String modulePackage, List<HiMenu> hiMenuList) {
        this.moduleName = moduleName;
        this.modulePackage = modulePackage;
        this.hiMenuList = hiMenuList;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModulePackage() {
        return modulePackage;
    }

    public List<HiMenu> getHiMenuList() {
        return hiMenuList;
    }
}
