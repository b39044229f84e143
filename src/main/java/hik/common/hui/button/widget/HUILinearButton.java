/*
 * Outlined variant of HUICommonButton. It supplies a fixed corner radius, three background
 * drawables from resources and three text colours. It stores the resulting state lists in
 * base-class fields.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import hik.common.hui.button.R;
import hik.common.hui.button.color.ColorUtil;

@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public class HUILinearButton extends HUICommonButton {

    public HUILinearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        // Assigns and returns the radius in one step, so the field and the drawables always share
        // the same value.
        return cornerRadius = getDimensionCompat(R.dimen.hui_button_corner_radius);
    }

    @Override
    protected void initDefaults() {
        normalBackground = getGradientDrawable(R.drawable.hui_button_linear_normal_bg, getCornerRadius());
        pressedBackground = getGradientDrawable(R.drawable.hui_button_linear_pressed_bg, getCornerRadius());

        unableBackground = getGradientDrawable(R.drawable.hui_button_linear_disabled_bg, getCornerRadius());

        // The stroke and alpha are applied only when a drawable was obtained. The cast requires
        // that drawable to be a GradientDrawable.
        if (null != unableBackground) {
            ((GradientDrawable)unableBackground).setStroke((int)getResources().getDimension(R.dimen.hui_button_stroke_width), getColorCompat(R.color.hui_brand));
            // The disabled outline is a brand-coloured stroke at 0x66 alpha (40%).
            unableBackground.setAlpha(0x66);
        }
        // Built last because the state list reads all three drawables.
        stateListBackground = getStateListBackgroundDrawable();
    }

    @Override
    protected void initSizeDefaults() {
        normalTextColor = getColorCompat(R.color.hui_button_linear_normal_color);
        pressedTextColor = getColorCompat(R.color.hui_button_linear_pressed_color);
        // The disabled text colour is the normal colour at 40% alpha.
        unableTextColor = ColorUtil.withAlpha(0.4f, getColorCompat(R.color.hui_button_linear_normal_color));
        textColorStateList = getTextColorStateList();
    }

}
