/*
 * A Button whose background and text color follow the pressed, focused, selected, disabled and
 * enabled states. It builds them from per-state colors, optional images, strokes and a corner
 * radius. setup runs once from the constructor: it fixes five state sets in stateArrays, then
 * reads colors, images and radius from the huibuttonstyle attributes, falling back to the current
 * text colors and Defaults. It ends by building the text ColorStateList and the StateListDrawable
 * background. Each public setter stores its value and rebuilds whichever of those two outputs
 * depends on it, while stroke setters change the GradientDrawables in place. When round is set,
 * every measure pass resets the radius to half the measured height.
 */
package hik.common.hui.button.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import hik.common.hui.button.R;

@SuppressLint("AppCompatCustomView")
public class HUIButton extends Button {

    /**
     * Fallbacks for missing attributes, all zero: a fully transparent color and a square corner.
     * Each array is ordered normal, pressed, disabled.
     */
    static class Defaults {
        int[] textColors = new int[]{0, 0, 0};
        int[] backgroundColors = new int[]{0, 0, 0};
        int radius = 0;
    }


    /**
     * Normal状态下背景图片.
     */
    protected Drawable normalBackgroundImg;
    /**
     * Pressed状态下背景图片.
     */
    protected Drawable pressedBackgroundImg;
    /**
     * Unable状态下背景图片.
     */
    protected Drawable unableBackgroundImg;

    /**
     * Common Attrs
     */
    /**
     * Normal状态下字体颜色.
     */
    protected int normalTextColor=  0;

    /**
     * Pressed状态下字体颜色.
     */
    protected int pressedTextColor = 0;
    /**
     * Unable状态下字体颜色.
     */
    protected int unableTextColor = 0;

    /**
     * Text color for the selected state in updateTextColors. setup copies the pressed color into
     * it, and no method in this class changes it afterwards.
     */
    protected int focusedTextColor = 0;

    /**
     * 状态切换渐变时长.
     */
    protected int animationDuration = 0;

    /**
     * 按钮圆角半径,单位px.
     */
    protected float radius = 0.0f;

    /**
     * 描边虚线长度
     * */
    protected float strokeWidth = 0.0f;

    /**
     * 描边间隙
     * */
    protected float dashGap = 0.0f;

    /**
     * 描边线宽
     * */
    protected int normalStrokeWidth = 0;
    protected int   pressedStrokeWidth = 0;
    protected int unableStrokeWidth = 0;
    /**
     * 描边颜色（前景色）.
     */
    protected int normalStrokeColor = 0;
    protected int pressedStrokeColor = 0;
    protected int unableStrokeColor = 0;


    /**
     * 按钮颜色（背景色）.
     */
    protected int normalBackgroundColor = 0;
    protected int pressedBackgroundColor = 0;
    protected int unableBackgroundColor = 0;


    /**
     * 按钮是否是圆角
     */
    private boolean   round;


    /**
     * Created in setup; used only for fallback values and returned by getDefaultValue.
     */
    private Defaults defaults = null;


    private ColorStateList textColors = null;

    /**
     * Five state sets: 0 enabled+pressed, 1 enabled+focused, 2 enabled, 3 disabled, 4
     * enabled+selected. Both the background and the text color lists index into this array.
     */
    private int[][] stateArrays = null;

    private StateListDrawable stateBackground = null;
    private GradientDrawable normalBackground = null;
    private GradientDrawable pressedBackground = null;
    private GradientDrawable unableBackground = null;
    /**
     * Drawable for the selected state. setup colors it with the pressed background color, and
     * afterwards only setActiviedBackground changes it.
     */
    private GradientDrawable activatedBackground = null;

    public HUIButton(Context context) {
        this(context, null);
    }

    public HUIButton(Context context, AttributeSet attrs) {
        // Passes the buttonStyle theme attribute as the default style, so values the XML omits can
        // come from the theme.
        this(context, attrs, R.attr.buttonStyle);
    }

