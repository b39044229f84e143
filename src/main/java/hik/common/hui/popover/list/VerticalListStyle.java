/*
 * Builds the style for vertical list popovers: the base fields from the default style first, then
 * the list metrics read from the HUIPopoverVerticalList style.
 */
package hik.common.hui.popover.list;

import android.content.Context;
import android.content.res.TypedArray;

import hik.common.hui.popover.R;

public class VerticalListStyle extends ListStyle {
    public VerticalListStyle(Context context) {
        super(context);
        TypedArray array = context.obtainStyledAttributes(R.style.HUIPopoverVerticalList,R.styleable.HUIPopover);
        super.applyAttributes(array);
        array.recycle();
    }
}
