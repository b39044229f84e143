/*
 * Routes menu taps for the gallery: only the id b-gallery opens the /filesManager route and
 * reports the menu as handled.
 */
package hik.isee.gallery.framework;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mellera.router.Router;

import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

public class FileManagerMenuDelegate implements IHiMenuDelegate {
    @Override
    public boolean startMenuActivity(Context context, String menuId) {
        // TextUtils.equals accepts null, so a null menuId simply falls through to return false.
        if (TextUtils.equals(menuId, "b-gallery")) {
            Router.start(context, "/filesManager");
            return true;
        }
        return false;
    }

    /**
     * No fragment is supplied for any menu id.
     */
    @Override
    public Fragment getMenuFragment(String menuId) {
        return null;
    }
}
