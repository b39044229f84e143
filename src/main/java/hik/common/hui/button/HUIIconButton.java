/*
 * Paints an icon and one line of text with its own Paint, placing the icon below, above, right of
 * or left of the text as textAlign selects. setup reads the attributes and copies the TextView
 * text size and colour into that paint. onMeasure sizes the view from icon size, text width,
 * margin and padding in AT_MOST mode, then calls updateDrawnText. updateDrawnText measures the
 * text once per change and, for vertical layouts, shortens it with "...". onDraw picks the
 * positions through computeDrawPositions, fades the paint when disabled or pressed, and draws the
 * icon and drawnText. It never calls super.onDraw, and it draws text only when an icon exists.
 */
package hik.common.hui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.button.widget.BaseHUIButton;

/**
 * 带icon的按钮，支持指定按钮按下颜色、icon、text等，组件支持属性参数请参考
 * <pre class="prettyprint">
 * {@link BaseHUIButton}
 * {
 *    hui_button_icon，设置按钮图标
 *    hui_button_iconWidth，设置图标宽度
 *    hui_button_iconHeight，设置图标高度
 *    hui_button_marginText，设置图标及文字之间间距
 *    hui_button_primaryTextColor，设置文字颜色，默认灰色 0xFF505050
 *    hui_button_textAlign，设置图标相对文字位置，可选 bottom、right、top 和 left
 * }
 * </pre>
 */
@SuppressLint("AppCompatCustomView")
@Deprecated
public class HUIIconButton extends HUIButton {
    /** 按钮图标*/
    private Bitmap icon;
    /** 按钮图标宽度，0 为原始*/
    private int iconWidth;
    /** 按钮图标高度，0 为原始*/
    private int iconHeight;
    /** 按钮的文字*/
    private CharSequence text;
    /** 文字与图标的间距*/
    private int marginText;
    /** 图标相对文字位置：0 图标在下，1 图标在上，2 图标在右，3 图标在左*/
    private int textAlign;
    /** 绘制的文字*/
    private String drawnText;
    /** 文字宽度*/
    private float textWidth;
    /** 高度，用于设置文字在中间*/
    private int textHeight;
    /** 单个字符平均宽度*/
    private float charWidth;
    /** 是否已测量文字*/
    private boolean textMeasured = false;

    /**
     * Used for both the icon and the text, so the alpha set in onDraw fades both. Its text size
     * and colour come from setup and setPrimaryTextColor.
     */
    private Paint paint = new Paint();

    public HUIIconButton(Context context) {
        // Both shorter constructors delegate down to the three-argument one, so setup always runs.
        this(context, null);
    }

    public HUIIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * 根据指定的宽高获取图标
     * 宽高必须大于0，否则按原始尺寸计算
     * @return 调整大小的图片
     */
    private Bitmap getIcon() {
        // Scales each axis separately when both target sizes are non-zero. A 48x48 bitmap with a
        // 24x32 target scales by 0.5 and about 0.67. The scaled copy is created anew on every
        // call.
        if (null == this.icon) {
            return null;
        }
        float bmWidth = this.icon.getWidth();
        float bmHeight = this.icon.getHeight();
        Matrix matrix = new Matrix();
        // 长或者宽有一个没有设置，按原始比例设置
        if (0 != this.iconHeight && 0 != this.iconWidth) {
            float scaleWidth = ((float) this.iconWidth / bmWidth);
            float scaleHeight = ((float) this.iconHeight / bmHeight);
            matrix.postScale(scaleWidth, scaleHeight);
        }

        return Bitmap.createBitmap(icon, 0,
                0, (int) bmWidth, (int) bmHeight, matrix, true);
    }

