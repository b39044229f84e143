// Stand-in for the maker's menu delegate interface: a module answers for its menu keys.
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IHiMenuDelegate {
    Fragment getMenuFragment(String menuKey);

    boolean startMenuActivity(Context context, String menuKey);
}
