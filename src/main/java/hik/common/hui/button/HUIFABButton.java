/*
 * Draws a round floating action button: one bitmap icon centred over the HUIButton background.
 * setup reads the icon and its sizes from the huifabbutton attributes. It then calls
 * setPrimaryColor, which derives the state background colours and the icon alpha used while
 * pressed. Next, setSideLength makes the view a square, round and raised shape. onDraw makes a
 * scaled copy of the icon on every draw, centres it, applies the pressed alpha and only then lets
 * the superclass draw.
 */
package hik.common.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.button.widget.BaseHUIButton;

/**
 * FAB 按钮，直接继承自 {@link HUIButton}，支持 FAB 相关属性，具体参考
 * <pre class="prettyprint">
 * {@link BaseHUIButton}
 * {
 *    hui_button_icon，设置 FabButton 图标
 *    hui_button_iconWidth，设置 FabButton 图标宽
 *    hui_button_iconHeight，设置 FabButton 图标高
 *    hui_button_sideLength，设置 FabButton 图标正方边长
 * }
 * </pre>
 */
@Deprecated
public class HUIFABButton extends HUIButton{
    /**
     * Source bitmap as set; getIcon derives the scaled copy that is drawn.
     */
    private Bitmap icon;
    private int iconWidth;
    private int iconHeight;
    private int sideLength;
    private Paint paint = new Paint();
    /** 按下时图标透明度*/
    private int alpha = 0xFF;

    public HUIFABButton(Context context) {
        super(context);
    }

    public HUIFABButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIFABButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    /**
     * Returns null when no icon is set. With iconWidth and iconHeight both non-zero, each axis is
     * scaled independently: a 96x48 bitmap with a 48x48 target scales by 0.5 and 1.0. If either
     * size is 0, the matrix stays identity and the icon keeps its original size.
     */
    private Bitmap getIcon() {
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

    /* (non-Javadoc)
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the recorded count leaves the canvas state as it was for the superclass
        // drawing below.
        int saveCount = canvas.getSaveCount();
        canvas.save();

        Bitmap bitmap = getIcon();
        if (null != bitmap) {
            // Integer halves centre the scaled icon; in a 56 px view a 24 px icon is drawn at
            // 16,16.
            int xIcon = (getMeasuredWidth() - bitmap.getWidth()) / 2;
            int yIcon = (getMeasuredHeight() - bitmap.getHeight()) / 2;
            // While pressed the icon uses the alpha chosen in setPrimaryColor: 0x66 on a white
            // fill, 0xFF otherwise.
            if (isPressed()){
                paint.setAlpha(alpha);
            } else {
                paint.setAlpha(255);
            }
            canvas.drawBitmap(bitmap, xIcon, yIcon, paint);
        }

        canvas.restoreToCount(saveCount);

        // Whatever the superclass onDraw paints lands on top of the icon.
        super.onDraw(canvas);
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
        // The icon does not change the view size, so only a redraw is requested; postInvalidate
        // may be called from any thread.
        postInvalidate();
    }

    public void setIcon(int resId) {
        this.icon = BaseHUIButton.drawableToBitmap(this.getContext(), resId);
        postInvalidate();
    }

    /**
     * 指定按钮主色调
     *
     * @param primaryColor 主色调
     */
    public void setPrimaryColor(@ColorInt int primaryColor) {
        //根据 primaryColor 推荐 NormalBackgroundColor ,pressedBackgroundColor, unableBackgroundColor
        int red = (primaryColor >> 16) & 0xFF;
        int green = (primaryColor >> 8) & 0xFF;
        int blue = (primaryColor) & 0xFF;
        //若 primaryColor 为白色则指定 pressedBackgroundColor
        if ((primaryColor & 0x00FFFFFF) == 0x00FFFFFF){
            normalBackgroundColor = primaryColor;
            pressedBackgroundColor = primaryColor;
            unableBackgroundColor = primaryColor;
            alpha = 0X66;
        } else {
            alpha = 0XFF;
            normalBackgroundColor = primaryColor;
            // Pressed and disabled fills scale each channel to 90 percent, truncated, and become
            // opaque. 0xFFE72528 gives 0xFFCF2124 (231 to 207, 37 to 33, 40 to 36).
            pressedBackgroundColor= Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
            unableBackgroundColor = Color.rgb((int) (red * 0.9), (int) (green * 0.9), (int) (blue * 0.9));
        }
        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    /**
     * 设置按钮边长，圆角按钮世宽高相等，即整圆
     *
     * @param sideLength 边长
     */
    public void setSideLength(int sideLength) {
        // Equal width and height plus setRound make a full circle.
        this.sideLength = sideLength;
        setWidth(this.sideLength);
        setHeight(this.sideLength);
        setRound(true);

        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(15f);
        }
    }


    protected void setup(AttributeSet attrs) {
        Context context = this.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.huifabbutton);

        // A resource id of 0 means the attribute is absent, and the icon stays unset.
        int resId = a.getResourceId(R.styleable.huifabbutton_hui_button_icon, 0);
        if (0 != resId) {
            this.icon = BaseHUIButton.drawableToBitmap(context, resId);
            paint.setStyle(Paint.Style.STROKE);
        }

        // Icon width, icon height and side length fall back to the button dimension resources.
        iconWidth = a.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_iconWidth,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        iconHeight = a.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_iconHeight,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        sideLength = a.getDimensionPixelSize(R.styleable.huifabbutton_hui_button_sideLength,
                context.getResources().getDimensionPixelSize(R.dimen.hui_button_side_length));
        // When no background colour has been set yet (still 0), 0xFFE72528 becomes the primary
        // colour.
        if (normalBackgroundColor == 0){
            normalBackgroundColor = 0xFFE72528;
        }

        a.recycle();
        // The colours are applied first; then the size, shape and elevation.
        setPrimaryColor(normalBackgroundColor);
        setSideLength(sideLength);
    }
}
