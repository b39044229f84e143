/*
 * An AppCompatButton base that gathers its styling during construction but applies it only on the
 * first draw. The constructor calls the hooks initAttributes and initStyle, which subclasses
 * override to read attributes and fill fields. onDraw then sets initialized and calls applyStyle
 * once. Setters for text color or background store their result and push it to the view only when
 * initialized is already true; otherwise applyStyle picks it up. Helpers build state lists from
 * three per-state values: normal, pressed and disabled.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import hik.common.hui.button.color.ColorUtil;

public class BaseHUIButton extends AppCompatButton {

    /**
     * Black at alpha 0x1A (26 of 255, about 10%), used in the background tint list.
     */
    public final static int SHADOW_COLOR = Color.parseColor("#1A000000");

    protected Drawable normalBackground;
    protected Drawable pressedBackground;
    protected Drawable unableBackground;

    @ColorInt
    protected int normalTextColor;
    @ColorInt
    protected int pressedTextColor;
    @ColorInt
    protected int unableTextColor;

    protected ColorStateList textColorStateList;
    protected ColorStateList backgroundColorStateList;
    protected StateListDrawable stateListBackground;
    protected int gravity;

    /**
     * False until the first onDraw. Setters check it to decide whether to touch the view or only
     * store a value.
     */
    protected boolean initialized = false;
    protected float cornerRadius = 0.0f;

    public BaseHUIButton(Context context) {
        this(context, null);
    }

    public BaseHUIButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The hooks run from this constructor, before any subclass field initializers. A subclass
     * field that has an initializer is reset to it after the hooks return, so fields set in the
     * hooks must have none.
     */
    public BaseHUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initStyle();
        setClickable(true);
    }

    /**
     * A BitmapDrawable resource is decoded again from its id. From API 21, vector drawables are
     * drawn onto an ARGB_8888 bitmap of their intrinsic size, and any other type throws
     * IllegalArgumentException there. A missing resource gives null, and so does any non-bitmap
     * drawable below API 21.
     */
    public static Bitmap drawableToBitmap(Context context,@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } else {
                throw new IllegalArgumentException("unsupported drawable type");
            }
        }
        return null;
    }

    /**
     * Acts only when all three drawables exist, and changes only those that are GradientDrawables;
     * other drawable types keep their own shape.
     */
    private void updateCornerRadius() {
        if (normalBackground != null && pressedBackground != null && unableBackground != null) {
            if (normalBackground instanceof GradientDrawable) {
                ((GradientDrawable) normalBackground).setCornerRadius(cornerRadius);
            }
            if (pressedBackground instanceof GradientDrawable) {
                ((GradientDrawable) pressedBackground).setCornerRadius(cornerRadius);
            }
            if (unableBackground instanceof GradientDrawable) {
                ((GradientDrawable) unableBackground).setCornerRadius(cornerRadius);
            }
        }
    }

    @ColorInt
    protected int getColorCompat(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    protected ColorStateList createColorStateList(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int unableColor) {
        // The first match wins. Enabled and not pressed gives normal, any disabled state gives
        // unable, and an enabled pressed button reaches the pressed entry. A disabled pressed
        // button therefore shows the unable color.
        int[][] states = new int[][]{{-android.R.attr.state_pressed, android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {android.R.attr.state_pressed}};
        int[] colors = new int[]{normalColor, unableColor, pressedColor};
        return new ColorStateList(states, colors);
    }

    protected float getDimensionCompat(@DimenRes int id) {
        return getResources().getDimension(id);
    }

    @Nullable
    protected Drawable getDrawableCompat(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @Nullable
    protected GradientDrawable getGradientDrawable(@DrawableRes int id, float radius) {
        Drawable drawable = getDrawableCompat(id);
        if (drawable instanceof GradientDrawable) {
            // mutate gives this drawable its own state, so setting the radius does not change
            // other drawables loaded from the same resource.
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
            applyCornerRadius(gradientDrawable, radius);
            return gradientDrawable;
        }
        // Any other drawable type, or a missing resource, returns null.
        return null;
    }

    @NonNull
    protected GradientDrawable applyCornerRadius(@NonNull GradientDrawable gradientDrawable, float radius) {
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    @Nullable
    protected StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable unable) {
        // Returns null only when all three drawables are null.
        if (normal == null && pressed == null && unable == null) {
            return null;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Pressed is checked first, so a disabled button also shows the pressed drawable while
        // pressed. The empty state set matches everything and must stay last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, unable);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        // do nothing
    }

    protected void initStyle() {
        // do nothing
    }

    protected void applyStyle() {
        // do nothing
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // initialized is set before applyStyle so that setters called from it pass straight to the
        // view instead of only storing values.
        if (!initialized) {
            initialized = true;
            // 首次绘制时应用样式
            applyStyle();
        }
    }

    /**
     * set the background color of this combination button
     *
     * @param color color
     */
    public void setBackgroundColorWithState(@ColorInt int color) {
        // Tint colors are transparent and SHADOW_COLOR, applied below with DARKEN mode.
        int[] colors = new int[]{0, SHADOW_COLOR, 0};

        if (normalBackground instanceof GradientDrawable) {
            ((GradientDrawable) normalBackground).setColor(color);
        }
        if (pressedBackground instanceof GradientDrawable) {
            ((GradientDrawable) pressedBackground).setColor(color);
        }
        // The disabled drawable gets the same color at alpha 102 of 255, about 40% opacity.
        if (unableBackground instanceof GradientDrawable) {
            ((GradientDrawable) unableBackground).setColor(color);
            ((GradientDrawable) unableBackground).setAlpha(102);
        }

        // Rebuilt from the subclass hook; in this class the hook returns null.
        stateListBackground = getStateListBackgroundDrawable();
        backgroundColorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.enabled}, new int[]{android.R.attr.state_pressed}}, colors);
        // Before the first draw only the fields change, and applyStyle applies the tint and
        // background then.
        if (initialized) {
            ViewCompat.setBackgroundTintList(this, backgroundColorStateList);
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.DARKEN);
            setBackground(stateListBackground);
        }
    }

    /**
     * Stores the radius even if the drawables are not set yet; in that case updateCornerRadius
     * changes nothing.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        updateCornerRadius();
    }

    /**
     * Also stores the value so applyStyle can set it again on the first draw.
     */
    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        this.gravity = gravity;
    }

    public void setPrimaryTextColorByColorRes(@ColorRes int id) {
        setTextColorWithState(ContextCompat.getColor(getContext(), id));
    }

    protected void setStateListBackgroundDrawable(StateListDrawable drawable) {
        setBackgroundDrawable(drawable);
    }

    protected @Nullable
    StateListDrawable getStateListBackgroundDrawable() {
        return null;
    }

    protected ColorStateList getTextColorStateList() {
        return null;
    }

    /**
     * Set text color and text color state list at same time
     *
     * @param color color
     */
    public void setTextColorWithState(@ColorInt int color) {
        normalTextColor = color;
        pressedTextColor = color;
        // Pressed equals normal. The disabled color is derived by ColorUtil.adjustAlpha with a
        // factor of 0.4.
        unableTextColor = ColorUtil.adjustAlpha(0.4f, color);

        // In this class the hook returns null; a subclass builds the real list from the three
        // fields just set.
        textColorStateList = getTextColorStateList();

        if (initialized) {
            setTextColor(textColorStateList);
        }
    }
}
