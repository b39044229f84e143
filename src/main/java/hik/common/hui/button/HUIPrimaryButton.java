/*
 * A deprecated button whose background is derived from a single primary color. The base HUIButton
 * constructor builds its state drawables first, then this class's setup reads a primary color, a
 * text color and a corner radius from the huiprimarybutton attributes. When an attribute is
 * missing, setup falls back to the HuiManager color manager or a dimension resource.
 * setPrimaryColor turns one color into normal, pressed and disabled background colors and hands
 * them to setBackgroundColors, which rebuilds the state background.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.common.HuiManager;
import hik.common.hui.common.color.NeutralLevel;

@Deprecated
public class HUIPrimaryButton extends HUIButton {

    /**
     * Last color passed to setPrimaryColor; the three background colors are derived from it.
     */
    protected int primaryColor = 0;

    protected int  primaryTextColor = 0;

    public HUIPrimaryButton(Context context) {
        super(context);
        setup(null);
    }


    /**
     * If the color equals the color manager's primary color, the pressed and disabled shades come
     * from the color manager. Any other color gets shades computed here. Both branches assign the
     * base background fields, then push them through setBackgroundColors.
     */
    public void setPrimaryColor(@ColorInt int primaryColor)
    {
        if (primaryColor==HuiManager.getInstance (getContext ()).getColorManager ().getPrimaryColor ())
        {
            this.primaryColor = primaryColor;
            int primaryColorNormal = HuiManager.getInstance (getContext ()).getColorManager ().getPrimaryColor ();
            int primaryColorPressed = HuiManager.getInstance (getContext ()).getColorManager ().getPressedColor ();
            int primaryColorUnable = HuiManager.getInstance (getContext ()).getColorManager ().getPrimaryColorWithAlpha (102);
            normalBackgroundColor = primaryColorNormal;
            pressedBackgroundColor = primaryColorPressed;
            unableBackgroundColor = primaryColorUnable;
        }else {
            this.primaryColor = primaryColor;
            // For 0xFF2080FF: r=32, g=128, b=255. Normal is rgb(32,128,255) with full alpha,
            // because Color.rgb drops any input alpha. Pressed scales each channel by 0.9 and
            // truncates, giving rgb(28,115,229). Disabled keeps the RGB with alpha 0x66 (102 of
            // 255), giving 0x662080FF.
            int r = (primaryColor >> 16)&0xFF;
            int g = (primaryColor >> 8)&0xFF;
            int b = primaryColor & 0xFF;
            int primaryColorNormal = Color.rgb(r, g, b);
            int primaryColorPressed = Color.rgb((int)(r*0.9), (int)(g*0.9), (int)(b*0.9));
            int primaryColorUnable = (primaryColor & 0x00FFFFFF) | 0x66000000;

            normalBackgroundColor = primaryColorNormal;
            pressedBackgroundColor = primaryColorPressed;
            unableBackgroundColor = primaryColorUnable;
        }

        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }


    protected void setup(AttributeSet attrs) {
        // Runs after the base constructor's own setup, so the values read here override the
        // background, text color and radius the base took from huibuttonstyle.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.huiprimarybutton);
        primaryColor = array.getColor(R.styleable.huiprimarybutton_hui_button_primaryColor,HuiManager.getInstance (getContext ()).getColorManager ().getPrimaryColor ());
        setPrimaryColor(primaryColor);
        primaryTextColor = array.getColor(R.styleable.huiprimarybutton_hui_button_primaryTextColor, HuiManager.getInstance(getContext ()).getColorManager ().getColorByLevel (NeutralLevel.NEUTRALF));
        // setTextColor(int) replaces the per-state text color list built by the base with this one
        // color for every state.
        setTextColor(primaryTextColor);
        // getDimensionPixelSize already yields whole pixels, so the cast back to int for setRadius
        // loses nothing.
        radius = array.getDimensionPixelSize(R.styleable.huiprimarybutton_hui_button_radius,getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_corner_radius));
        setRadius((int) radius);
        //回收TypedArray
        array.recycle();
    }


    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }



}
