/*
 * Shows text only, as a link-style button. setup reads the primary text colour attribute, falling
 * back to the brand colour from HuiManager. setPrimaryTextColor derives the pressed and disabled
 * text colours from it. Finally, all three background colours are set to 0, which is fully
 * transparent, so no fill is drawn.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.common.HuiManager;

@Deprecated
public class HUIHyperlink extends HUIButton {
    private int textColorAlpha = 0;

    public HUIHyperlink(Context context) {
        super(context);
    }


    public HUIHyperlink(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the constructors that take attributes run setup.
        setup(attrs);
    }

    public HUIHyperlink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * 不支持设置背景颜色
     */
    private void resetTextColors() {
        // Every state gets colour 0, which is fully transparent.
        setBackgroundColors(0, 0, 0);
    }

    /**
     * 设置文字颜色，不支据背景颜色、圆角、填充颜色等
     *
     * @param primaryTextColor 按钮基本文字颜色
     */
    public void setPrimaryTextColor(@ColorInt int primaryTextColor) {
        normalTextColor = primaryTextColor;
        int red = (primaryTextColor >> 16) & 0xFF;
        int green = (primaryTextColor >> 8) & 0xFF;
        int blue = (primaryTextColor) & 0xFF;
        // Pressed text keeps the RGB at alpha 102 (0x66), so 0xFF1E88E5 becomes 0x661E88E5.
        pressedTextColor = Color.argb(102, red, green, blue);

        // Disabled text is one fixed opaque colour, whatever the input.
        unableTextColor = Color.rgb(34, 70, 105);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    protected void setup(AttributeSet attrs) {
        Context context = this.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.huihyperlink);

        // Despite its name, the field holds the full ARGB colour read from the attribute.
        textColorAlpha = a.getColor(R.styleable.huihyperlink_hui_button_primaryTextColor,
                HuiManager.getInstance(getContext()).getColorManager().getBrand());
        setPrimaryTextColor(textColorAlpha);
        a.recycle();
        // Backgrounds are cleared after the text colours, once the attributes are released.
        resetTextColors();
    }
}
