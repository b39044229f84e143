/*
 * Adds icon and text metrics for list rows on top of PopoverStyle. The constructor runs only the
 * base loading, so these fields stay 0 until a subclass calls applyAttributes with its own
 * TypedArray, as VerticalListStyle does.
 */
package hik.common.hui.popover.list;

import android.content.Context;
import android.content.res.TypedArray;

import hik.common.hui.popover.base.PopoverStyle;
import hik.common.hui.popover.R;

public class ListStyle extends PopoverStyle {
    public int itemMargin;
    public int imageTextMargin;
    public int imageWidth;
    public int imageHeight;
    public float textWithImageSize;
    public int textWithImageColor;
    public float textWithoutImageSize;
    public int textWithoutImageColor;

    public ListStyle(Context context) {
       super(context);
    }

    /**
     * Margins and image sizes use getDimensionPixelSize, which rounds to whole pixels and keeps
     * any non-zero size at least 1 pixel. Text sizes stay float pixels from getDimension, and the
     * adapters apply them in PX units. The caller owns the array and recycles it.
     */
    protected void applyAttributes(TypedArray typedArray) {
        itemMargin =  typedArray.getDimensionPixelSize(R.styleable.HUIPopover_hui_popover_item_margin,0);
        imageTextMargin = typedArray.getDimensionPixelSize(R.styleable.HUIPopover_hui_popover_image_text_margin,0);
        imageWidth = typedArray.getDimensionPixelSize(R.styleable.HUIPopover_hui_popover_image_width,0);
        imageHeight = typedArray.getDimensionPixelSize(R.styleable.HUIPopover_hui_popover_image_height,0);
        textWithImageSize = typedArray.getDimension(R.styleable.HUIPopover_hui_popover_text_with_image_size,0);
        textWithImageColor = typedArray.getColor(R.styleable.HUIPopover_hui_popover_text_with_image_color,0);
        textWithoutImageSize = typedArray.getDimension(R.styleable.HUIPopover_hui_popover_text_without_image_size,0);
        textWithoutImageColor = typedArray.getColor(R.styleable.HUIPopover_hui_popover_text_without_image_color,0);
    }
}
