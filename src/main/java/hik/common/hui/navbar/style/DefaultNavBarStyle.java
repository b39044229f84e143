/*
 * Style that NavBarStyle.create returns for unmatched type values. Both hooks are empty, so it
 * changes nothing on the bar.
 */
package hik.common.hui.navbar.style;

import android.content.Context;
import android.content.res.TypedArray;

import hik.common.hui.navbar.HUINavBar;

public class DefaultNavBarStyle extends NavBarStyle {

    public DefaultNavBarStyle(Context context, HUINavBar navBar) {
        super(context, navBar);
    }

    @Override
    public void applyAttributes(TypedArray t) {
    }

    @Override
    public void apply() {
    }

}
