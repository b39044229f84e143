/*
 * Maps the module's two menu keys to their targets. "elsphone_event" gives an EventCenterFragment
 * tab, and "elsphone_dispose" navigates to "/elsphone/event/handle". Any other key gets null or
 * false, reporting it as not handled.
 */
package hik.isee.elsphone.framework;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.mellera.router.Router;

import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;
import hik.isee.elsphone.ui.center.EventCenterFragment;

@Keep
public class ElsMenuDelegate implements IHiMenuDelegate {

    @Override
    public Fragment getMenuFragment(String menuKey) {
        if (TextUtils.equals(menuKey, "elsphone_event")) {
            return EventCenterFragment.Companion.newInstance();
        } else {
            return null;
        }
    }

    /**
     * Returns true only when it has navigated.
     */
    @Override
    public boolean startMenuActivity(final Context context, String menuKey) {
        if (TextUtils.equals(menuKey, "elsphone_dispose")) {
            Router.navigate(context, "/elsphone/event/handle");
            return true;
        } else {
            return false;
        }
    }
}
