/*
 * Base for nav bar regions: holds the context, the owning HUINavBar, and the region's root view,
 * which the shown subclasses create in buildLayout.
 */
package hik.common.hui.navbar.region;

import android.content.Context;
import android.view.View;

import hik.common.hui.navbar.HUINavBar;

public abstract class NavBarPart {

    protected Context context;

    protected HUINavBar navBar;

    /**
     * Null until a subclass builds its layout.
     */
    protected View view;

    public NavBarPart(Context context, HUINavBar navBar) {
        this.context = context;
        this.navBar = navBar;
    }

    public View getView() {
        return view;
    }

    public abstract int getViewId();

}
