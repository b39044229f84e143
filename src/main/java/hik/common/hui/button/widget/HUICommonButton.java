/*
 * A button that picks a size preset from the hui_btn_size attribute and, on the first draw,
 * applies text size, height, padding, gravity, single-line and ellipsize. During construction
 * initAttributes reads the size, then initStyle calls the default hooks and fills those fields for
 * size 1 or 2. The overridden text and padding setters record their values and forward them to the
 * view only after initialization. Values set before the first draw are therefore applied together
 * by applyStyle. Background and text color lists are built from the three per-state drawables and
 * colors kept by the base.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import hik.common.hui.button.R;

/**
 * @desc: 所有类型Button的基类
 */
public class HUICommonButton extends BaseHUIButton {

    /**
     * Per-corner radii returned by getRadius. Their initializers run after the base constructor,
     * so any value a hook set on them would be reset to 0.
     */
    protected float topLeftRadius = 0.0f;
    protected float bottomLeftRadius = 0.0f;
    protected float topRightRadius = 0.0f;
    protected float bottomRightRadius = 0.0f;

    /**
     * These fields have no initializers because initStyle sets them from inside the base
     * constructor; an initializer would overwrite those values once the base constructor returns.
     */
    protected float textSize;
    protected TextUtils.TruncateAt ellipsize;
    protected int height;
    protected int size;
    protected int paddingLeft;
    protected int paddingRight;
    protected boolean singleLine;

    public HUICommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    protected float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    protected float[] getRadius() {
        return new float[]{
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
        };
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    /**
     * Values of hui_btn_size; 0, the default, selects no preset.
     */
    private static final int SIZE_SMALL = 1;
    private static final int SIZE_LARGE = 2;

    /**
     * Hook called at the start of initStyle from the base constructor, so it runs before this
     * class's field initializers.
     */
    protected void initSizeDefaults() {
        // do nothing
    }

    protected void initDefaults() {
        // do nothing
    }

    @Override
    @Nullable
    protected StateListDrawable getStateListBackgroundDrawable() {
        return createStateListDrawable(normalBackground, pressedBackground, unableBackground);
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        return createColorStateList(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    protected void initStyle() {
        initDefaults();
        initSizeDefaults();
        // Example: size 1 sets 16 sp text, the small height dimension and the shared horizontal
        // padding. Size 0, or any unknown value, leaves every field unset and textColorStateList
        // null.
        switch (size) {
            case SIZE_SMALL:
                // Built from the base text color fields, which are still 0 here unless
                // initDefaults set them.
                textColorStateList = getTextColorStateList();
                singleLine = true;
                ellipsize = TextUtils.TruncateAt.END;
                gravity = Gravity.CENTER;
                // Stored as sp; applyStyle passes it with COMPLEX_UNIT_SP.
                textSize = 16;

                this.height = (int) getDimensionCompat(R.dimen.hui_button_small_size_height);
                this.paddingLeft = (int) getDimensionCompat(R.dimen.hui_button_horizontal_padding);
                this.paddingRight = (int) getDimensionCompat(R.dimen.hui_button_horizontal_padding);
                break;
            case SIZE_LARGE:
                textColorStateList = getTextColorStateList();
                singleLine = true;
                ellipsize = TextUtils.TruncateAt.END;
                gravity = Gravity.CENTER;
                textSize = 18;

                this.height = (int) getDimensionCompat(R.dimen.hui_button_large_size_height);
                this.paddingLeft = (int) getDimensionCompat(R.dimen.hui_button_horizontal_padding);
                this.paddingRight = (int) getDimensionCompat(R.dimen.hui_button_horizontal_padding);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // attrs may be null for a button built in code; the size then stays 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUICommonButton);
        this.size = typedArray.getInt(R.styleable.HUICommonButton_hui_btn_size, 0 );
        typedArray.recycle();
    }

    @Override
    protected void applyStyle() {
        // Top and bottom padding are forced to 0. When both side paddings are 0, the view's own
        // padding is kept.
        if (this.paddingLeft != 0 || this.paddingRight != 0) {
            this.setPadding(this.paddingLeft, 0, this.paddingRight, 0);
        }

        // Runs after initialized is true, so the overridden setters below forward to the view.
        this.setGravity(gravity);
        this.setSingleLine(singleLine);

        if (ellipsize != null) {
            this.setEllipsize(ellipsize);
        }
        if (textSize != 0f) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        // Height is applied only for the preset sizes, recognised by their text sizes of 16 and
        // 18. A textSize set to either value through setTextSize triggers it too.
        if (Float.valueOf(16).equals(this.textSize) || Float.valueOf(18).equals(this.textSize)) {
            if(height != 0) {
                this.setHeight(height);
            }
        }

        // Null when neither a preset nor a setter built a list; the text colors from the layout
        // then stay.
        if (textColorStateList != null) {
            setTextColor(textColorStateList);
        }

        // A background already on the view, for example from the layout or theme, takes priority
        // over the built state list.
        if (this.getBackground() == null) {
            if (this.stateListBackground != null) {
                this.setBackground(this.stateListBackground);
            }
        }

        // The tint is set whenever setBackgroundColorWithState built a list, even if an existing
        // background was kept.
        if (this.backgroundColorStateList != null) {
            ViewCompat.setBackgroundTintList(this, backgroundColorStateList);
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.DARKEN);
        }
    }

    /**
     * set the ellipsize effect of the text which doesn't fit in one line
     *
     * @param ellipsize truncate style
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        // Before the first draw only the field changes, and applyStyle applies it later if it is
        // not null.
        this.ellipsize = ellipsize;
        if (initialized) {
            super.setEllipsize(ellipsize);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Top and bottom reach the view only after initialization; before it they are dropped,
        // because applyStyle always passes 0.
        this.paddingLeft = left;
        this.paddingRight = right;
        if (initialized) {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setSingleLine() {
        this.singleLine = true;
        if (initialized) {
            super.setSingleLine();
        }
    }

    @Override
    public void setTextColor(int color) {
        // Unlike the other setters, this applies at once. It also replaces the stored list, so
        // applyStyle on the first draw keeps this single color.
        super.setTextColor(color);
        this.textColorStateList = ColorStateList.valueOf(color);
    }

    /**
     * Sets the text size for a Button. The size is interpreted to be "sp" units.
     *
     * @param size The scaled pixel size.
     * @see #getTextSize()
     */
    @Override
    public void setTextSize(float size) {
        // Stored as sp for applyStyle; before the first draw the view keeps its current size.
        this.textSize = size;
        if (initialized) {
            super.setTextSize(size);
        }
    }

    /**
     * If set, specifies that this TextView should be single-line.
     *
     * @param singleLine set single line on or off
     */
    @Override
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        if (initialized) {
            super.setSingleLine(singleLine);
        }
    }
}