    /**
     * 图标在文字上方，计算绘制位置
     * @return int[] 返回图标与文字的绘制位置
     */
    private int[] computeIconAboveTextLayout() {
        // Returns {iconX, iconY, textX, textBaseline}. The baseline comes from the text size, not
        // the textHeight field. For example, paddingTop 8, iconHeight 24, marginText 4 and text
        // size 14 put the baseline at 50.
        int[] res = { 0, 0, 0, 0 };
        int textHeight = (int) getTextSize();

        int x = (getMeasuredWidth() - iconWidth) / 2;
        int y = getPaddingTop();

        // Point(x,y)为图标绘制的左上点坐标。图标和文字一起,计算出文字左上点坐标
        res[0] = x;
        res[1] = y;

        // Text is centred on the full measured width: width 100 and textWidth 40 start it at 30.
        int xText = (int) (getMeasuredWidth() - textWidth) / 2;
        int yText = y + marginText + iconHeight + textHeight;

        res[2] = xText;
        res[3] = yText;
        return res;
    }

    /**
     * 图标在文字右方，计算绘制位置
     * @return int[] 返回图标与文字的绘制位置
     */
    private int[] computeIconRightOfTextLayout() {
        int[] res = { 0, 0, 0, 0};

        int x, y;
        // The icon follows the text and the margin: paddingLeft 8, textWidth 60 and margin 4 place
        // it at x 72. It is centred vertically.
        x = getPaddingLeft() + (int) textWidth + marginText;
        y = (getMeasuredHeight() - iconHeight) / 2;

        res[0] = x;
        res[1] = y;

        x = getPaddingLeft();
        // Subtracting the negative ascent moves from the top of the centered text box down to its
        // baseline. For example, height 48, textHeight 20 and ascent -15 give 29.
        y = (int) ((getMeasuredHeight() - textHeight) / 2 - paint.ascent());
        res[2] = x;
        res[3] = y;
        return res;
    }

    /**
     * 图标在文字左方，计算绘制位置
     * @return int[] 返回图标与文字的绘制位置
     */
    private int[] computeIconLeftOfTextLayout() {
        int[] res = { 0, 0, 0, 0};

        int x, y;
        x = getPaddingLeft();
        y = (getMeasuredHeight() - iconHeight) / 2;

        res[0] = x;
        res[1] = y;

        // The text starts after the icon and the margin; its baseline is computed the same way as
        // in the right-hand layout.
        x = getPaddingLeft() + iconWidth + marginText;
        y = (int) ((getMeasuredHeight() - textHeight) / 2 - paint.ascent());
        res[2] = x;
        res[3] = y;
        return res;
    }

    /**
     * 图标在文字下方，计算绘制位置
     * @return int[] 返回图标与文字的绘制位置
     */
    private int[] computeIconBelowTextLayout() {
        int[] res = { 0, 0, 0, 0 };

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int x = (measuredWidth - iconWidth) / 2;
        // The icon sits on the bottom padding. Height 80, icon 24 and paddingBottom 8 give y 48,
        // and marginText 4 puts the text baseline at 44, just above the icon.
        int y = measuredHeight - iconHeight - getPaddingBottom();

        int xText = (int) (measuredWidth - this.textWidth) / 2;
        int yText = y - marginText;

        res[0] = x;
        res[1] = y;
        res[2] = xText;
        res[3] = yText;
        return res;
    }

    /**
     * 文字过长根据按钮宽度裁剪
     * @param cs 按钮文字
     * @param width 按钮宽度
     */
    private void updateDrawnText(CharSequence cs, int width) {
        // Works at most once until onTextChanged clears textMeasured. With no icon it returns
        // before setting the flag, so a later measure after setIcon still computes the text.
        Bitmap icon = getIcon();
        if(null == icon || textMeasured){
            return;
        }
        textMeasured = true;
        // Empty text gives zero widths.
        if(TextUtils.isEmpty(cs)){
            textWidth = 0;
            charWidth = 0;
            return;
        }

        // 文字过长裁剪
        if(textAlign == 0 || textAlign == 1){
            // Truncates when the text exceeds the width by more than one average character.
            // Example: 20 characters measuring 200 in width 100 give charWidth 10; 200 > 110, so
            // len is 10, then 9, and drawnText is the first 9 characters plus "...". It is
            // measured again afterwards.
            textWidth = paint.measureText(cs.toString());
            charWidth = textWidth / cs.length();
            if(textWidth > width + charWidth){
                int len = (int) (width / charWidth);
                if(len > 1){
                    len--;
                }
                drawnText = cs.subSequence(0, len) + "...";
            }else{
                drawnText = cs.toString();
            }
            textWidth = paint.measureText(drawnText);
        }else if(textAlign == 2 || textAlign == 3){
            // Horizontal layouts keep the full text with no truncation.
            textWidth = paint.measureText(cs.toString());
            charWidth = textWidth / cs.length();
            drawnText = cs.toString();
        }
    }

