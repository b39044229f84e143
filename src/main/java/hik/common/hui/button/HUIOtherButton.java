/*
 * A default-style button whose special case is the theme colour from HuiManager rather than
 * neutral palette colours. When the fill, text or border colour equals the theme colour, its
 * pressed and disabled states use the colour manager's theme pressed colour and the theme colour
 * at alpha 0x66. Other colours are derived from their RGB: text and border are darkened to 90
 * percent when pressed, and every part drops to alpha 0x66 when disabled. setup reads the same
 * huidefaultbutton attributes as the parent but with other defaults: a NEUTRALF fill, and
 * theme-coloured text and border.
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
 * Other 按钮，支持属性参考：
 * <pre class="prettyprint">
 * {@link HUIDefaultButton}
 * </pre>
 */
@Deprecated
public class HUIOtherButton extends HUIDefaultButton {

    public HUIOtherButton(Context context) {
        super(context);
    }

    public HUIOtherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIOtherButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置按钮边框颜色
     *
     * @param colorBorder 边框颜色
     */
    @Override
    public void setBorderColor(@ColorInt int colorBorder) {
        // An exact match with the theme colour takes all three border states from the colour
        // manager.
        if(colorBorder == HuiManager.getInstance(getContext()).getColorManager().getThemeColor()){
            normalStrokeColor = HuiManager.getInstance(getContext()).getColorManager().getThemeColor();
            pressedStrokeColor = HuiManager.getInstance(getContext()).getColorManager().getThemePressedColor();
            unableStrokeColor = HuiManager.getInstance(getContext()).getColorManager().getThemeColorWithAlpha(0x66);
        }else{
            // For other colours the pressed border scales each channel to 90 percent and becomes
            // opaque, and the disabled border uses alpha 0x66. 0xFF3366CC gives pressed 0xFF2D5BB7
            // and disabled 0x663366CC.
            int red = (colorBorder >> 16) & 0xFF;
            int green = (colorBorder >> 8) & 0xFF;
            int blue = (colorBorder) & 0xFF;

            normalStrokeColor = colorBorder;
            pressedStrokeColor = colorBorder;
            pressedStrokeColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
            unableStrokeColor = Color.argb(0x66, red, green, blue);
        }
        setStrokeColors(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }

    /**
     * 设置按钮边框宽度
     *
     * @param width 宽度
     */
    @Override
    public void setBorderWidth(int width) {
        // All three states get the same stroke width.
        setStrokeWidths(width, width, width);
    }

    /**
     * 按钮主色调
     *
     * @param primaryColor 主色调
     */
    @Override
    public void setPrimaryColor(@ColorInt int primaryColor) {
        // An exact match with the theme colour takes all three fill states from the colour
        // manager.
        if(primaryColor == HuiManager.getInstance(getContext()).getColorManager().getThemeColor()){
            normalBackgroundColor = HuiManager.getInstance(getContext()).getColorManager().getThemeColor();
            pressedBackgroundColor = HuiManager.getInstance(getContext()).getColorManager().getThemePressedColor();
            unableBackgroundColor = HuiManager.getInstance(getContext()).getColorManager().getThemeColorWithAlpha(0x66);
        }else{
            // The inherited primaryColor field is updated only in this branch.
            this.primaryColor = primaryColor;
            normalBackgroundColor = primaryColor;
            // For other colours the pressed fill equals the normal fill; the disabled fill keeps
            // the RGB at alpha 0x66.
            pressedBackgroundColor = primaryColor;
            int red = (primaryColor >> 16) & 0xFF;
            int green = (primaryColor >> 8) & 0xFF;
            int blue = (primaryColor) & 0xFF;
            unableBackgroundColor = Color.argb(0x66, red, green, blue);
        }
        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    /**
     * 按钮文字颜色
     *
     * @param primaryTextColor 按钮基本文字颜色
     */
    @Override
    public void setPrimaryTextColor(@ColorInt int primaryTextColor) {
        if(primaryTextColor == HuiManager.getInstance(getContext()).getColorManager().getThemeColor()){
            normalTextColor = HuiManager.getInstance(getContext()).getColorManager().getThemeColor();
            pressedTextColor = HuiManager.getInstance(getContext()).getColorManager().getThemePressedColor();
            unableTextColor = HuiManager.getInstance(getContext()).getColorManager().getThemeColorWithAlpha(0x66);
        }else{
            int red = (primaryTextColor >> 16) & 0xFF;
            int green = (primaryTextColor >> 8) & 0xFF;
            int blue = (primaryTextColor) & 0xFF;
            // Color.rgb makes the normal text opaque, so an input of 0x80112233 is shown as
            // 0xFF112233. The pressed text is the 90 percent shade.
            normalTextColor = Color.rgb(red, green, blue);
            pressedTextColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
            unableTextColor = Color.argb(0x66, red, green, blue);
        }

        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        Context context = this.getContext();
        // This override replaces the parent's setup but uses the same attribute set. With the
        // defaults, the text and border hit the theme branches of their setters.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);

        primaryColor = a.getColor(R.styleable.huidefaultbutton_hui_button_primaryColor,
                HuiManager.getInstance(getContext()).getColorManager().getNeutralColor(NeutralLevel.NEUTRALF));
        setPrimaryColor(primaryColor);
        primaryTextColor = a.getColor(R.styleable.huidefaultbutton_hui_button_primaryTextColor,
                HuiManager.getInstance(getContext()).getColorManager().getThemeColor());
        setPrimaryTextColor(primaryTextColor);

        radius = a.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_radius,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);

        int borderWidth = a.getDimensionPixelSize(R.styleable.huidefaultbutton_hui_button_borderWidth,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_border_width));
        setBorderWidth(borderWidth);

        int borderColor = a.getColor(R.styleable.huidefaultbutton_hui_button_borderColor,
                HuiManager.getInstance(getContext()).getColorManager().getThemeColor());
        // The border is applied last, after the radius and width.
        setBorderColor(borderColor);

        a.recycle();
    }
}
