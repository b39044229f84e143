/*
 * Builds the nav bar's right-hand menu region from a menu resource. Inflation fills a MenuModel
 * with primary items, each shown as a 24dp icon button in a row, and secondary items, reached
 * through a "more" button that opens a list popover. loadAttributes must run first because it
 * calls createDefaults to set menuConfig, which inflateMenu uses. buildLayout then recreates the
 * container from scratch and notifies nav bar listeners with flagRight. Button clicks and popover
 * picks both reach navBar.clickListener; a pick arrives as a new View that carries the item's id.
 */
package hik.common.hui.navbar.region;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hik.common.hui.button.widget.HUIIconButton;
import hik.common.hui.common.util.NavigationUtils;
import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.Menu.HUIMenu;
import hik.common.hui.navbar.Menu.HUIMenuItem;
import hik.common.hui.navbar.Menu.MenuInflater;
import hik.common.hui.navbar.Menu.MenuItemData;
import hik.common.hui.navbar.Menu.MenuModel;
import hik.common.hui.navbar.R;
import hik.common.hui.popover.base.HUIBaseAdapter;
import hik.common.hui.popover.factory.ListPopoverFactory;
import hik.common.hui.popover.item.PopoverItem;
import hik.common.hui.popover.view.PopoverPopup;

import java.util.ArrayList;
import java.util.List;

public class MenuPart extends NavBarPart implements View.OnClickListener, RegionListener{

    /**
     * Null until createDefaults runs; holds the resource id and the default menu and item
     * attributes read from the styles.
     */
    public MenuConfig menuConfig;

    private MenuModel menu = new MenuModel();
    private HUIIconButton moreButton;

    private PopoverPopup popover;

    /**
     * Shows nothing when there are no secondary items; otherwise anchors a list popover above
     * moreButton.
     */
    private void showPopover() {

        List<PopoverItem> items = toPopoverItems(menu.secondaryItems);
        if (items.size() == 0) {
            return;
        }
        // The height is one row per item, so 48px rows and 3 items give 144px.
        int popoverheight = menu.menu.height * items.size();

        popover = ListPopoverFactory.createDefaultPopover(
                context,
                moreButton,
                Gravity.TOP,
                menu.menu.width,
                popoverheight,
                toPopoverItems(menu.secondaryItems),
                new HUIBaseAdapter.OnItemClickListener<PopoverItem>() {
                    @Override
                    public void onItemClick(List<PopoverItem> list, int i) {
                        Toast.makeText(context, list.get(i).getText(), Toast.LENGTH_SHORT).show();

                        // The popover reference is cleared on a pick so the next click on more
                        // builds a new one.
                        if (popover != null) {
                            popover.dismiss();
                            popover = null;
                        }

                        // report the chosen entry as a click on a view carrying its id
                        if (i < menu.secondaryItems.size()) {
                            // The popover list is built from secondaryItems in the same order, so
                            // index i maps back to the same menu item; the bounds check guards
                            // that lookup.
                            int id = menu.secondaryItems.get(i).attributes.id;
                            View fakeSrc = new View(context);
                            fakeSrc.setId(id);
                            onClick(fakeSrc);
                        }
                    }
                },
                null);
    }

    /**
     * Maps each item's title and icon into a PopoverItem in order; a null list gives an empty
     * list.
     */
    private List<PopoverItem> toPopoverItems(List<HUIMenuItem> items) {
        List<PopoverItem> retItems = new ArrayList<>();
        if (items == null) {
            return retItems;
        }
        for (HUIMenuItem item : items) {
            PopoverItem newItem = new PopoverItem();
            newItem.setText(item.attributes.title);
            newItem.setIcon(item.attributes.icon);
            retItems.add(newItem);
        }

        return retItems;
    }


    public MenuPart(Context context, HUINavBar navBar) {
        super(context, navBar);
    }

    @Override
    public int getViewId() {
        return view == null ? 0 : view.getId();
    }

    public int getViewWidth() {
        return view == null ? 0 : view.getWidth();
    }

    public void inflateMenu(int menuId) {
        // Dereferences menuConfig, so createDefaults or loadAttributes must have run; inflation
        // fills the primary and secondary item lists of menu.
        menuConfig.menuResId = menuId;

        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(menuId, menu, menuConfig);
    }

    @Override
    public void onRegionChanged(int region, Object regionPart) {

    }

    public void loadAttributes(TypedArray typedArray) {
         // menuConfig is null only before the first call, so the defaults are read at most once.
         if (menuConfig == null) {
            createDefaults();
        }

         // Keeps any existing id as the fallback; 0 means no menu, and inflation is skipped.
         menuConfig.menuResId = typedArray.getResourceId(R.styleable.HUINavBar_hui_navbar_menuResId, menuConfig.menuResId);
         if (menuConfig.menuResId != 0) {
             inflateMenu(menuConfig.menuResId);
         }
    }