    /**
     * 计算图标及文字绘制位置
     * @param bitmap 按钮图片
     * @return int[] 绘制位置
     */
    private int[] computeDrawPositions(Bitmap bitmap) {
        // A null bitmap yields all zeros. A textAlign outside 0 to 3 leaves all four positions at
        // 0.
        int[] res = { 0, 0, 0, 0 };
        if (null == bitmap) {
            return res;
        }

        if (TextUtils.isEmpty(this.text)) {
            // 文字为空居中显示
            res[0] = (getMeasuredWidth() - iconWidth) / 2;
            res[1] = (getMeasuredHeight() - iconHeight) / 2;
        } else if (1 == textAlign) {
            res = computeIconAboveTextLayout();
        } else if (0 == textAlign) {
            res = computeIconBelowTextLayout();
        } else if (3 == textAlign) {
            res = computeIconLeftOfTextLayout();
        } else if (2 == textAlign) {
            res = computeIconRightOfTextLayout();
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        canvas.save();
        Bitmap bitmap = getIcon();
        if (null != bitmap) {
            int[] position = computeDrawPositions(bitmap);
            // The three branches cover every state. Disabled or pressed draws at 0x66; enabled and
            // not pressed draws at 0xFF.
            if (!isEnabled()) {
                paint.setAlpha(0x66);
            } else if (isEnabled() && isPressed()){
                paint.setAlpha(0x66);
            } else if (isEnabled() && !isPressed()){
                paint.setAlpha(0xFF);
            }
            canvas.drawBitmap(bitmap, position[0], position[1], paint);
            // drawnText is set only by updateDrawnText, so no text is drawn until a measure pass
            // has run with an icon present.
            if (!TextUtils.isEmpty(drawnText)){
                canvas.drawText(drawnText, position[2], position[3], paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * 计算按钮高度，按钮作为容器内容为文字和图标
     * @param suggestHeight 按钮建议高度
     * @param heightMeasureSpec 高度 SpecMode
     * @return 按钮实际高度
     */
    private int measureHeight(int suggestHeight, int heightMeasureSpec) {
        // UNSPECIFIED takes the larger of the suggestion and the spec size, and EXACTLY takes the
        // spec size. AT_MOST is computed from the content alone. For a vertical layout with
        // textHeight 19, padding 8 and 8, icon 24 and margin 4 it gives 63. For a horizontal
        // layout it gives max(24, 19) + 16 = 40.
        int measureHeight = suggestHeight;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (specMode) {
            // UNSPECIFIED mode，suggestSize 作为建议值
            case MeasureSpec.UNSPECIFIED:
                measureHeight = suggestHeight > specSize ? suggestHeight : specSize;
                break;
            case MeasureSpec.EXACTLY:
                measureHeight = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST 按图标和文字内容计算高度
                int contentHeight;
                // The text height is the full ascent-to-descent span of the paint's current text
                // size.
                textHeight = (int) (-paint.ascent() + paint.descent());
                // 垂直内容为图标与文字上下排列
                if(textAlign == 0 || textAlign == 1){
                    contentHeight = textHeight + getPaddingTop() + getPaddingBottom() + iconHeight;
                    measureHeight = contentHeight + marginText;
                }else{
                    // 水平内容为文字左图标右或文字右图标左
                    contentHeight = Math.max(iconHeight, textHeight) + getPaddingTop() + getPaddingBottom();
                    measureHeight = contentHeight;
                }
                break;
            default:
                break;
        }

        return measureHeight;
    }

    /**
     * 计算按钮宽度，按钮作为容器内容为文字和图标
     * @param suggestWidth 按钮建议宽度
     * @param widthMeasureSpec 宽度 SpecMode
     * @return 按钮实际宽度
     */
    private int measureWidth(int suggestWidth, int widthMeasureSpec) {
        // In AT_MOST, a horizontal layout adds icon, text, both paddings and the margin: 24 + 60 +
        // 8 + 8 + 4 = 104. A vertical layout takes the wider of icon and text plus both paddings.
        // The text must be non-null here.
        int measureWidth = suggestWidth;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specMode) {
            // UNSPECIFIED mode，suggestSize 作为建议值
            case MeasureSpec.UNSPECIFIED:
                measureWidth = suggestWidth > specSize ? suggestWidth : specSize;
                break;
            case MeasureSpec.EXACTLY:
                measureWidth = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST 按图标和文字内容计算宽度
                int contentWidth;
                if(textAlign == 2 || textAlign == 3){
                    contentWidth = (int) (iconWidth + paint.measureText(text.toString())) + getPaddingLeft() + getPaddingRight();
                    measureWidth = contentWidth + marginText;
                }else{
                    contentWidth = (int) Math.max(iconWidth, (paint.measureText(text.toString()))) + getPaddingRight();
                    measureWidth = contentWidth + getPaddingLeft();
                }
                break;
            default:
                break;
        }

        return measureWidth;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.TextView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call runs first. setMeasuredDimension below then replaces its result with the
        // content-based size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed before the size helpers run, so any change to the paint's text size is picked
        // up.
        textHeight = (int) (-paint.ascent() + paint.descent());

        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();

        int measureWidth = measureWidth(minimumWidth, widthMeasureSpec);
        int measureHeight = measureHeight(minimumHeight, heightMeasureSpec);

        setMeasuredDimension(measureWidth, measureHeight);
        // Truncation uses the final measured width, padding included.
        updateDrawnText(text, measureWidth);
    }

    /**
     * 设置文字
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // Setting the same text again keeps the cached drawnText.
        if(text.equals(this.text)){
            return;
        }
        this.text = text;
        // The next measure recomputes drawnText and textWidth.
        textMeasured = false;
    }

    /**
     * 设置图标
     * @param bitmap 图标
     */
    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
        // A new measure sets the drawn text, which is only measured while there is an icon.
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置图标
     * @param resId 图标 res id
     */
    public void setIcon(int resId) {
        this.icon = BaseHUIButton.drawableToBitmap(this.getContext(), resId);
        // Same as the bitmap overload: a relayout so that drawnText is computed for the new icon.
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置图标与文字间距，单位 px
     * @param margin 间距
     */
    public void setMarginText(int margin) {
        this.marginText = margin;
        // Only redraws, so a size measured in AT_MOST mode keeps the old margin until the next
        // layout.
        postInvalidate();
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
        // Pressed text keeps the RGB at alpha 102; disabled text is black at alpha 102
        // (0x66000000).
        pressedTextColor = Color.argb(102, red, green, blue);

        unableTextColor = Color.argb(102, 0, 0, 0);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
        // onDraw draws the text with this paint, not with the text colors.
        paint.setColor(getCurrentTextColor());
    }

    protected void setup(AttributeSet attrs) {
        Context context = this.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.huiiconbutton);

        int resId = a.getResourceId(R.styleable.huiiconbutton_hui_button_icon, 0);
        // A resource id of 0 means there is no icon attribute.
        if (0 != resId) {
            this.icon = BaseHUIButton.drawableToBitmap(context, resId);
        }

        iconWidth = a.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_iconWidth,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        iconHeight = a.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_iconHeight,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        marginText = a.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_marginText,
                0);
        // Defaults to 0, which puts the icon below the text.
        textAlign = a.getInt(R.styleable.huiiconbutton_hui_button_textAlign,
                0);

        int primaryTextColor = a.getColor(R.styleable.huiiconbutton_hui_button_primaryTextColor,
                0xFF505050);
        setPrimaryTextColor(primaryTextColor);
        a.recycle();

        // Seeds the cached text from the TextView so that onTextChanged compares against it. The
        // paint takes the TextView text size in px, so measurements match the set font size.
        text = getText();
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
    }
}
