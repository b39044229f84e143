// Stand-in for the maker's application framework: a module's extra view beside one of its menus.
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;
import android.view.View;

public interface IHiMenuExtraViewDelegate {
    View getMenuExtraView(Context context, String menuName);
}
