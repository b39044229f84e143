/*
 * Shows text only, as a link-style button. Every constructor runs setup, which reads the primary
 * text colour attribute or falls back to the brand colour. setPrimaryTextColor then derives the
 * pressed and disabled text colours, and setup clears all three backgrounds to transparent 0.
 * Colours can also be given as strings, which are converted by the inherited parseColor and then
 * handled by the int overload.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.common.HuiManager;

/**
 * HUIHyperlinkButton，用于超链接字符串为引导，指向新页面或下级页面
 * <pre class="prettyprint">
 * {@link HUIButton}
 * {
 *    hui_button_primaryTextColor，设置文字颜色
 * }
 * </pre>
 * <p>
 * 设置文字颜色使用：
 * <pre class="prettyprint">
 * {@link #setPrimaryTextColor(String)}{@link #setPrimaryTextColor(int)}
 * </pre>
 */
@Deprecated
public class HUIHyperlinkButton extends HUIButton {
    private int textColorAlpha = 0;

    public HUIHyperlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlinkButton(Context context) {
        super(context);
        // With null attributes, obtainStyledAttributes yields no values, so the brand colour
        // default is used.
        setup(null);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * 不支持设置背景颜色
     */
    private void resetTextColors() {
        // Colour 0 is fully transparent for every state.
        setBackgroundColors(0, 0, 0);
    }

    /**
     * 设置文字颜色，不支据背景颜色、圆角、填充颜色等
     *
     * @param primaryTextColor 按钮基本文字颜色
     */
    public void setPrimaryTextColor(String primaryTextColor) {
        // Parsed by the inherited parseColor, then routed through the int overload so the derived
        // state colours match.
        int primaryColor = parseColor(primaryTextColor);
        setPrimaryTextColor(primaryColor);
    }

    protected void setup(AttributeSet attrs) {
        Context context = this.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.huihyperlink);

        // Holds the full ARGB colour, not just an alpha.
        textColorAlpha = a.getColor(R.styleable.huihyperlink_hui_button_primaryTextColor,
                HuiManager.getInstance(getContext()).getColorManager().getBrand());
        setPrimaryTextColor(textColorAlpha);
        a.recycle();
        // Runs after the text colours and after the attributes are recycled.
        resetTextColors();
    }

    /**
     * 设置文字颜色，不支据背景颜色、圆角、填充颜色等
     *
     * @param primaryTextColor 按钮基本文字颜色 RGB
     */
    public void setPrimaryTextColor(int primaryTextColor) {
        normalTextColor = primaryTextColor;
        int red = (primaryTextColor >> 16) & 0xFF;
        int green = (primaryTextColor >> 8) & 0xFF;
        int blue = (primaryTextColor) & 0xFF;
        // Pressed text keeps the RGB at alpha 102 (0x66), so 0xFF1E88E5 becomes 0x661E88E5.
        pressedTextColor = Color.argb(102, red, green, blue);

        // Disabled text is black at alpha 51 (0x33000000), whatever the input.
        unableTextColor = Color.argb(51, 0, 0, 0);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }
}
