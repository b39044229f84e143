/*
 * Draws a round floating button: a rounded background whose three state colours come from one base
 * colour, with a bitmap icon centred on top. initAttributes reads the icon, the target icon size,
 * the elevation and the base colour. initStyle then passes that colour to setPrimaryColor, which
 * derives the pressed and disabled colours and rebuilds the backgrounds, so it relies on
 * initAttributes having run first. onMeasure rebuilds the backgrounds again so their corner radius
 * follows the measured height. onDraw scales the icon on every frame, centres it and draws it
 * before the superclass draws.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import hik.common.hui.button.R;

@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public class HUIFloatingButton extends BaseHUIButton {

    /**
     * image分辨率，宽
     */
    private int iconWidth;
    /**
     * image分辨率，高
     */
    private int iconHeight;

    /**
     * 默认图片(首次)
     */
    private Bitmap icon;

    //paint
    private Paint iconPaint = new Paint();

    /**
     * 基准色值(normal)
     */
    @ColorInt
    private int normalColor;

    /**
     * 基准色值(pressed)
     */
    @ColorInt
    private int pressedColor;
    /**
     * 基准色值(disabled)
     */
    @ColorInt
    private int disabledColor;

    /**
     * 投影区大小
     */
    private int elevation;

    /**
     * 透明度
     * 灰色背景透明度0.4
     */
    private int imageAlpha = 255;

    public HUIFloatingButton(Context context) {
        super(context);
    }

    public HUIFloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        // This button has no text colours, so it returns no colour list.
        return null;
    }

    @Override
    protected void applyStyle() {

    }


    // Scales the stored icon to iconWidth × iconHeight on each call. For example, a 48×48 source
    // with a 24×24 target gives a scale of 0.5 on both axes. If either target is 0, the matrix
    // stays identity and the result keeps the source size. A null icon returns null, and onDraw
    // then skips the icon.
    private Bitmap getIcon() {
        if (icon == null) {
            return null;
        }
        int width = icon.getWidth();
        int height = icon.getHeight();
        // 设置想要的大小
        Matrix matrix = new Matrix();
        if (iconHeight != 0 && iconWidth != 0) {
            // 计算缩放比例
            float scaleWidth = ((float)iconWidth / width);
            float scaleHeight = ((float)iconHeight / height);
            matrix.postScale(scaleWidth, scaleHeight);
        }
        return Bitmap.createBitmap(icon, 0, 0, width, height, matrix, true);
    }

    /**
     * 按当前色值生成各状态的圆形背景
     */
    private void initDefaults() {
        // 创建形状
        GradientDrawable defaultBg = new GradientDrawable();
        defaultBg.setColor(normalColor);
        // A radius of half the height makes the short ends fully round. Before the first measure
        // the height is 0, so the corners are square until onMeasure calls this again.
        defaultBg.setCornerRadius(getMeasuredHeight() / 2f);
        normalBackground = defaultBg;


        //按下态背景
        GradientDrawable pressedBg = new GradientDrawable();
        pressedBg.setColor(pressedColor);
        pressedBg.setCornerRadius(getMeasuredHeight() / 2f);

        pressedBackground = pressedBg;

        GradientDrawable disabledBg = new GradientDrawable();
        disabledBg.setColor(disabledColor);
        disabledBg.setCornerRadius(getMeasuredHeight() / 2f);

        //禁用态背景
        unableBackground = disabledBg;

        // The state list combines the three drawables just assigned, so all three must be set
        // before this call.
        setBackground(getStateListBackgroundDrawable());
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        return createStateListDrawable(normalBackground, pressedBackground, unableBackground);
    }

    @Override
    protected void initStyle() {
        //初始化背景色
        setPrimaryColor(normalColor);

        // View.setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(elevation);
        }


    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HUIFloatingButton);

        int iconIdTemp = a.getResourceId(R.styleable.HUIFloatingButton_hui_btn_fab_drawable, 0);
        if (iconIdTemp != 0) {
            icon = drawableToBitmap(getContext(), iconIdTemp);
        }

        iconWidth = a.getDimensionPixelSize(R.styleable.HUIFloatingButton_hui_btn_fab_icon_width,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        iconHeight = a.getDimensionPixelSize(R.styleable.HUIFloatingButton_hui_btn_fab_icon_height,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        elevation = a.getDimensionPixelSize(R.styleable.HUIFloatingButton_hui_btn_fab_elevation,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_side_length));

        // A colour of 0 (fully transparent) is treated as unset and replaced by the default, so a
        // transparent base colour cannot be chosen here.
        normalColor = a.getColor(R.styleable.HUIFloatingButton_hui_btn_fab_backgroundTint, 0xFFE72528);
        if (0 == normalColor) {
            normalColor = 0xFFE72528;
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.getSaveCount();
        canvas.save();
        // draw icon
        Bitmap tmpBitmap = null;


        // 如果是白色背景，则单独处理下透明度值
        int normalColorTemp = normalColor & 0xFFFFFF;
        // Only the RGB bits are compared, so any alpha with white matches. imageAlpha is assigned
        // only here. For other colours it stays 255, which means the pressed icon is dimmed to
        // 0x66 (40%) only on a white base.
        if (normalColorTemp == 0xFFFFFF) {
            imageAlpha = 0x66;
        }
        tmpBitmap = getIcon();
        if (tmpBitmap != null) {
            int iconWidth = tmpBitmap.getWidth();
            int iconHeight = tmpBitmap.getHeight();

            // The icon is centred in the measured size. For example, height 56 and icon 24 give 16.
            int drawX = (getMeasuredWidth() - iconWidth) / 2;
            int drawY = (getMeasuredHeight() - iconHeight) / 2;

            if (isPressed()) {
                iconPaint.setAlpha(imageAlpha);
            } else {
                iconPaint.setAlpha(255);
            }
            canvas.drawBitmap(tmpBitmap, drawX, drawY, iconPaint);
        }

        // The canvas is restored before super.onDraw, so the superclass paints over the icon with
        // an untransformed canvas.
        canvas.restoreToCount(saved);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilding after super.onMeasure lets the corner radius use the new measured height.
        initDefaults();
    }

    /**
     * set icon
     *
     * @param iconBitmap
     */
    public void setIcon(Bitmap iconBitmap) {
        this.icon = iconBitmap;
        // postInvalidate only redraws, which is enough because the drawn size comes from iconWidth
        // and iconHeight, not from the bitmap.
        postInvalidate();
    }

    /**
     * set primary color
     *
     * @param color
     */
    public void setPrimaryColor(@ColorInt int color) {
        // Color.rgb always yields an opaque colour, so the base colour's alpha is dropped for the
        // pressed and disabled states.
        normalColor = color;
        // 计算color,生成对应的渐变色背景
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        // 如果是白色背景，按下态与禁用态沿用基准色
        int colorTmp = color & 0xFFFFFF;
        // For white, the pressed and disabled colours copy the normalColor field, which now holds
        // the argument.
        if (colorTmp == 0xFFFFFF) {
            pressedColor = normalColor;
            disabledColor = pressedColor;
        } else {
            // Each channel is scaled by 0.9 and truncated. For example, 0x805030 (128, 80, 48)
            // becomes (115, 72, 43). The disabled state uses the same darker colour.
            pressedColor = Color.rgb((int)(red * 0.90), (int)(green * 0.90), (int)(blue * 0.90));
            disabledColor = pressedColor;
        }
        // Rebuilds the three backgrounds and sets them on the view at once, using the current
        // measured height for the radius.
        initDefaults();
    }

    /**
     * set icon by res id
     *
     * @param iconId
     */
    public void setIcon(int iconId) {
        // Unlike setIcon(Bitmap), this converts the resource through the base class before
        // redrawing.
        icon = drawableToBitmap(getContext(), iconId);
        postInvalidate();
    }

}
