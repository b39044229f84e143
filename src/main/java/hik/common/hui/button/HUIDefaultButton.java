/*
 * Turns single colours into the three state colours (normal, pressed, disabled) for the fill, text
 * and border of a default-style button built on HUIPrimaryButton. setup reads the huidefaultbutton
 * attributes. When an attribute is absent it falls back to colours from HuiManager's colour
 * manager or to dimension resources. It then passes each value through the matching setter. Each
 * setter stores the state colours in inherited fields and hands all three to setBackgroundColors,
 * setTextColors or setStrokeColors. Certain neutral palette colours are paired with other neutral
 * levels; any other colour gets its disabled shade by changing only the alpha.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.common.HuiManager;
import hik.common.hui.common.color.NeutralLevel;

/**
 * 默认按钮，Default 按钮支持属性参考：
 * <pre class="prettyprint">
 * {
 *    hui_button_primaryColor，设置默认按钮填充颜色
 *    hui_button_primaryTextColor，设置默认按钮文字颜色
 *    hui_button_radius，设置默认按钮圆角
 *    hui_button_borderWidth，设置默认按钮边框
 *    hui_button_borderColor，设置默认按钮边框颜色
 * }
 * </pre>
 * <p>
 * 设置默认按钮颜色使用：
 * <pre class="prettyprint">
 * {@link #setPrimaryColor(int)}
 * {@link #setPrimaryTextColor(int)}
 * </pre>
 */
@Deprecated
public class HUIDefaultButton extends HUIPrimaryButton {

    public HUIDefaultButton(Context context) {
        super(context);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置按钮边框颜色
     *
     * @param colorBorder 边框颜色
     * @see HUIDefaultButton
     */
    public void setBorderColor(@ColorInt int colorBorder) {
        // Normal and pressed borders share the given colour; only the disabled border is derived.
        this.normalStrokeColor = colorBorder;
        pressedStrokeColor = colorBorder;
        // Only an exact match with the NEUTRAL5 palette colour takes this branch, and its disabled
        // border is the NEUTRAL7 palette colour.
        if (colorBorder == HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL5)) {
            unableStrokeColor = HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL7);
        } else {
            // Any other colour keeps its RGB and is given alpha 20 of 255, so 0xFF3366CC becomes
            // 0x143366CC.
            int red = (colorBorder >> 16) & 0xFF;
            int green = (colorBorder >> 8) & 0xFF;
            int blue = (colorBorder) & 0xFF;

            unableStrokeColor = Color.argb(20, red, green, blue);
        }
        setStrokeColors(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }

    /**
     * 设置按钮边框宽度
     *
     * @param width 宽度
     */
    public void setBorderWidth(int width) {
        // All three states get the same stroke width.
        setStrokeWidths(width, width, width);
    }

    /**
     * 指定按钮主色调
     *
     * @param primaryColor 主色调
     */
    @Override
    public void setPrimaryColor(@ColorInt int primaryColor) {
        // The fill that exactly matches NEUTRALF takes its pressed and disabled fills from the
        // NEUTRAL5 and NEUTRAL9 palette colours.
        if (primaryColor == HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRALF)) {
            normalBackgroundColor = primaryColor;
            pressedBackgroundColor = HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL5);
            unableBackgroundColor = HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL9);
            setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else if ((primaryColor & 0x00FFFFFF) == 0x00FFFFFF){
            normalBackgroundColor = primaryColor;
            pressedBackgroundColor = 0x1F000000;
            unableBackgroundColor = 0x0A000000;
            setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else {
            // Remaining colours use the primary button's own derivation.
            super.setPrimaryColor(primaryColor);
        }
    }

    /**
     * 设置按钮文字颜色
     *
     * @param primaryTextColor 文字颜色
     */
    public void setPrimaryTextColor(@ColorInt int primaryTextColor) {
        normalTextColor = primaryTextColor;
        pressedTextColor = primaryTextColor;
        // Text that exactly matches the NEUTRAL9 palette colour uses NEUTRAL5 when disabled.
        if (primaryTextColor == HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL9)) {
            unableTextColor = HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL5);
        } else {
            // Otherwise the disabled text keeps the RGB at alpha 51 of 255, so the default-style
            // grey 0xFF505050 would become 0x33505050.
            int red = (primaryTextColor >> 16) & 0xFF;
            int green = (primaryTextColor >> 8) & 0xFF;
            int blue = (primaryTextColor) & 0xFF;
            unableTextColor = Color.argb(51, red, green, blue);
        }
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        Context context = this.getContext();
        // Each value is stored in the inherited field and then applied through its setter. Every
        // attribute has a fallback, so an XML view with none of them still gets full state
        // colours.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);

        primaryColor = a.getColor(R.styleable.huidefaultbutton_hui_button_primaryColor,
                HuiManager.getInstance(getContext()).getColorManager().getDefaultButtonColor());
        setPrimaryColor(primaryColor);

        primaryTextColor = a.getColor(R.styleable.huidefaultbutton_hui_button_primaryTextColor,
                HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL2));
        setPrimaryTextColor(primaryTextColor);

        radius = a.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_radius,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        // The inherited radius is cast to int for setRadius.
        setRadius((int) radius);

        int borderWidth = a.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_borderWidth,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_border_width));
        setBorderWidth(borderWidth);

        // The default border is the NEUTRAL5 colour, which setBorderColor pairs with NEUTRAL7 for
        // the disabled state.
        int borderColor = a.getColor(R.styleable.huidefaultbutton_hui_button_borderColor,
                HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRAL5));
        setBorderColor(borderColor);

        // Recycled only after the last attribute read.
        a.recycle();
    }
}
