/*
 * Holds one menu item's settings: id, title, icon, order, background, visibility, placement
 * category and click handler name. loadAttributes reads them from the HUIMenuItem styleable, and a
 * default instance supplies any absent value. MenuModel reads order, visible and showAsAction to
 * sort items and split them into lists.
 */
package hik.common.hui.navbar.Menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import hik.common.hui.navbar.R;

public class MenuItemData {
    private Context context;

    public int id;
    public String title;
    public int icon;
    public int order;
    public int background;
    public boolean visible;
    public int showAsAction;
    public String onClick;

    /**
     * With no initializer this is 0, so showAsAction 0 means secondary and 2 means primary.
     * MenuModel places items with any other value in neither list.
     */
    public static int CATEGORY_SECONDARY;
    public static int CATEGORY_PRIMARY = 2;

    public MenuItemData(Context context) {
        this.context = context;
    }

    public void loadAttributes(AttributeSet attrs, MenuItemData defaultAttributes) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HUIMenuItem);

        // An item without android:id gets a freshly generated view id each time attributes are
        // loaded.
        this.id = t.getResourceId(R.styleable.HUIMenuItem_android_id, View.generateViewId());
        this.title = t.getString(R.styleable.HUIMenuItem_hui_navbar_menu_title);
        // getString returns null for an absent attribute and takes no default argument, so the
        // fallback is applied by hand here and again for onClick.
        this.title = (title != null) ? title : defaultAttributes.title;
        this.icon = t.getResourceId(R.styleable.HUIMenuItem_hui_navbar_menu_icon, defaultAttributes.icon);
        this.order = t.getInt(R.styleable.HUIMenuItem_hui_navbar_menu_orderInCategory, defaultAttributes.order);
        this.background = t.getResourceId(R.styleable.HUIMenuItem_hui_navbar_menu_background, defaultAttributes.background);
        this.visible = t.getBoolean(R.styleable.HUIMenuItem_hui_navbar_menu_visible, defaultAttributes.visible);
        this.showAsAction = t.getInt(R.styleable.HUIMenuItem_hui_navbar_menu_showAsAction, defaultAttributes.showAsAction);

        this.onClick = t.getString(R.styleable.HUIMenuItem_hui_navbar_menu_onClick);
        this.onClick = (onClick != null) ? onClick : defaultAttributes.onClick;
        t.recycle();
    }
}
