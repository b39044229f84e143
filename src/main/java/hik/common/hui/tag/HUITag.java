/*
 * A text view that draws itself as a tag in one of eight styles chosen by an integer type. The
 * constructor reads XML attributes into fields and picks the size resources, but the style itself
 * is applied on the first onDraw through applyLabelType, which dispatches to one method per type.
 * Those methods set padding, height, text size, text color, compound drawables and a
 * GradientDrawable or StateListDrawable background. Setters store new values and either patch the
 * drawn state at once, or clear the initialized flag and invalidate so the next draw reapplies the
 * style. A color field holding -1 counts as unset and is replaced by a resource default when a
 * style is applied.
 */
package hik.common.hui.tag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import hik.common.hui.tag.common.CornerType;
import hik.common.hui.tag.common.LabelType;
import hik.common.hui.tag.common.TagSize;
import hik.common.hui.tag.listener.TagDeleteListener;
import hik.common.hui.tag.listener.TagSelectListener;
import hik.common.hui.tag.util.ColorBlender;

public class HUITag extends AppCompatTextView {
    /**
     * Called from the click listener that applyDeletable installs; it is only stored while type is
     * 6 (DELETABLE).
     */
    private TagDeleteListener deleteListener;
    private Drawable deleteIcon;
    /**
     * Text size in scaled pixels, 10 or 12 from the size step, applied by applyBaseStyle.
     */
    private float textSize;
    /**
     * normalDrawable and selectedDrawable are kept so that updateCornerRadius can change the
     * radius of the selectable background in place.
     */
    private GradientDrawable normalDrawable;
    private GradientDrawable selectedDrawable;
    /**
     * Background of the DELETABLE type or dot of the SIMPLE type, depending on which style was
     * applied last.
     */
    private GradientDrawable shapeDrawable;
    private Drawable leftIcon;
    @ColorInt
    private int dotColor;
    @ColorInt
    private int strokeColor;
    @ColorInt
    private int solidColor;
    @ColorInt
    private int textColor;
    /**
     * Dimension resource ids, not pixels; they are set by the size step or by applyLargeLayout and
     * resolved by applyBaseStyle.
     */
    private int paddingRes;
    private int heightRes;
    /**
     * 0 gives the 2dp corner and 1 the fully round shape, matching the CornerType ordinals that
     * setCornerType stores.
     */
    private int cornerType;
    /**
     * Index 0..7 in LabelType ordinal order; -1 when the XML has no type, in which case
     * applyLabelType applies no style.
     */
    private int type;
    private int size;
    /**
     * False until the first onDraw has applied the type; setLabelType sets it back to false to
     * force a reapply.
     */
    private volatile boolean initialized = false;
    private StateListDrawable stateBackground;
    private TagSelectListener selectListener;
    private int selectedStyle;

