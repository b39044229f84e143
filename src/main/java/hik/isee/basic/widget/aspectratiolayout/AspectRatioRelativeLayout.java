/*
 * A RelativeLayout whose width or height is computed from the other side using an XML aspect
 * ratio. The ratio is read once in the constructor; every onMeasure refills the reused spec pair
 * from the parent, passes it with the layout params and padding to AspectRatioHelper, and then
 * lets RelativeLayout measure with the possibly rewritten spec, so the relative rules are resolved
 * inside the derived size.
 */
package hik.isee.basic.widget.aspectratiolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.isee.basic.R;

/**
 * 宽高比布局
 * 需要配合{@link R.styleable#AspectRatioLayout_layout_aspectRatio layout_aspectRatio}来使用
 * 默认为0无宽高比
 * 注意：只支持{@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT wrap_content}和{@link android.view.ViewGroup.LayoutParams#MATCH_PARENT match_parent}两种方式
 * 其中一个值必须设置为wrap_content, 严禁两个值都设置为wrap_content或者两个值都是确定值
 *
 * @example 设置布局ratio = 2.3
 * <pre>
 *  宽度匹配父容器，高度根据宽高比计算得到
 *  <hik.isee.basic.widget.aspectratiolayout.AspectRatioFrameLayout
 *      android:layout_width="match_parent"
 *      android:layout_height="wrap_content"
 *      app:layout_aspectRatio="2.3" />
 *
 *  高度匹配父容器，宽度根据宽高比计算得到
 *  <hik.isee.basic.widget.aspectratiolayout.AspectRatioFrameLayout
 *      android:layout_width="wrap_content"
 *      android:layout_height="match_parent"
 *      app:layout_aspectRatio="2.3" />
 * </pre>
 */
public class AspectRatioRelativeLayout extends RelativeLayout {

    /**
     * 保存即将被设置的measure specs
     */
    private final AspectRatioHelper.MeasureSpecPair measureSpecs = new AspectRatioHelper.MeasureSpecPair();

    /**
     * Zero or negative values leave measuring unchanged; only readAttributes assigns this.
     */
    private float aspectRatio = AspectRatioHelper.ASPECT_RATIO_NONE;

    public AspectRatioRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructor paths end here, so the ratio is always read once.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout);
        // An absent attribute gives 0, which disables the adjustment.
        aspectRatio = a.getFloat(R.styleable.AspectRatioLayout_layout_aspectRatio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureSpecs.widthSpec = widthMeasureSpec;
        // Reset from the parent on each pass since the previous pass may have replaced one of
        // them.
        measureSpecs.heightSpec = heightMeasureSpec;

        // A layout_height of 0 counts like wrap_content, so a 0dp height is also derived from the
        // width; if getLayoutParams returns null the specs pass through unchanged.
        AspectRatioHelper.applyAspectRatio(
                measureSpecs, aspectRatio, getLayoutParams(),
                getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom()
        );

        // RelativeLayout sees an EXACTLY spec on the derived side.
        super.onMeasure(measureSpecs.widthSpec, measureSpecs.heightSpec);
    }
}
