/*
 * Draws a bitmap icon to the left of, above, to the right of or below its text, and places both
 * itself on the canvas. initAttributes reads the position type (1 left, 2 top, 3 right, 4 bottom),
 * icon resource, zoom flag, default icon size and icon–text gap. initStyle then loads the bitmap
 * and picks the drawn icon size. onMeasure sizes the view from icon, text and padding, then
 * updateEllipsis measures the text once and shortens it for top and bottom layouts. onDraw asks
 * the matching layout method for icon and text coordinates. Each icon setter resets the size
 * through updateIconSize and requests layout, and a text change clears textMeasured so the next
 * measure recomputes.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.hui.button.R;
import hik.common.hui.common.HuiManager;
import hik.common.hui.common.color.NeutralLevel;

@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public class HUIIconButton extends BaseHUIButton {

    /**
     * icon的展示类型
     * 1 ： left
     * 2 ： top
     * 3 ： right
     * 4 ： bottom
     */
    private int iconType;

    /**
     * 默认图片Id
     */
    private int iconResId;

    /**
     * 默认图片(首次)
     */
    private Bitmap iconBitmap;

    /**
     * icon的缩放标志
     * true ： icon 会被 zoom (scaleType);
     * false ： icon 不会被 zoom (wrap_content);
     */
    private boolean iconZoom;

    /**
     * icon能展示的最大宽度
     */
    private int scaledWidth;

    /**
     * icon能展示的最大高度
     */
    private int scaledHeight;

    /**
     * image分辨率，宽
     */
    private int iconWidthDefault;

    /**
     * image分辨率，高
     */
    private int iconHeightDefault;

    /**
     * icon 和 text 的间隔值
     */
    private int iconTextGap;

    /**
     * 文字所占的宽度（在有文字的情况下，需要动态计算文字所占的长度）
     */
    private float textWidth;

    /**
     * 文字的高度
     */
    private int textHeight;

    /**
     * 文本内容
     */
    private CharSequence text;

    /**
     * 真实显示的文本内容
     * 需要考虑宽度有限的情况下回显示... 的情况
     */
    private String displayText;

    /**
     * 屏幕一个字符所占位数比例（比如：屏幕是720*1280，origin字符串长度为2，展示在100px的宽度内，比例即为100/2）
     */
    private float charWidth;

    //paint
    private Paint textPaint = new Paint();

    //标识是否测量过文本的长度信息
    private boolean textMeasured = false;

    public HUIIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        // Builds the colour list from the three text colour fields each time it is called.
        return createColorStateList(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        return null;
    }

    // Returns a new bitmap scaled to scaledWidth × scaledHeight. For example, a 64×64 bitmap with
    // a 32×32 target scales by 0.5. If either target is 0, the source size is kept. It runs on
    // every onDraw as well as in updateEllipsis.
    private Bitmap getIcon() {
        if (iconBitmap == null) return null;

        float width = iconBitmap.getWidth();
        float height = iconBitmap.getHeight();

        Matrix matrix = new Matrix();
        if (scaledHeight != 0 && scaledWidth != 0) {
            // 计算缩放比例
            float scaleWidth = ((float)scaledWidth) / width;
            float scaleHeight = ((float)scaledHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
        }

        return Bitmap.createBitmap(iconBitmap, 0, 0, (int)width, (int)height, matrix, true);
    }

    private int getIconHeight() {
        // Without a bitmap the configured default size stands in, so measuring still reserves icon
        // space.
        if (iconBitmap == null) return iconHeightDefault;
        return iconBitmap.getHeight();
    }

    private int getIconWidth() {
        if (iconBitmap == null) return iconWidthDefault;
        return iconBitmap.getWidth();
    }

    // icon在文字正下方
    private int[] bottomLayout() {

        // 基本长度单位
        int systemWidth = getMeasuredWidth();
        int systemHeight = getMeasuredHeight();

        // 图标的绘制位置计算
        int normalDrawX = (systemWidth - scaledWidth) / 2;
        // The icon rests on the bottom padding, and the text baseline sits iconTextGap above the
        // icon's top. For example, height 100, icon 24 and bottom padding 8 put the icon at y 68,
        // and a gap of 4 puts the baseline at 64.
        int normalDrawY = systemHeight - scaledHeight - getPaddingBottom();

        int textX = (int)(systemWidth - textWidth) / 2;
        int textY = normalDrawY - iconTextGap;

        return new int[] {normalDrawX, normalDrawY, textX, textY};
    }

    // icon在文字左边
    private int[] leftLayout() {

        // 基本长度单位
        int systemHeight = getMeasuredHeight();

        // 图标的绘制位置计算
        int normalDrawX = getPaddingLeft();
        // The icon is vertically centred and starts at the left padding. The text starts after the
        // icon and the gap.
        int normalDrawY = (systemHeight - scaledHeight) / 2;

        int textX = normalDrawX + scaledWidth + iconTextGap;
        // Centres the text box, then subtracts the negative ascent to get the baseline. For
        // example, height 48, text height 20 and ascent −16 give 14 + 16 = 30.
        int textY = (int)((systemHeight - textHeight) / 2 - textPaint.ascent());

        return new int[] {normalDrawX, normalDrawY, textX, textY};
    }

    // icon在文字右边
    private int[] rightLayout() {
        // 基本长度单位
        int systemHeight = getMeasuredHeight();

        // 图标的绘制位置计算
        int drawX = getPaddingLeft() + iconTextGap + (int)textWidth;
        // The icon follows the text and the gap. textWidth is set by updateEllipsis, so before the
        // first measure it is 0 and the icon lands right after the padding.
        int drawY = (systemHeight - scaledHeight) / 2;


        // 文字的绘制位置计算
        int textX = getPaddingLeft();
        // Uses the same baseline formula as leftLayout. The text always starts at the left
        // padding.
        int textY = (int)((systemHeight - textHeight) / 2 - textPaint.ascent());

        return new int[] {drawX, drawY, textX, textY};

    }

    // icon在文字正上方
    private int[] topLayout() {
        // 基本长度单位
        int systemWidth = getMeasuredWidth();

        // 图标的绘制位置计算
        int drawX = (systemWidth - scaledWidth) / 2;
        // The icon is centred horizontally under the top padding.
        int drawY = getPaddingTop();

        int textX = (int)(systemWidth - textWidth) / 2;
        // The baseline is approximated by adding the text size below the icon. For example, top
        // padding 8, icon 24, gap 4 and size 14 give 50.
        int textY = drawY + iconTextGap + scaledHeight + (int)getTextSize();

        return new int[] {drawX, drawY, textX, textY};

    }

    // Does nothing without an icon, and it returns before setting textMeasured, so it retries on
    // the next measure. After that it runs once per text until onTextChanged clears the flag.
    // Empty text zeroes both widths, and other iconType values leave displayText unchanged. The
    // width passed in is the full measured width, padding included.
    private void updateEllipsis(CharSequence text, int width) {
        if (getIcon() == null) return;

        if (textMeasured) return;

        textMeasured = true;

        if (TextUtils.isEmpty(text)) {
            // 文本为空
            textWidth = 0f;
            charWidth = 0f;
            return;
        }

        // 需要动态计算displayText
        if (iconType == 2 || iconType == 4) {
            // top and bottom layout
            textWidth = textPaint.measureText(text.toString());
            // 平均每个字符占多少px(定宽体系假定)
            charWidth = textWidth / text.length();
            // 最大可展示多少个字符
            if (textWidth > width + charWidth) {
                // Assumes every character has the same width. For example, 10 characters measuring
                // 200px give 20px each. At width 150, 200 > 170, so 7 characters fit, 6 are kept
                // and "..." is appended. Text may overflow by up to one character before it is
                // cut, and a count of 0 or 1 is not reduced.
                int mayDisPlayCount = (int)(width / charWidth);
                if (mayDisPlayCount > 1) {
                    mayDisPlayCount -= 1;
                }
                CharSequence displayCount = text.subSequence(0, mayDisPlayCount);
                displayText = displayCount + "...";
            } else {
                displayText = text.toString();
            }
            // Re-measuring with the dots lets topLayout and bottomLayout centre the shortened
            // text.
            textWidth = textPaint.measureText(displayText);
        } else if (iconType == 1 || iconType == 3) {
            //left and right layout

            // 文本所占的长度信息
            textWidth = textPaint.measureText(text.toString());
            // 平均每个字符占多少px(定宽体系假定)
            charWidth = textWidth / text.length();
            // Left and right layouts never shorten the text.
            displayText = text.toString();
        }

    }

    // Renders the drawable at its intrinsic size. Opaque drawables get RGB_565, which has no alpha
    // channel, and all others get ARGB_8888. Bitmap.createBitmap throws when the size is not
    // positive, so the drawable must report a positive intrinsic size.
    public static Bitmap drawableToBitmap(@NonNull Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 计算图标绘制的坐标信息
     *
     * @param icon 待绘制的图标
     * @return xy坐标值
     */
    private int[] computeIconBounds(Bitmap icon) {
        // The result holds {iconX, iconY, textX, textY}. A null icon, or an iconType outside 1–4,
        // gives all zeros, so both icon and text are drawn at 0, 0.
        int[] rect = new int[] {0, 0, 0, 0};
        if (icon == null) return rect;

        if (iconType == 1) { // left
            rect = leftLayout();
        } else if (iconType == 2) { // top
            rect = topLayout();
        } else if (iconType == 3) { // right
            rect = rightLayout();
        } else if (iconType == 4) { // bottom
            rect = bottomLayout();
        }

        return rect;
    }

    /**
     * 测量高度
     *
     * @param desiredHeight
     * @param measureSpec
     * @return
     */
    private int measureHeight(int desiredHeight, int measureSpec) {
        // For wrap_content (AT_MOST), an icon-only, non-zoomed button takes the raw bitmap height
        // with no padding. Otherwise top and bottom layouts stack icon, gap and text, and side
        // layouts take the taller of the two. For example, icon 24, text 20, padding 8+8 and gap 4
        // give 64. The spec size is not used as a cap here.
        int heightSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // 如果只是icon，那么size又自适应icon的size
        if (specMode == MeasureSpec.AT_MOST) {
            // 如果是icon自适应
            if (!iconZoom && TextUtils.isEmpty(getText())) {
                heightSize = getIconHeight();
            } else {
                // 未写死height，需要同时考虑与icon的适应
                textHeight = (int)(textPaint.descent() - textPaint.ascent());
                if (iconType == 2 || iconType == 4) {
                    // 上下
                    heightSize =
                            scaledHeight + textHeight + getPaddingTop() + getPaddingBottom() + iconTextGap;
                } else {
                    // 左右
                    heightSize =
                            Math.max(scaledHeight, textHeight) + getPaddingTop() + getPaddingBottom();
                }
            }
        } else if (specMode == MeasureSpec.EXACTLY) {
            heightSize = specSize;
        } else {
            heightSize = Math.max(desiredHeight, specSize);
        }

        return heightSize;
    }

    /**
     * 测量宽度
     *
     * @param desiredWidth
     * @param measureSpec
     * @return
     */
    private int measureWidth(int desiredWidth, int measureSpec) {
        // Mirrors measureHeight. Side layouts add icon, gap and the full text width, so icon 24,
        // text 80, padding 8+8 and gap 4 give 124. Top and bottom layouts take the wider of icon
        // and text plus padding. The full text is measured, not displayText.
        int widthSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // 如果没有写死 width，则需要按照自身实际需要来设置宽度
        if (specMode == MeasureSpec.AT_MOST) {
            // 如果是自适应 iconWidth
            if (!iconZoom && TextUtils.isEmpty(getText())) {
                widthSize = getIconWidth();
            } else {
                if (iconType == 1 || iconType == 3) {
                    // 左右
                    widthSize = (int)(scaledWidth + textPaint.measureText(text.toString())) + getPaddingLeft()
                            + getPaddingRight() + iconTextGap;
                } else {
                    // 上下
                    widthSize = (int)Math.max(scaledWidth, textPaint.measureText(text.toString()))
                            + getPaddingRight() + getPaddingLeft();
                }
            }
        } else if (specMode == MeasureSpec.EXACTLY) {
            widthSize = specSize;
        } else {
            widthSize = Math.max(desiredWidth, specSize);
        }

        return widthSize;
    }

    /**
     * 设置图标的drawable
     *
     * @param drawable
     */
    private void setIconDrawable(@Nullable Drawable drawable) {
        // A null drawable clears the icon, after which onDraw falls back to plain text drawing.
        if (drawable == null) {
            iconBitmap = null;
        } else {
            iconBitmap = drawableToBitmap(drawable);
        }
        updateIconSize();
        requestLayout();
    }

    /**
     * 更新图标的尺寸
     */
    private void updateIconSize() {
        // 如果是自适应 iconHeight
        if (!iconZoom && TextUtils.isEmpty(getText())) {
            // An icon-only, non-zoomed button draws the bitmap at its own size, so getIcon's scale
            // is 1. Otherwise the configured default size is used. The decision uses the text at
            // this moment, and later text changes do not call this.
            scaledWidth = getIconWidth();
            scaledHeight = getIconHeight();
        } else {
            scaledWidth = iconWidthDefault;
            scaledHeight = iconHeightDefault;
        }
    }

    @Nullable
    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    @Override
    protected void initStyle() {
        // Caches the text for measuring and drawing. An iconResId of −1 means the attribute was
        // absent, and the bitmap then stays null.
        text = getText();
        if (iconResId != -1) {
            iconBitmap = drawableToBitmap(getContext(), iconResId);
        }
        updateIconSize();
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HUIIconButton);

        // A default of 0 matches no layout branch.
        iconType = a.getInt(R.styleable.HUIIconButton_hui_btn_icon_button_type, 0);
        iconResId = a.getResourceId(R.styleable.HUIIconButton_hui_btn_icon_drawable, -1);
        iconZoom = a.getBoolean(R.styleable.HUIIconButton_hui_btn_icon_zoom, false);

        iconWidthDefault = a.getDimensionPixelSize(R.styleable.HUIIconButton_hui_btn_iconWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));

        iconHeightDefault = a.getDimensionPixelSize(R.styleable.HUIIconButton_hui_btn_iconHeight,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));

        iconTextGap = a.getDimensionPixelSize(R.styleable.HUIIconButton_hui_btn_marginText, 0);

        // Without the attribute, the text colour comes from the neutral level 2 colour of the
        // shared HuiManager colour manager.
        setTextColorWithState(a.getColor(R.styleable.HUIIconButton_hui_btn_primaryTextColor,
                HuiManager.getInstance(context).getColorManager().getNeutralAlpha(NeutralLevel.NEUTRAL2)));

        a.recycle();
    }

    @Override
    protected void applyStyle() {}

    /**
     * 绘制图标
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.getSaveCount();
        canvas.save();
        // draw Icon
        Bitmap tmpBitmap = getIcon();


        // With an icon, the icon and text are drawn here; without one, super.onDraw draws the
        // text as a plain button does.
        if (tmpBitmap != null) {
            // The same textPaint draws both icon and text.
            int[] rect = computeIconBounds(tmpBitmap);

            // 禁用态与按下态降低透明度
            if (!isEnabled()) {
                // The 0x66 alpha (40%) applies to the icon only. setColor below replaces the
                // paint's alpha, so the text takes its alpha from the current state colour.
                textPaint.setAlpha(0x66);
            } else if (isPressed()) {
                textPaint.setAlpha(0x66);
            } else if (isEnabled() && !isPressed()) {
                textPaint.setAlpha(255);
            }

            canvas.drawBitmap(tmpBitmap, rect[0], rect[1], textPaint);
            // draw text
            if (!TextUtils.isEmpty(text)) {
                textPaint.setColor(getCurrentTextColor());
                // displayText is used only after updateEllipsis has measured the current text.
                // Before that the full text is drawn.
                String shown = (textMeasured && displayText != null) ? displayText : text.toString();
                canvas.drawText(shown, rect[2], rect[3], textPaint);
            }
        } else {
            // With no icon, TextView draws the text in the normal way.
            super.onDraw(canvas);
        }

        canvas.restoreToCount(saved);

        // Reassigns the colour list from the three colour fields after every frame.
        setTextColor(getTextColorStateList());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // textPaint follows the TextView's text size and colour. It must be synced before
        // measureHeight reads its ascent and descent.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        textHeight = (int)(textPaint.descent() - textPaint.ascent());

        // measure决定控件的大小
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int height = measureHeight(desiredHeight, heightMeasureSpec);
        int width = measureWidth(desiredWidth, widthMeasureSpec);
        setMeasuredDimension(width, height);

        // Runs after setMeasuredDimension so that the ellipsis uses the final width.
        updateEllipsis(text, width);
    }

    /**
     * 文本更新后，保存更新后的文本，并且更新文本测量信息
     *
     * @param text 改变后的文本
     * @param start 文本改变的起始位置
     * @param lengthBefore 被替换部分的原长度
     * @param lengthAfter 替换后部分的长度
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // 更新了text，那么就需要同时更新sequence
        if (text.equals(this.text)) return;

        this.text = text;
        // Clearing the flag makes the next onMeasure recompute textWidth and displayText for the
        // new text.
        this.textMeasured = false;
    }

    /**
     * set bottom icon by res id
     */
    public void setBottomIcon(@DrawableRes int iconResId) {
        // Type and bitmap are set before updateIconSize so that size and layout use the new icon.
        // requestLayout then triggers a measure. textMeasured is not cleared, so an earlier
        // displayText is kept.
        iconType = 4;
        iconBitmap = drawableToBitmap(getContext(), iconResId);
        updateIconSize();
        requestLayout();
    }

    /**
     * 设置icon展示在文字左侧 by res id
     */
    public void setLeftIcon(@DrawableRes int iconResId) {
        // Same sequence as setBottomIcon, with the icon placed left of the text.
        iconType = 1;
        iconBitmap = drawableToBitmap(getContext(), iconResId);
        updateIconSize();
        requestLayout();
    }

    /**
     * 设置icon展示在文字右侧 by res id
     */
    public void setRightIcon(@DrawableRes int iconResId) {
        // Same sequence as setBottomIcon, with the icon placed right of the text.
        iconType = 3;
        iconBitmap = drawableToBitmap(getContext(), iconResId);
        updateIconSize();
        requestLayout();
    }

    /**
     * 设置icon展示在文字上侧 by res id
     */
    public void setTopIcon(@DrawableRes int iconResId) {
        // Same sequence as setBottomIcon, with the icon placed above the text.
        iconType = 2;
        iconBitmap = drawableToBitmap(getContext(), iconResId);
        updateIconSize();
        requestLayout();
    }

    public void setBottomIcon(@Nullable Drawable drawable) {
        iconType = 4;
        // The type must be set before setIconDrawable, because its requestLayout leads to
        // measuring with the new type.
        setIconDrawable(drawable);
    }

    public void setLeftIcon(@Nullable Drawable drawable) {
        iconType = 1;
        setIconDrawable(drawable);
    }

    public void setRightIcon(@Nullable Drawable drawable) {
        iconType = 3;
        setIconDrawable(drawable);
    }

    public void setTopIcon(@Nullable Drawable drawable) {
        iconType = 2;
        setIconDrawable(drawable);
    }
}