    public HUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        // Every field set below must be ready before updateTextColors and updateBackground run at
        // the end, since both read stateArrays and the drawables.
        stateArrays = new int[5][];
        defaults = new Defaults();
        // An existing StateListDrawable background, for example one from the style, is picked up
        // here. updateBackground then replaces it with a drawable holding only the states below.
        Drawable  bkg = getBackground();
        if(bkg instanceof StateListDrawable)
        {
            stateBackground = (StateListDrawable)bkg;
        }else {
            stateBackground = new StateListDrawable();
        }
        normalBackground = new GradientDrawable();
        pressedBackground = new GradientDrawable();
        unableBackground = new GradientDrawable();
        activatedBackground = new GradientDrawable();
        //1.设置不同状态的值
        stateArrays[0] = new int[]{android.R.attr.state_enabled,android.R.attr.state_pressed};
        stateArrays[1] = new int[]{android.R.attr.state_enabled,android.R.attr.state_focused};
        // Indexes 3 and 2 are filled out of order. Only the index matters, because each list is
        // later built in its own explicit order.
        stateArrays[3] = new int[]{-android.R.attr.state_enabled};
        stateArrays[2] = new int[]{android.R.attr.state_enabled};
        stateArrays[4] = new int[]{android.R.attr.state_enabled,android.R.attr.state_selected};
        TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.huibuttonstyle);
        //获取字体颜色
        textColors = getTextColors();

        // Fallback text colors are taken from the ColorStateList the style already set, queried
        // for enabled, enabled+pressed and disabled. The Defaults value of 0 is used only when no
        // entry matches.
        int normalTextColorDefault = textColors.getColorForState(stateArrays[2], defaults.textColors[0]);
        int pressedTextColorDefault = textColors.getColorForState(stateArrays[0], defaults.textColors[1]);
        int unableTextColorDefault = textColors.getColorForState(stateArrays[3], defaults.textColors[2]);
        normalTextColor = array.getColor(R.styleable.huibuttonstyle_hui_button_textColor,normalTextColorDefault);
        pressedTextColor = array.getColor(R.styleable.huibuttonstyle_hui_button_textColorPress,pressedTextColorDefault);
        unableTextColor = array.getColor(R.styleable.huibuttonstyle_hui_button_textColorDissable,unableTextColorDefault);
        focusedTextColor =  pressedTextColor;
        updateTextColors();
        //获取背景颜色
        normalBackgroundColor = array.getColor(R.styleable.huibuttonstyle_hui_button_backColor,defaults.backgroundColors[0]);
        pressedBackgroundColor = array.getColor(R.styleable.huibuttonstyle_hui_button_backColorPress,defaults.backgroundColors[1]);
        unableBackgroundColor = array.getColor(R.styleable.huibuttonstyle_hui_button_backColorDisable,defaults.backgroundColors[2]);
        normalBackground.setColor(normalBackgroundColor);
        pressedBackground.setColor(pressedBackgroundColor);
        unableBackground.setColor( unableBackgroundColor);
        activatedBackground.setColor( pressedBackgroundColor );
        // Images are optional; where one is null, updateBackground uses the matching
        // GradientDrawable instead.
        normalBackgroundImg = array.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImage);
        pressedBackgroundImg = array.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImagePress);
        unableBackgroundImg = array.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImageDissable);
        //获取圆角
        radius = array.getDimensionPixelSize(R.styleable.huibuttonstyle_hui_button_radius,defaults.radius);
        normalBackground.setCornerRadius(radius);
        pressedBackground.setCornerRadius(radius);
        unableBackground.setCornerRadius(radius);
        // Set Background
        updateBackground();
        // Recycled only after the last read from the TypedArray.
        array.recycle();
    }

    /**
     * Parses hex color text with or without '#'. Six digits get an opaque FF alpha prefixed:
     * "#336699" becomes "FF336699", which is parsed as a long and cast to the int 0xFF336699.
     * Eight digits are kept as written. Empty or null input returns 0, and non-hex text makes
     * Long.parseLong throw NumberFormatException.
     */
    protected int parseColor(String sColor)
    {
        if(TextUtils.isEmpty(sColor))
        {
            return 0;
        }
        if(sColor.contains("#"))
        {
            sColor = sColor.replace("#","");
        }
        if(sColor.length()==6)
        {
            sColor = "FF"+sColor;
        }
        long longColor = Long.parseLong(sColor, 16);
        return (int)longColor;
    }

    /**
     * Replaces all three background colors at once and rebuilds the state background; the
     * selected-state drawable keeps its own color.
     */
    public void setBackgroundColors(@ColorInt int normal,@ColorInt int pressed, @ColorInt int disable)
    {
        normalBackgroundColor = normal;
        pressedBackgroundColor = pressed;
        unableBackgroundColor = disable;
        normalBackground.setColor(normalBackgroundColor);
        pressedBackground.setColor(pressedBackgroundColor);
        unableBackground.setColor( unableBackgroundColor);
        updateBackground();
    }

    /**
     * Stores all three stroke colors and reapplies the strokes with the current widths and dash
     * settings. No background rebuild is needed, because the stroked drawables are the same
     * instances the state list holds.
     */
    public void setStrokeColors(@ColorInt int normal,@ColorInt int pressed, @ColorInt int disable)
    {
        normalStrokeColor = normal;
        pressedStrokeColor = pressed;
        unableStrokeColor = disable;
        updateStrokes();
    }


    /**
     * A width of 0 makes GradientDrawable draw no outline for that state.
     */
    public void setStrokeWidths(int normal,int pressed, int disable)
    {
        normalStrokeWidth = normal;
        pressedStrokeWidth = pressed;
        unableStrokeWidth = disable;
        updateStrokes();
    }

    public void setTextColors(@ColorInt int normal,@ColorInt int pressed, @ColorInt int disable)
    {
        normalTextColor = normal;
        pressedTextColor = pressed;
        unableTextColor = disable;
        updateTextColors();
    }

    /**
     * Builds a fresh StateListDrawable each time, which uses the first entry whose states all
     * match. Pressed and focused take the pressed drawable, then disabled, then selected. The bare
     * enabled entry comes last so it only catches an enabled button in none of those states;
     * moving it earlier would hide every entry after it. An image set for a state wins over that
     * state's color drawable.
     */
    private void updateBackground()
    {
        stateBackground = new StateListDrawable();
        // Reapplied here because each rebuild creates a new drawable that would otherwise have no
        // fade.
        stateBackground.setEnterFadeDuration(animationDuration);
        stateBackground.addState(stateArrays[0],pressedBackgroundImg!=null?pressedBackgroundImg:pressedBackground);
        stateBackground.addState(stateArrays[1],pressedBackgroundImg!=null?pressedBackgroundImg:pressedBackground);
        stateBackground.addState(stateArrays[3],unableBackgroundImg!=null?unableBackgroundImg:unableBackground);
        stateBackground.addState(stateArrays[4],  activatedBackground );
        stateBackground.addState(stateArrays[2],normalBackgroundImg!=null?normalBackgroundImg:normalBackground);
        // Swaps the whole background, so a background set elsewhere is replaced on every rebuild.
        setBackgroundDrawable(stateBackground);
    }
    private void updateStrokes()
    {
        applyStroke(normalBackground,normalStrokeColor,normalStrokeWidth);
        applyStroke(pressedBackground, pressedStrokeColor, pressedStrokeWidth);
        applyStroke(unableBackground, unableStrokeColor, unableStrokeWidth);
    }

    /**
     * The strokeWidth field is passed as the dash length and dashGap as the gap. A dash length of
     * 0 draws a solid line.
     */
    private void applyStroke(GradientDrawable bkg, int aStrokeColor, int aStrokeWidth)
    {
        bkg.setStroke(aStrokeWidth,aStrokeColor,strokeWidth,dashGap);
    }

    /**
     * Colors are filled by meaning and then reordered in the ColorStateList call to match
     * updateBackground: pressed, focused, selected, disabled, and plain enabled last as the
     * catch-all. So colors[4] (focusedTextColor) pairs with the selected set and colors[2]
     * (normal) with enabled.
     */
    private void updateTextColors()
    {
        int[] colors = new int[5];
        colors[0] = pressedTextColor;
        colors[1] = pressedTextColor;
        colors[2] = normalTextColor;
        colors[3] = unableTextColor;
        colors[4] = focusedTextColor;
        textColors = new  ColorStateList(
                new int[][]{stateArrays[0],stateArrays[1],stateArrays[4],stateArrays[3],stateArrays[2]},
                new int[]{colors[0],colors[1],colors[4],colors[3],colors[2]});
        // setTextColor(ColorStateList) replaces any single text color set before.
        setTextColor(textColors);
    }


    protected Defaults getDefaultValue() {
        return defaults;
    }


    /**
     * Reapplied after every measure so a round button follows its current height; setRound changes
     * nothing when round is false.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setRound(round);
    }

    /**
     * Changes only the selected-state drawable's color, then rebuilds the state list around it.
     */
    public void setActiviedBackground(@ColorInt int activied)
    {
        activatedBackground.setColor( activied );
        updateBackground();
    }

    /**
     * Writes into normalTextColor, so the color shows in the plain enabled state of the text list.
     */
    public  void  setActiviedTextColor(@ColorInt int activied)
    {
        normalTextColor = activied;
        updateTextColors();
    }

    /**
     * Only the current StateListDrawable gets the new fade now; updateBackground applies
     * animationDuration to each drawable it builds later.
     */
    public void setAnimationDuration(@IntRange(from = 0L) int duration) {
        this.animationDuration = duration;
        stateBackground.setEnterFadeDuration(animationDuration);
    }

    public void setNormalBackgroundColor(@ColorInt int color) {
        this.normalBackgroundColor = color;
        normalBackground.setColor(color);
        updateBackground();
    }


    /**
     * A non-null image replaces the color drawable for the enabled state; passing null brings the
     * color drawable back.
     */
    public void setNormalBackgroundImg(Drawable img) {
        this.normalBackgroundImg = img;
        updateBackground();
    }


    /**
     * Changes the normal drawable in place, so the state list needs no rebuild.
     */
    public void setNormalStrokeColor(@ColorInt int color) {
        this.normalStrokeColor = color;
        applyStroke(normalBackground,color,this.normalStrokeWidth);
    }

    public void setNormalStrokeWidth(int width)
    {
        this.normalStrokeWidth = width;
        applyStroke(normalBackground,this.normalStrokeColor,this.normalStrokeWidth);
    }

    public void setNormalTextColor(@ColorInt int color) {
        this.normalTextColor = color;
        updateTextColors();
    }

    public void setPressedBackgroundColor(@ColorInt int color) {
        this.pressedBackgroundColor = color;
        pressedBackground.setColor(color);
        updateBackground();
    }

    public void setPressedBackgroundImg(Drawable img) {
        this.pressedBackgroundImg = img;
        updateBackground();
    }

    public void setPressedStrokeColor(@ColorInt int color) {
        this.pressedStrokeColor = color;
        applyStroke(pressedBackground,color,this.pressedStrokeWidth);
    }

    public void setPressedStrokeWidth(int width)
    {
        this.pressedStrokeWidth = width;
        applyStroke(pressedBackground,this.pressedStrokeColor,this.pressedStrokeWidth);
    }

    public void setPressedTextColor(@ColorInt int color) {
        this.pressedTextColor = color;
        updateTextColors();

    }

    /**
     * Applies the radius to the normal, pressed and disabled drawables, then rebuilds the
     * background.
     */
    public void setRadius(int radius) {
        this.radius =radius;

        normalBackground.setCornerRadius(this.radius);
        pressedBackground.setCornerRadius(this.radius);
        unableBackground.setCornerRadius(this.radius);
        updateBackground();
    }

    /**
     * Uses the last measured height, so before the first measure the height is 0 and the radius
     * becomes 0 until onMeasure calls this again. Example: a measured height of 97 gives (int)
     * 48.5 = 48. Turning round off leaves the current radius as it is.
     */
    public void setRound(boolean round) {
        this.round  = round;
        int h = getMeasuredHeight();
        if(this.round)
        {
            setRadius((int) ((float)h/2.0f));
        }
    }

    public void setUnableBackgroundColor(@ColorInt int color) {
        this.unableBackgroundColor = color;
        unableBackground.setColor(color);
        updateBackground();
    }

    public void setUnableBackgroundImg(Drawable img) {
        this.unableBackgroundImg = img;
        updateBackground();
    }


    public void setUnableStrokeColor(@ColorInt int color)
    {
        this.unableStrokeColor = color;
        applyStroke(unableBackground,color,this.unableStrokeWidth);
    }

    public void setUnableStrokeWidth(int width)
    {
        this.unableStrokeWidth = width;
        applyStroke(unableBackground,this.unableStrokeColor,this.unableStrokeWidth);
    }

    /**
     * Only the disabled entry changes, but the whole text color list is rebuilt.
     */
    public void setUnableTextColor(@ColorInt int color) {
        this.unableTextColor = color;
        updateTextColors();

    }


}
