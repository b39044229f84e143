/*
 * Holds the popover sizing for a navigation bar menu: layout width and height, four paddings, and
 * horizontal and vertical spacing. readAttributes fills these fields from the HUIMenu styleable,
 * taking each absent attribute from a given default menu. copy builds a new instance with the same
 * eight values. The class extends View only to carry these fields, and its onLayout does nothing.
 */
package hik.common.hui.navbar.Menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import hik.common.hui.navbar.R;

public class HUIMenu extends View {
    public int width;
    public int height;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int spaceHorizontal;
    public int spaceVertical;

    /**
     * Used by copy and readAttributes; only the one-argument constructor sets it.
     */
    private Context context;

    public HUIMenu(Context context) {
        super(context);
        this.context = context;
    }

    public HUIMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All eight fields are primitives, so later changes to this menu do not affect the copy.
     */
    public HUIMenu copy() {
        HUIMenu menu = new HUIMenu(context);
        menu.width = width;
        menu.height = height;
        menu.paddingLeft = paddingLeft;
        menu.paddingRight = paddingRight;
        menu.paddingTop = paddingTop;
        menu.paddingBottom = paddingBottom;
        menu.spaceHorizontal = spaceHorizontal;
        menu.spaceVertical = spaceVertical;
        return menu;
    }

    public void readAttributes(AttributeSet attrs, HUIMenu defaultMenu) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HUIMenu);

        // Width and height go through getLayoutDimension, so they can hold the match_parent or
        // wrap_content constants as well as pixel sizes. Paddings and spaces are pixel offsets
        // rounded toward zero.
        width = t.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverWidth, defaultMenu.width);
        height = t.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverHeight, defaultMenu.height);
        paddingLeft = t.getDimensionPixelOffset(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingLeft, defaultMenu.paddingLeft);
        paddingRight = t.getDimensionPixelOffset(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingRight, defaultMenu.paddingRight);
        paddingTop = t.getDimensionPixelOffset(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingTop, defaultMenu.paddingTop);
        paddingBottom = t.getDimensionPixelOffset(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingBottom, defaultMenu.paddingBottom);
        spaceHorizontal = t.getDimensionPixelOffset(R.styleable.HUIMenu_hui_navbar_menu_spaceHorizontal, defaultMenu.spaceHorizontal);
        spaceVertical = t.getDimensionPixelOffset(R.styleable.HUIMenu_hui_navbar_menu_spaceVertical, defaultMenu.spaceVertical);
        // The TypedArray is recycled after the last read, because a recycled array can no longer
        // be read.
        t.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

}
