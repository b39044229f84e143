// Stand-in for the maker's item view action: a module's rows for the My and Settings pages.
package hik.common.hi.framework.itemview.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface IHiItemViewAction {
    List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> tags);

    List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> tags);
}