    /**
     * Only reads attributes and chooses size resources here; padding, colors and background wait
     * for the first draw.
     */
    public HUITag(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUITag);
        this.selectedStyle = typedArray.getInt(R.styleable.HUITag_hui_tag_selected_style, 0);
        // -1 means no size attribute. applySizeStyle treats every value except 1 (LARGE) as the
        // NORMAL size, as getLabelSize does.
        this.size = typedArray.getInt(R.styleable.HUITag_hui_tag_size, -1);
        this.type = typedArray.getInt(R.styleable.HUITag_hui_tag_type, -1);
        this.leftIcon = typedArray.getDrawable(R.styleable.HUITag_hui_tag_left_icon);
        this.deleteIcon = typedArray.getDrawable(R.styleable.HUITag_hui_tag_delete_icon);
        this.cornerType = typedArray.getInt(R.styleable.HUITag_hui_tag_corner_type, 0);
        this.strokeColor = typedArray.getColor(R.styleable.HUITag_hui_tag_stroke_color, -1);
        this.solidColor = typedArray.getColor(R.styleable.HUITag_hui_tag_solid_color, -1);
        this.dotColor = typedArray.getColor(R.styleable.HUITag_hui_tag_dot_color, -1);
        // applySizeStyle only needs the size field, so it can run before the attribute array is
        // recycled.
        applySizeStyle();
        typedArray.recycle();
    }

    /**
     * cornerType 0 uses the 2dp corner; any other value uses the 16dp height dimension as radius,
     * which is at least half of every tag height used here (20, 24 and 32dp).
     */
    private void updateCornerRadius() {
        float radius = this.cornerType == 0 ? getResources().getDimension(R.dimen.hui_tag_corner_2dp) : getResources().getDimension(R.dimen.hui_tag_height_16dp);
        // The DELETABLE type has a single background shape rather than a state list, so only that
        // shape needs the new radius.
        if (this.type == 6 && this.shapeDrawable != null) {
            this.shapeDrawable.setCornerRadius(radius);
            return;
        }
        // Returns without change when no selectable background has been built, which covers every
        // type except SELECTABLE.
        if (this.normalDrawable == null || this.selectedDrawable == null || this.stateBackground == null) {
            return;
        }
        this.normalDrawable.setCornerRadius(radius);
        this.selectedDrawable.setCornerRadius(radius);
        // The negative state_selected matches the not-selected state. These entries go onto the
        // same StateListDrawable that already holds both drawables, so the new radius shows
        // through those shared objects.
        this.stateBackground.addState(new int[]{-android.R.attr.state_selected}, this.normalDrawable);
        this.stateBackground.addState(new int[]{android.R.attr.state_selected}, this.selectedDrawable);
        setBackground(this.stateBackground);
    }

    /**
     * Uses whatever paddingRes, heightRes and textSize the size step left; for size 1 that is 8dp
     * side padding, 24dp height and 12sp text. Vertical padding is always zero.
     */
    private void applyBaseStyle() {
        int padding = (int) getResources().getDimension(this.paddingRes);
        setPadding(padding, 0, padding, 0);
        int height = (int) getResources().getDimension(this.heightRes);
        setHeight(height);
        setTextSize(this.textSize);
        setGravity(Gravity.CENTER);
    }

    /**
     * Any value outside 0..7, including the -1 default, leaves the view with its plain text view
     * look.
     */
    private void applyLabelType() {
        switch (this.type) {
            case 0:
                applyNormalType();
                return;
            case 1:
                applyGrayType();
                return;
            case 2:
                applyLightType();
                return;
            case 3:
                applyEmphasizeType();
                return;
            case 4:
                applySimpleType();
                return;
            case 5:
                applyIconType();
                return;
            case 6:
                applyDeletableType();
                return;
            case 7:
                applySelectableType();
                return;
            default:
                return;
        }
    }

    @ColorInt
    private int resolveColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    @Nullable
    private Drawable loadDrawable(@DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        return drawable == null ? null : drawable.mutate();
    }

    /**
     * Builds a fresh radial-gradient background each call, so callers never share it. Stroke and
     * first gradient stop use the brand color passed through ColorBlender.applyAlpha with 0.5, and
     * the second stop uses 0.08. Returns null when the resource cannot be loaded.
     */
    private GradientDrawable getNormalLightDrawable() {
        int colorStart;
        GradientDrawable gradientDrawable = (GradientDrawable) loadDrawable(R.drawable.hui_tag_colorful_bg);
        if (gradientDrawable == null) {
            return null;
        }
        int colorEnd = ColorBlender.applyAlpha(0.5f, resolveColor(R.color.hui_brand));
        colorStart = ColorBlender.applyAlpha(0.08f, resolveColor(R.color.hui_brand));
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.hui_tag_stroke_1dp), colorEnd);
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.hui_tag_corner_2dp));
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setColors(new int[]{colorEnd, colorStart});
        return gradientDrawable;
    }

    /**
     * Builds the fully round selectable background and also stores both state drawables in the
     * fields, so updateCornerRadius can reach them later.
     */
    private StateListDrawable getRoundStateListDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        this.normalDrawable = (GradientDrawable) loadDrawable(R.drawable.hui_tag_normal_bg);
        this.normalDrawable = applyRoundCorners(this.normalDrawable);
        drawable.addState(new int[]{-android.R.attr.state_selected}, this.normalDrawable);
        // selectedStyle 0 shows the light gradient when selected; any other value shows the
        // emphasize background.
        if (this.selectedStyle == 0) {
            this.selectedDrawable = applyRoundCorners(getNormalLightDrawable());
        } else {
            this.selectedDrawable = applyRoundCorners((GradientDrawable) loadDrawable(R.drawable.hui_tag_emphasize_bg));
        }
        drawable.addState(new int[]{android.R.attr.state_selected}, this.selectedDrawable);
        return drawable;
    }

    /**
     * When selectedDrawable is passed in, selectedRes is not loaded. The same radius goes to both
     * states, and a null drawable is skipped rather than failing.
     */
    private StateListDrawable createStateDrawable(@DrawableRes int normalRes, @DrawableRes int selectedRes, @Nullable GradientDrawable selectedDrawable, @DimenRes int cornerRadius) {
        StateListDrawable listDrawable = new StateListDrawable();
        this.normalDrawable = (GradientDrawable) loadDrawable(normalRes);
        this.selectedDrawable = selectedDrawable;
        if (this.selectedDrawable == null) {
            this.selectedDrawable = (GradientDrawable) loadDrawable(selectedRes);
        }
        float radius = getResources().getDimension(cornerRadius);
        if (this.normalDrawable != null) {
            this.normalDrawable.setCornerRadius(radius);
        }
        if (this.selectedDrawable != null) {
            this.selectedDrawable.setCornerRadius(radius);
        }
        listDrawable.addState(new int[]{-android.R.attr.state_selected}, this.normalDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_selected}, this.selectedDrawable);
        return listDrawable;
    }

    /**
     * Passes null through so callers can chain it after a load that may fail.
     */
    private GradientDrawable applyRoundCorners(GradientDrawable drawable) {
        if (drawable == null) {
            return null;
        }
        float radius = getResources().getDimension(R.dimen.hui_tag_height_16dp);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Stroke and both gradient stops get the same color, so the tag shows a single flat color with
     * a matching border.
     */
    private void applySolidStroke(@DrawableRes int bgRes, @ColorRes int defaultColorRes) {
        GradientDrawable gradientDrawable = (GradientDrawable) loadDrawable(bgRes);
        if (gradientDrawable == null) {
            return;
        }
        // A color of -1 (opaque white) is treated as "not set in XML" and replaced by the default.
        // The resolved default is kept local, so the field stays unset for later types.
        int solidColor = this.solidColor;
        if (solidColor == -1) {
            solidColor = ContextCompat.getColor(getContext(), defaultColorRes);
        }
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.hui_tag_stroke_1dp), solidColor);
        // 1 is GradientDrawable.RADIAL_GRADIENT.
        gradientDrawable.setGradientType(1);
        gradientDrawable.setColors(new int[]{solidColor, solidColor});
        setBackground(gradientDrawable);
    }

    /**
     * The stroke color also becomes the first gradient stop and the solid color the second. For
     * the NORMAL type with no XML colors, this gives a neutral8 stroke and a gradient from
     * neutral8 to white.
     */
    private void applyStrokeSolid(@DrawableRes int bgRes, @ColorRes int strokeRes, @ColorRes int gradientRes) {
        GradientDrawable gradientDrawable = (GradientDrawable) loadDrawable(bgRes);
        if (gradientDrawable == null) {
            return;
        }
        int strokeColor = this.strokeColor;
        if (strokeColor == -1) {
            strokeColor = resolveColor(strokeRes);
        }
        int solidColor = this.solidColor;
        if (solidColor == -1) {
            solidColor = resolveColor(gradientRes);
        }
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.hui_tag_stroke_1dp), strokeColor);
        gradientDrawable.setGradientType(1);
        gradientDrawable.setColors(new int[]{strokeColor, solidColor});
        setBackground(gradientDrawable);
    }

    /**
     * Same as applyStrokeSolid, but the drawable and the default colors are passed in as ready
     * color ints. A null drawable leaves the current background untouched.
     */
    private void applyStrokeSolidTo(GradientDrawable drawable, @ColorInt int defaultStroke, @ColorInt int defaultSolid) {
        if (drawable == null) {
            return;
        }
        int strokeColor = this.strokeColor;
        if (strokeColor == -1) {
            strokeColor = defaultStroke;
        }
        int solidColor = this.solidColor;
        if (solidColor == -1) {
            solidColor = defaultSolid;
        }
        drawable.setStroke((int) getResources().getDimension(R.dimen.hui_tag_stroke_1dp), strokeColor);
        drawable.setGradientType(1);
        drawable.setColors(new int[]{strokeColor, solidColor});
        setBackground(drawable);
    }

    /**
     * COLOR type: the light drawable comes prepared, but XML stroke or solid colors still override
     * its colors here.
     */
    private void applyLightType() {
        applyBaseStyle();
        this.textColor = resolveColor(R.color.hui_brand);
        setTextColor(this.textColor);
        applyStrokeSolidTo(getNormalLightDrawable(), ColorBlender.applyAlpha(0.5f, resolveColor(R.color.hui_brand)), ColorBlender.applyAlpha(0.08f, resolveColor(R.color.hui_brand)));
    }

    /**
     * DELETABLE ignores the size attribute and always uses the large layout.
     */
    private void applyDeletableType() {
        applyLargeLayout();
        applyDeletable();
    }

    /**
     * Uses the XML delete icon or the bundled one, sized 16dp by 16dp on the right. Clicking
     * anywhere on the tag, not only on the icon, reports the delete.
     */
    private void applyDeletable() {
        this.textColor = resolveColor(R.color.hui_neutral2);
        setTextColor(this.textColor);
        if (this.deleteIcon == null) {
            this.deleteIcon = loadDrawable(R.drawable.hui_tag_ic_delete);
        }
        if (this.deleteIcon != null) {
            this.deleteIcon.setBounds(0, 0, (int) getResources().getDimension(R.dimen.hui_tag_width_16dp), (int) getResources().getDimension(R.dimen.hui_tag_height_16dp));
            setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.hui_tag_padding_8dp));
            setCompoundDrawables(null, null, this.deleteIcon, null);
        }
        // shapeDrawable is shared with the SIMPLE type, which reuses it only when it has an
        // intrinsic size instead of loading the dot resource.
        this.shapeDrawable = new GradientDrawable();
        this.shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        this.shapeDrawable.setColor(ContextCompat.getColor(getContext(), R.color.hui_neutral9));
        if (this.cornerType == 0) {
            this.shapeDrawable.setCornerRadius(getResources().getDimension(R.dimen.hui_tag_corner_2dp));
        } else {
            this.shapeDrawable.setCornerRadius(getResources().getDimension(R.dimen.hui_tag_height_16dp));
        }
        setBackground(this.shapeDrawable);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HUITag.this.deleteListener != null) {
                    HUITag.this.deleteListener.onDelete(v);
                }
            }
        });
    }

    /**
     * Overwrites paddingRes and heightRes. A later setLabelSize restores the size resources but
     * reapplies them only for types 0..3, so this layout stays in place for DELETABLE and
     * SELECTABLE.
     */
    private void applyLargeLayout() {
        this.paddingRes = R.dimen.hui_tag_padding_12dp;
        this.heightRes = R.dimen.hui_tag_height_32dp;
        int padding = (int) getResources().getDimension(this.paddingRes);
        setPadding(padding, 0, padding, 0);
        int height = (int) getResources().getDimension(this.heightRes);
        setHeight(height);
        setTextSize(14.0f);
        setGravity(Gravity.CENTER);
    }

    /**
     * EMPHASIZE: white text on a background whose fill and stroke are both the solid color, or the
     * brand color by default.
     */
    private void applyEmphasizeType() {
        applyBaseStyle();
        this.textColor = Color.WHITE;
        setTextColor(Color.WHITE);
        applySolidStroke(R.drawable.hui_tag_emphasize_bg, R.color.hui_brand);
    }

    /**
     * GRAY: neutral8 stroke and neutral9 fill unless the XML colors override them.
     */
    private void applyGrayType() {
        applyBaseStyle();
        this.textColor = resolveColor(R.color.hui_neutral2);
        setTextColor(this.textColor);
        applyStrokeSolid(R.drawable.hui_tag_gray_bg, R.color.hui_neutral8, R.color.hui_neutral9);
    }

    /**
     * ICON sets no background and ignores the size attribute. Without a left icon it returns
     * early, leaving a text-only tag.
     */
    private void applyIconType() {
        int heightDimen = R.dimen.hui_tag_height_24dp;
        int height = (int) getResources().getDimension(heightDimen);
        setHeight(height);
        setTextColor(resolveColor(R.color.hui_neutral2));
        setTextSize(12.0f);
        // CENTER_VERTICAL keeps the leading icon and text aligned to the left.
        setGravity(Gravity.CENTER_VERTICAL);
        if (this.leftIcon == null) {
            return;
        }
        this.leftIcon.setBounds(0, 0, (int) getResources().getDimension(R.dimen.hui_tag_width_16dp), (int) getResources().getDimension(R.dimen.hui_tag_height_16dp));
        int padding = (int) getResources().getDimension(R.dimen.hui_tag_padding_4dp);
        setCompoundDrawablePadding(padding);
        setCompoundDrawables(this.leftIcon, null, null, null);
    }

    /**
     * Only stores resource ids and text size; nothing visible changes until applyBaseStyle or a
     * type method runs.
     */
    private void applySizeStyle() {
        if (this.size != 1) {
            applySmallSize();
        } else {
            applyNormalSize();
        }
    }

    /**
     * Values used when size is 1: 8dp padding, 24dp height, 12sp text.
     */
    private void applyNormalSize() {
        this.paddingRes = R.dimen.hui_tag_padding_8dp;
        this.heightRes = R.dimen.hui_tag_height_24dp;
        this.textSize = 12.0f;
    }

    /**
     * Values used for every other size, including -1: 4dp padding, 20dp height, 10sp text.
     */
    private void applySmallSize() {
        this.paddingRes = R.dimen.hui_tag_padding_4dp;
        this.heightRes = R.dimen.hui_tag_height_20dp;
        this.textSize = 10.0f;
    }

    /**
     * NORMAL: neutral2 text on a white fill with a neutral8 stroke by default.
     */
    private void applyNormalType() {
        applyBaseStyle();
        this.textColor = resolveColor(R.color.hui_neutral2);
        setTextColor(this.textColor);
        applyStrokeSolid(R.drawable.hui_tag_normal_bg, R.color.hui_neutral8, R.color.hui_white);
    }

    private void applySelectableType() {
        applyLargeLayout();
        applySelectableBackground();
    }

    /**
     * Text color comes from a color state list, so it follows the selected state without any code.
     * cornerType 0 builds a 2dp state list; any other value builds the fully round one.
     */
    private void applySelectableBackground() {
        if (this.selectedStyle == 0) {
            ColorStateList textColorStateList = ContextCompat.getColorStateList(getContext(), R.color.hui_tag_light_text_color);
            setTextColor(textColorStateList);
        } else {
            ColorStateList textColorStateList = ContextCompat.getColorStateList(getContext(), R.color.hui_tag_emphasize_text_color);
            setTextColor(textColorStateList);
        }
        if (this.cornerType == 0) {
            if (this.selectedStyle == 0) {
                this.stateBackground = createStateDrawable(R.drawable.hui_tag_normal_bg, -1, getNormalLightDrawable(), R.dimen.hui_tag_corner_2dp);
            } else {
                this.stateBackground = createStateDrawable(R.drawable.hui_tag_normal_bg, R.drawable.hui_tag_emphasize_bg, null, R.dimen.hui_tag_corner_2dp);
            }
        } else {
            this.stateBackground = getRoundStateListDrawable();
        }
        setBackground(this.stateBackground);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled before it is read back, so the listener receives the new
                // value, not the old one.
                HUITag.this.setSelected(!v.isSelected());
                if (HUITag.this.selectListener != null) {
                    HUITag.this.selectListener.onSelectChanged(v, v.isSelected());
                }
            }
        });
    }

    /**
     * SIMPLE draws a colored dot left of the text. The shape from applyDeletable has no size set,
     * so its intrinsic width is not positive and the dot resource is loaded in its place.
     */
    private void applySimpleType() {
        int heightDimen = R.dimen.hui_tag_height_24dp;
        int height = (int) getResources().getDimension(heightDimen);
        setHeight(height);
        this.textColor = resolveColor(R.color.hui_neutral2);
        setTextColor(this.textColor);
        setTextSize(12.0f);
        // 16 is Gravity.CENTER_VERTICAL.
        setGravity(16);
        if (this.shapeDrawable == null || this.shapeDrawable.getIntrinsicWidth() <= 0) {
            this.shapeDrawable = (GradientDrawable) loadDrawable(R.drawable.hui_tag_simple_dot);
        }
        int dotColor = this.dotColor;
        if (dotColor == -1) {
            dotColor = resolveColor(R.color.hui_brand);
        }
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setColor(dotColor);
            // Bounds come from the drawable's own intrinsic size; setCompoundDrawables needs
            // bounds set in advance.
            this.shapeDrawable.setBounds(0, 0, this.shapeDrawable.getIntrinsicWidth(), this.shapeDrawable.getIntrinsicHeight());
            int padding = (int) getResources().getDimension(R.dimen.hui_tag_padding_4dp);
            setCompoundDrawablePadding(padding);
            setCompoundDrawables(this.shapeDrawable, null, null, null);
        }
    }

    /**
     * Any stored value other than 1 reports NORMAL_ROUND.
     */
    public CornerType getCornerType() {
        return this.cornerType == 1 ? CornerType.FULL_ROUND : CornerType.NORMAL_ROUND;
    }

    /**
     * Index 2 is the right slot of the left, top, right, bottom compound drawables, so this
     * returns whatever sits there, or null when it is empty.
     */
    @Nullable
    public Drawable getDeleteIcon() {
        if (getCompoundDrawables().length < 3) {
            return null;
        }
        return getCompoundDrawables()[2];
    }

    /**
     * size -1 reports NORMAL, the same as size 0.
     */
    public TagSize getLabelSize() {
        return this.size == 1 ? TagSize.LARGE : TagSize.NORMAL;
    }

    /**
     * -1 and unknown values report NORMAL, even though applyLabelType applies no style for them.
     */
    public LabelType getLabelType() {
        switch (this.type) {
            case 0:
                return LabelType.NORMAL;
            case 1:
                return LabelType.GRAY;
            case 2:
                return LabelType.COLOR;
            case 3:
                return LabelType.EMPHASIZE;
            case 4:
                return LabelType.SIMPLE;
            case 5:
                return LabelType.ICON;
            case 6:
                return LabelType.DELETABLE;
            case 7:
                return LabelType.SELECTABLE;
            default:
                return LabelType.NORMAL;
        }
    }

    /**
     * Returns the left compound slot, which for the SIMPLE type holds the dot rather than an icon.
     */
    @Nullable
    public Drawable getLeftIcon() {
        if (getCompoundDrawables().length == 0) {
            return null;
        }
        return getCompoundDrawables()[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label type is applied lazily on the first draw
        if (!this.initialized) {
            // The flag is set before the style is applied, so a draw triggered by the setters
            // inside applyLabelType finds it already true and does not apply the style again.
            this.initialized = true;
            applyLabelType();
        }
    }

    /**
     * Ordinals above 1 are rejected. Before the first draw the value is only stored, and the type
     * methods that read cornerType pick it up then.
     */
    public void setCornerType(@NonNull CornerType cornerType) {
        if (cornerType.ordinal() > 1) {
            throw new UnsupportedOperationException();
        }
        this.cornerType = cornerType.ordinal();
        if (this.initialized) {
            updateCornerRadius();
        }
    }

    /**
     * A null icon is ignored. The icon is placed at once whatever the type, and passing null for
     * the other slots clears any left icon or dot.
     */
    public void setDeleteIcon(@Nullable Drawable deleteIcon) {
        if (deleteIcon == null) {
            return;
        }
        this.deleteIcon = deleteIcon;
        this.deleteIcon.setBounds(0, 0, (int) getResources().getDimension(R.dimen.hui_tag_width_16dp), (int) getResources().getDimension(R.dimen.hui_tag_height_16dp));
        int padding = (int) getResources().getDimension(R.dimen.hui_tag_padding_8dp);
        setCompoundDrawablePadding(padding);
        setCompoundDrawables(null, null, this.deleteIcon, null);
    }

    /**
     * Throws unless the type is SIMPLE. Before the first draw the color is only stored, and
     * applySimpleType uses it later.
     */
    public void setDotColor(@ColorInt int dotColor) {
        if (this.type != 4) {
            throw new UnsupportedOperationException("the label type is not simple");
        }
        this.dotColor = dotColor;
        if (!this.initialized || this.shapeDrawable == null) {
            return;
        }
        this.shapeDrawable.setColor(dotColor);
    }

    /**
     * Ordinals above 1 are rejected. After the first draw, the new size is applied right away only
     * for types 0..3; the other types keep the layout their own apply method set.
     */
    public void setLabelSize(@NonNull TagSize type) {
        if (type.ordinal() > 1) {
            throw new UnsupportedOperationException();
        }
        this.size = type.ordinal();
        applySizeStyle();
        if (this.initialized && this.type >= 0 && this.type <= 3) {
            applyBaseStyle();
        }
    }

    /**
     * Ordinals of 8 or more are rejected. Listeners registered under the old type stay stored.
     */
    public void setLabelType(@NonNull LabelType type) {
        if (type.ordinal() >= 8) {
            throw new UnsupportedOperationException();
        }
        this.type = type.ordinal();
        // Reset so the new type is applied on the next draw
        if (this.initialized) {
            this.initialized = false;
            invalidate();
        }
    }

    /**
     * A null icon is ignored. Replacing all compound drawables removes a delete icon on the right.
     */
    public void setLeftIcon(@Nullable Drawable leftIcon) {
        if (leftIcon == null) {
            return;
        }
        this.leftIcon = leftIcon;
        this.leftIcon.setBounds(0, 0, (int) getResources().getDimension(R.dimen.hui_tag_width_16dp), (int) getResources().getDimension(R.dimen.hui_tag_height_16dp));
        int padding = (int) getResources().getDimension(R.dimen.hui_tag_padding_4dp);
        setCompoundDrawablePadding(padding);
        setCompoundDrawables(this.leftIcon, null, null, null);
    }

    /**
     * Dropped silently unless the type is already SELECTABLE, so the type must be set before the
     * listener is registered.
     */
    public void setOnSelectChangeListener(TagSelectListener listener) {
        if (this.type != 7) {
            return;
        }
        this.selectListener = listener;
    }

    /**
     * Dropped silently unless the type is already DELETABLE at call time.
     */
    public void setOnTagDeleteListener(TagDeleteListener listener) {
        if (this.type != 6) {
            return;
        }
        this.deleteListener = listener;
    }
}
