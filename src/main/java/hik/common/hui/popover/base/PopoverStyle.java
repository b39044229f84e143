/*
 * Loads the popover's look once, in the constructor, from the HUIPopoverDefaultBase style through
 * the HUIPopover attributes, into public fields that callers read directly. Any attribute the
 * style leaves unset falls back to 0 or false.
 */
package hik.common.hui.popover.base;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.ColorInt;

import hik.common.hui.popover.R;

public class PopoverStyle {
    public int padding;

    @ColorInt
    public int backgroundColor;

    public float cornerRadius;

    public boolean outsideAlpha;

    public float outsideAlphaValue;


    // popover 显示时阴影的范围
    public float shadowWidth;

    // popover 距离展开方向的偏移
    public int offsetX;
    public int offsetY;

    public PopoverStyle(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(R.style.HUIPopoverDefaultBase, R.styleable.HUIPopover);
        // getLayoutDimension also accepts match_parent and wrap_content, and returns their
        // negative layout constants instead of a size.
        padding = typedArray.getLayoutDimension(R.styleable.HUIPopover_hui_popover_padding, 0);
        backgroundColor = typedArray.getColor(R.styleable.HUIPopover_hui_popover_backgroundColor,0);
        cornerRadius = typedArray.getDimension(R.styleable.HUIPopover_hui_popover_corner_radius,0);
        outsideAlpha = typedArray.getBoolean(R.styleable.HUIPopover_hui_popover_outside_alpha,false);
        outsideAlphaValue = typedArray.getFloat(R.styleable.HUIPopover_hui_popover_outside_alpha_value,0);
        // Read as whole pixels, so this float field only ever holds integral values.
        shadowWidth = typedArray.getDimensionPixelOffset(R.styleable.HUIPopover_hui_popover_shadow_width, 0);
        offsetX = typedArray.getDimensionPixelOffset(R.styleable.HUIPopover_hui_popover_offset_x, 0);
        offsetY = typedArray.getDimensionPixelOffset(R.styleable.HUIPopover_hui_popover_offset_y, 0);
        // Recycling must come after the last read, because the array cannot be used afterwards.
        typedArray.recycle();
    }
}
