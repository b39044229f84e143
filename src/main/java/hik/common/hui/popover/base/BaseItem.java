/*
 * Base class of PopoverItem; the adapter calls its setPosition for every item.
 */
package hik.common.hui.popover.base;

public class BaseItem {

    public BaseItem() {
        int viewType = HUIBaseAdapter.DEFAULT_VIEW_TYPE;
    }

    public void setPosition(int position) {

    }

}
