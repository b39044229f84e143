/*
 * Keeps the parsed menu and its items, and derives the primaryItems and secondaryItems lists from
 * them. setItems installs a list, replaces both derived lists, and calls refresh. refresh sorts
 * the items by ascending order and then rebuilds the derived lists. After item data changes,
 * refresh has to run again for the derived lists to match.
 */
package hik.common.hui.navbar.Menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MenuModel {

    public HUIMenu menu;
    public List<HUIMenuItem> items = new ArrayList<>();
    public List<HUIMenuItem> primaryItems = new ArrayList<>();
    public List<HUIMenuItem> secondaryItems = new ArrayList<>();

    public HUIMenuItem createItem(Context context) {
        return new HUIMenuItem(context);
    }

    public void refresh() {
        sortItems();
        categorizeItems(true);
    }

    public void setMenu(HUIMenu menu) {
        this.menu = menu;
    }

    public void setItems(List<HUIMenuItem> items) {
        this.items = items;
        // New lists are created rather than cleared, so any list previously read from these fields
        // keeps its old contents.
        primaryItems = new ArrayList<>();
        secondaryItems = new ArrayList<>();
        refresh();
    }

    public void sortItems() {
        if (items == null) return;

        // Collections.sort is stable, so items with equal order keep their inflation order. For
        // example, orders 3, 1, 3 sort to the 1 first, then the two 3s in their original sequence.
        Collections.sort(items, new Comparator<HUIMenuItem>() {
            @Override
            public int compare(HUIMenuItem item1, HUIMenuItem item2) {
                MenuItemData i1 = item1.attributes;
                MenuItemData i2 = item2.attributes;
                return i1.order - i2.order;
            }
        });
    }

    public void categorizeItems(boolean clear) {
        if (items == null) return;

        // Passing false appends to the existing lists, so a second pass without clearing lists
        // every item twice.
        if (clear) {
            primaryItems.clear();
            secondaryItems.clear();
        }
        for (HUIMenuItem item : items) {
            MenuItemData menuItem = item.attributes;
            // Hidden items go into neither list, whatever their category.
            if (!menuItem.visible) {
                continue;
            }

            int showAsAction = menuItem.showAsAction;
            if (showAsAction == MenuItemData.CATEGORY_PRIMARY) {
                primaryItems.add(item);
            } else if (showAsAction == MenuItemData.CATEGORY_SECONDARY) {
                secondaryItems.add(item);
            }
        }
    }

}
