// Stand-in for the maker's item view manager: collects the modules' My/Settings rows and Home widgets.
package hik.common.hi.framework.manager;

import android.content.Context;
import android.view.View;

import hik.common.hi.framework.itemview.CustomView;
import hik.common.hi.framework.itemview.interfaces.IHiComponentViewAction;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiItemViewManager {
    private static final HiItemViewManager INSTANCE = new HiItemViewManager();

    private final List<IHiItemViewAction> itemViewActions = new CopyOnWriteArrayList<>();
    private final List<IHiComponentViewAction> componentViewActions = new CopyOnWriteArrayList<>();

    public static HiItemViewManager getInstance() {
        return INSTANCE;
    }

    void clear() {
        itemViewActions.clear();
        componentViewActions.clear();
    }

    public void addItemViewAction(IHiItemViewAction action) {
        if (action != null) {
            itemViewActions.add(action);
        }
    }

    public void addComponentViewAction(IHiComponentViewAction action) {
        if (action != null) {
            componentViewActions.add(action);
        }
    }

    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        List<View> views = new ArrayList<>();
        for (IHiItemViewAction action : itemViewActions) {
            List<View> v = action.getMeItemViewsOfModule(context, moduleName, tags);
            if (v != null) {
                views.addAll(v);
            }
        }
        return views;
    }

    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        List<View> views = new ArrayList<>();
        for (IHiItemViewAction action : itemViewActions) {
            List<View> v = action.getSettingItemViewsOfModule(context, moduleName, tags);
            if (v != null) {
                views.addAll(v);
            }
        }
        return views;
    }

    public List<CustomView> getViewsOfComponent(Context context, String componentName) {
        List<CustomView> views = new ArrayList<>();
        for (IHiComponentViewAction action : componentViewActions) {
            List<CustomView> v = action.getViewsOfComponent(context, componentName);
            if (v != null) {
                views.addAll(v);
            }
        }
        return views;
    }
}
