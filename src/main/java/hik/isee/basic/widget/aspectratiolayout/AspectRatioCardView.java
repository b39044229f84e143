/*
 * A CardView that keeps a fixed width-to-height ratio. Each measure pass copies the parent's
 * measure specs into a reused MeasureSpecPair, lets AspectRatioHelper replace one side with a size
 * derived from the other using the layout params and padding, and then hands the result to
 * CardView's own measuring. The ratio is read once from XML during construction, so the
 * constructors must all reach the three-argument form.
 */
package hik.isee.basic.widget.aspectratiolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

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
public class AspectRatioCardView extends CardView {

    /**
     * 保存即将被设置的measure specs
     */
    private final AspectRatioHelper.MeasureSpecPair measureSpecs = new AspectRatioHelper.MeasureSpecPair();

    /**
     * Stays 0, meaning no ratio and untouched specs, unless the XML attribute supplies a value; it
     * is assigned only in readAttributes.
     */
    private float aspectRatio = AspectRatioHelper.ASPECT_RATIO_NONE;

    public AspectRatioCardView(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so the array holds only defaults and
        // the ratio stays 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout);
        aspectRatio = a.getFloat(R.styleable.AspectRatioLayout_layout_aspectRatio, 0f);
        // The TypedArray returns to the shared pool here and must not be read afterwards.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Refilled on every pass because the helper overwrites one spec in place and the holder is
        // reused instead of allocated per measure.
        measureSpecs.widthSpec = widthMeasureSpec;
        measureSpecs.heightSpec = heightMeasureSpec;

        AspectRatioHelper.applyAspectRatio(
                measureSpecs, aspectRatio, getLayoutParams(),
                getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom()
        );

        super.onMeasure(measureSpecs.widthSpec, measureSpecs.heightSpec);
    }
}
