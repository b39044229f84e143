/*
 * Pairs a menu item's parsed settings with a view. Only the one-argument constructor creates the
 * MenuItemData that MenuInflater then fills.
 */
package hik.common.hui.navbar.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HUIMenuItem extends View {
    public MenuItemData attributes;
    public View view;

    public HUIMenuItem(Context context) {
        super(context);
        attributes = new MenuItemData(context);
    }

    public HUIMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
