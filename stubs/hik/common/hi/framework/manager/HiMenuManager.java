// Stand-in for the maker's menu manager: the menus of the loaded modules (filtered and ordered by the keys the
// server grants) and the modules' menu delegates that open a menu's fragment or activity.
package hik.common.hi.framework.manager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;
import hik.common.hi.framework.module.entity.HiModuleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiMenuManager {
    private static final HiMenuManager INSTANCE = new HiMenuManager();

    private final List<IHiMenuDelegate> menuDelegates = new CopyOnWriteArrayList<>();
    private List<String> orderedKeys;

    public static HiMenuManager getInstance() {
        return INSTANCE;
    }

    /** Each module registers its menu delegate where it starts (its application delegate's onCreate). */
    public void addMenuDelegate(IHiMenuDelegate delegate) {
        if (delegate != null && !menuDelegates.contains(delegate)) {
            menuDelegates.add(delegate);
        }
    }

    /** A new application start: every module's menus again, and no menu delegate until the modules register theirs. */
    synchronized void reset() {
        orderedKeys = null;
        menuDelegates.clear();
    }

    /** Every module's menus, or after filterMenusWithOrderedMenuKeys only the granted ones in the granted order. */
    public synchronized List<HiMenu> getMenuArray() {
        List<HiMenu> all = new ArrayList<>();
        for (HiModuleInfo info : HiModuleManager.getInstance().getModuleInfoArray()) {
            all.addAll(info.getHiMenuList());
        }
        if (orderedKeys == null) {
            return all;
        }
        List<HiMenu> result = new ArrayList<>();
        for (String key : orderedKeys) {
            for (HiMenu menu : all) {
                if (menu.getKey().equals(key) && !result.contains(menu)) {
                    result.add(menu);
                }
            }
        }
        return result;
    }

    public synchronized void filterMenusWithOrderedMenuKeys(List<String> menuKeys) {
        orderedKeys = menuKeys == null ? new ArrayList<>() : new ArrayList<>(menuKeys);
    }

    public Fragment getMenuFragment(String menuKey) {
        for (IHiMenuDelegate delegate : menuDelegates) {
            Fragment fragment = delegate.getMenuFragment(menuKey);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    public boolean startMenuActivity(Context context, String menuKey) {
        for (IHiMenuDelegate delegate : menuDelegates) {
            if (delegate.startMenuActivity(context, menuKey)) {
                return true;
            }
        }
        return false;
    }
}
