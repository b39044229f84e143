/*
 * Base class for the per-type content of an HUINavBar. create maps a type constant to a subclass,
 * and any other value gives the default style. Subclasses read their settings in applyAttributes
 * from the bar's styled attributes. In apply they build content from those settings and install it
 * on the bar. applyAttributes therefore has to run before apply for the bar's own values to take
 * effect.
 */
package hik.common.hui.navbar.style;

import android.content.Context;
import android.content.res.TypedArray;

import hik.common.hui.navbar.HUINavBar;

public abstract class NavBarStyle {
    public static int TYPE_TITLE = 1;
    public static int TYPE_SEARCH = 2;
    public static int TYPE_SEGMENTED = 3;
    public static int TYPE_TABS = 4;

    protected Context context;
    protected HUINavBar navBar;

    public NavBarStyle(Context context, HUINavBar navBar) {
        this.context = context;
        this.navBar = navBar;
    }

    public static NavBarStyle create(int style, Context context, HUINavBar navBar) {
        if (style == TYPE_TITLE) {
            return new TitleNavBarStyle(context, navBar);
        } else if (style == TYPE_SEARCH) {
            return new SearchNavBarStyle(context, navBar);
        } else if (style == TYPE_SEGMENTED) {
            return new SegmentedNavBarStyle(context, navBar);
        } else if (style == TYPE_TABS) {
            return new TabsNavBarStyle(context, navBar);
        } else {
            return new DefaultNavBarStyle(context, navBar);
        }
    }

    public abstract void applyAttributes(TypedArray t);

    public abstract void apply();

}
