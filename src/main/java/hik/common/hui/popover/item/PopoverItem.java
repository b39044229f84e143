/*
 * One popover row: a text, empty by default, and an icon resource, where -1 means none and makes
 * HUIBaseAdapter pick view type 1.
 */
package hik.common.hui.popover.item;

import hik.common.hui.popover.base.BaseItem;

public class PopoverItem extends BaseItem {

    CharSequence text = "";
    int icon = -1;


    public int getIcon() {
        return icon;
    }

    public CharSequence getText() {
        return text;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
