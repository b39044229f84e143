// Stand-in for the maker's component view action: a module's widgets for the Home page.
package hik.common.hi.framework.itemview.interfaces;

import android.content.Context;

import hik.common.hi.framework.itemview.CustomView;

import java.util.List;

public interface IHiComponentViewAction {
    List<CustomView> getViewsOfComponent(Context context, String componentName);
}
