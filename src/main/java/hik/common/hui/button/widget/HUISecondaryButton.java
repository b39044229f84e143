/*
 * Secondary variant of HUICommonButton. It supplies a fixed corner radius and takes all three
 * background drawables and all three text colours straight from resources. It stores the built
 * state lists in base-class fields.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.util.AttributeSet;

import hik.common.hui.button.R;

@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public class HUISecondaryButton extends HUICommonButton {

    public HUISecondaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        return cornerRadius = getDimensionCompat(R.dimen.hui_button_corner_radius);
    }

    @Override
    protected void initDefaults() {
        normalBackground = getGradientDrawable(R.drawable.hui_button_secondary_normal_bg, getCornerRadius());
        pressedBackground = getGradientDrawable(R.drawable.hui_button_secondary_pressed_bg, getCornerRadius());
        // Unlike the primary and linear variants, the disabled background has its own resource and
        // no alpha change.
        unableBackground = getGradientDrawable(R.drawable.hui_button_secondary_disabled_bg, getCornerRadius());
        stateListBackground = getStateListBackgroundDrawable();
    }

    @Override
    protected void initSizeDefaults() {
        normalTextColor = getColorCompat(R.color.hui_button_secondary_normal_color);
        pressedTextColor = getColorCompat(R.color.hui_button_secondary_pressed_color);
        // The disabled text colour also comes from its own resource rather than from an alpha
        // change.
        unableTextColor = getColorCompat(R.color.hui_button_secondary_disabled_color);
        textColorStateList = getTextColorStateList();
    }


}
