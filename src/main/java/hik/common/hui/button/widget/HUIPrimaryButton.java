/*
 * Filled primary variant of HUICommonButton. It supplies a fixed corner radius, background
 * drawables and text colours for the normal, pressed and disabled states, and stores the built
 * state lists in base-class fields.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.util.AttributeSet;

import hik.common.hui.button.R;
import hik.common.hui.button.color.ColorUtil;

@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public class HUIPrimaryButton extends HUICommonButton {

    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        return cornerRadius = getDimensionCompat(R.dimen.hui_button_corner_radius);
    }

    @Override
    protected void initDefaults() {
        normalBackground = getGradientDrawable(R.drawable.hui_button_primary_normal_bg, getCornerRadius());
        pressedBackground = getGradientDrawable(R.drawable.hui_button_primary_pressed_bg, getCornerRadius());

        // The disabled background reuses the normal resource, dimmed to 0x66 alpha (40%) when one
        // is obtained.
        unableBackground = getGradientDrawable(R.drawable.hui_button_primary_normal_bg, getCornerRadius());
        if (null != unableBackground) {
            unableBackground.setAlpha(0x66);
        }
        // Built after all three drawables are assigned, because the state list reads them.
        stateListBackground = getStateListBackgroundDrawable();
    }

    @Override
    protected void initSizeDefaults() {
        normalTextColor = getColorCompat(R.color.hui_button_primary_normal_color);
        pressedTextColor = getColorCompat(R.color.hui_button_primary_pressed_color);
        // The disabled text colour is the normal text colour at 40% alpha.
        unableTextColor = ColorUtil.withAlpha(0.4f, getColorCompat(R.color.hui_button_primary_normal_color));
        textColorStateList = getTextColorStateList();
    }

}