    public void createDefaults() {
        if (menuConfig != null) {
            return;
        }

        menuConfig = new MenuConfig(context);
        TypedArray typedArray = context.obtainStyledAttributes(R.style.HUINavbarMenuStyle, R.styleable.HUIMenu);
        // Popover size, padding and spacing come from HUINavbarMenuStyle; each is 0 when the style
        // leaves it unset.
        menuConfig.menu.width = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverWidth, 0);
        menuConfig.menu.height = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverHeight, 0);
        menuConfig.menu.paddingLeft = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingLeft, 0);
        menuConfig.menu.paddingRight = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingRight, 0);
        menuConfig.menu.paddingTop = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingTop, 0);
        menuConfig.menu.paddingBottom = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_popoverPaddingBottom, 0);
        menuConfig.menu.spaceHorizontal = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_spaceHorizontal, 0);
        menuConfig.menu.spaceVertical = typedArray.getLayoutDimension(R.styleable.HUIMenu_hui_navbar_menu_spaceVertical, 0);
        // menu.menu supplies the spacing and popover width and row height that buildLayout and
        // showPopover use later.
        menu.menu = menuConfig.menu.copy();
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(R.style.HUINavbarMenuItemStyle, R.styleable.HUIMenuItem);
        menuConfig.menuItem.order = typedArray.getInt(R.styleable.HUIMenuItem_hui_navbar_menu_orderInCategory, 0);
        menuConfig.menuItem.background = typedArray.getResourceId(R.styleable.HUIMenuItem_hui_navbar_menu_background, 0);
        // Items default to invisible when the item style does not set visible.
        menuConfig.menuItem.visible = typedArray.getBoolean(R.styleable.HUIMenuItem_hui_navbar_menu_visible, false);
        menuConfig.menuItem.showAsAction = typedArray.getInt(R.styleable.HUIMenuItem_hui_navbar_menu_showAsAction, 0);
        typedArray.recycle();
    }

    public void buildLayout() {
        // Unlike LeftPart, the old container is discarded and a new one with a new id is made on
        // every build, so every button is recreated.
        if (view != null) {
            navBar.removeView(view);
            view = null;
        }

        view = new RelativeLayout(context);
        view.setId(View.generateViewId());

        RelativeLayout.LayoutParams params = new HUINavBar.NavBarLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, HUINavBar.NavBarLayoutParams.defaultFlag);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        navBar.addView(view, params);

        // 0 means no button has been placed yet, so the first button gets no RIGHT_OF rule and
        // sits at the container's left edge.
        int lastViewId = 0;
        for (int i = 0; i < menu.primaryItems.size(); i++) {
            HUIMenuItem item = menu.primaryItems.get(i);
            HUIIconButton button = new HUIIconButton(context, null);
            // The button takes the menu item's id, so clickListener sees that id when it is
            // pressed.
            button.setId(item.attributes.id);
            button.setOnClickListener(this);
            // A fixed 24dp square, e.g. 72px at density 3.
            RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(NavigationUtils.dpToPx(context, 24.0F), NavigationUtils.dpToPx(context, 24.0F));
            paramsButton.leftMargin = menu.menu.spaceHorizontal;
            if (lastViewId != 0) {
                paramsButton.addRule(RelativeLayout.RIGHT_OF, lastViewId);
            }
            paramsButton.addRule(RelativeLayout.CENTER_VERTICAL);

            button.setLeftIcon(item.attributes.icon);
            button.setBackgroundColor(0);
            button.setBackgroundResource(item.attributes.background);
            button.setPadding(0, 0, 0, 0);
            ((RelativeLayout) view).addView(button, paramsButton);

            // Stores the button on its item so callers can reach the view through the menu item.
            item.view = button;

            lastViewId = button.getId();
        }

        // The more button exists only when there are secondary items, and it sits after the last
        // primary button.
        if (menu.secondaryItems.size() > 0) {
            moreButton = new HUIIconButton(context, null);
            moreButton.setId(View.generateViewId());
            moreButton.setOnClickListener(this);
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_.setMargins(menu.menu.spaceHorizontal, 0, 0, 0);
            if (lastViewId != 0) {
                params_.addRule(RelativeLayout.RIGHT_OF, lastViewId);
            }
            params_.addRule(RelativeLayout.CENTER_VERTICAL);

            moreButton.setLeftIcon(R.mipmap.hui_navbar_action);
            moreButton.setBackgroundColor(0);
            moreButton.setPadding(0, 0, 0, 0);
            ((RelativeLayout) view).addView(moreButton, params_);

            lastViewId = moreButton.getId();
        }

        attachToNavBar();
    }

    public void attachToNavBar() {
        // Passes this part with flagRight so listeners can lay out the other regions against it.
        navBar.notifyListeners(HUINavBar.flagRight, this);
    }

    @Override
    public void onClick(View v) {
        // A click on more opens the popover and is still passed on to clickListener like any other
        // click.
        if (moreButton != null && v.getId() == moreButton.getId()) {
            showPopover();
        }

        View.OnClickListener clickListener = navBar.clickListener;
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * An inner class, so it can only be created through a MenuPart instance, as createDefaults
     * does.
     */
    public class MenuConfig {
        public int menuResId;
        public HUIMenu menu;
        public MenuItemData menuItem;

        public MenuConfig(Context context) {
            menu = new HUIMenu(context);
            menuItem = new MenuItemData(context);
        }
    }
}
