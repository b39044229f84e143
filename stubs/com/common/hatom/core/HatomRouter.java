// Stand-in for the web container's page stack: the pages (HatomFragments) of a container, shown, pushed and popped.
package com.common.hatom.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.common.hatom.Hatom;
import com.common.hatom.bean.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HatomRouter {
    private static final HatomRouter INSTANCE = new HatomRouter();

    public static HatomRouter getInstance() {
        return INSTANCE;
    }

    public static List<HatomFragment> pages(int containerId, FragmentManager fm) {
        List<HatomFragment> list = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HatomFragment && ((HatomFragment) f).getContainerId() == containerId) {
                list.add((HatomFragment) f);
            }
        }
        return list;
    }

    /** Shows the container's page of that url (adding it when there is none) and hides the others. */
    public void show(int containerId, FragmentManager fm, String url) {
        HatomFragment target = null;
        for (HatomFragment f : pages(containerId, fm)) {
            if (url.equals(f.getUrl())) {
                target = f;
            }
        }
        androidx.fragment.app.FragmentTransaction t = fm.beginTransaction();
        for (HatomFragment f : pages(containerId, fm)) {
            if (f != target) {
                t.hide(f);
            }
        }
        if (target == null) {
            t.add(containerId, HatomFragment.create(url, containerId, null, null, null, null, null));
        } else {
            t.show(target);
        }
        t.commitAllowingStateLoss();
    }

    /** Pops the last pushed page; false when none was pushed. */
    public boolean pop(int containerId, FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return false;
        }
        fm.popBackStack();
        return true;
    }

    /** Pops back to the pushed page of that url; false when it is not on the stack. */
    public boolean pop(int containerId, FragmentManager fm, String url, HashMap<String, String> params) {
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (url.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(url, 0);
                return true;
            }
        }
        return false;
    }

    /** Closes the activity of the container so that the one before it shows. */
    public boolean popToPreviousActivity(int containerId, FragmentManager fm, String url, HashMap<String, String> params) {
        List<HatomFragment> pages = pages(containerId, fm);
        Activity activity = pages.isEmpty() ? null : pages.get(0).getActivity();
        if (activity == null) {
            return false;
        }
        activity.finish();
        return true;
    }

    public String getRootPath(String protocol) {
        return Hatom.getRootPath(protocol);
    }

    /** The page type the route of the url names ("standard" when it has none). */
    public String getRouteType(String url) {
        Route route = Hatom.getRouteDataForPageUrl(url);
        return route == null || route.getData() == null ? "standard" : route.getData().optString("type", "standard");
    }

    public HatomFragment getCurrentFragment(int containerId, FragmentManager fm) {
        List<HatomFragment> pages = pages(containerId, fm);
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (!pages.get(i).isHidden()) {
                return pages.get(i);
            }
        }
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public HatomFragment getPreviousFragment(int containerId, FragmentManager fm) {
        List<HatomFragment> pages = pages(containerId, fm);
        int current = pages.indexOf(getCurrentFragment(containerId, fm));
        return current > 0 ? pages.get(current - 1) : null;
    }
}
