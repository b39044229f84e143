/*
 * Computes the ratio-driven measure specs shared by the aspect-ratio layouts: from the parent's
 * specs, the ratio and the view's layout params it derives one side from the other and writes it
 * back into the caller's MeasureSpecPair as EXACTLY. Height is checked first, so if both sides are
 * wrap_content or 0 the height follows the width.
 */
package hik.isee.basic.widget.aspectratiolayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AspectRatioHelper {

    public static final float ASPECT_RATIO_NONE = 0f;

    /**
     * 计算宽高比布局measure specs
     *
     * @param specs       保存即将被设置的measure specs
     * @param aspectRatio 宽高比例数值
     * @param params      宽高比布局宽高参数配置
     */
    public static void applyAspectRatio(
            @NonNull AspectRatioHelper.MeasureSpecPair specs, float aspectRatio,
            @Nullable ViewGroup.LayoutParams params, int paddingWidth, int paddingHeight
    ) {
        if (aspectRatio <= ASPECT_RATIO_NONE || params == null) return; // 如果没有配置宽高比或者没有宽高数值直接复用传入值

        if (isWrapOrZero(params.height)) { // 如果高度为wrap_content或0，重新计算适合宽高比的高度
            // Example: width spec size 1080, padding 40 and 20, ratio 2.3 gives 1040 / 2.3 + 20,
            // truncated to 472.
            int height = (int) ((View.MeasureSpec.getSize(specs.widthSpec) - paddingWidth) / aspectRatio + paddingHeight);

            // resolveSize fits the result to the parent's spec: AT_MOST caps it, EXACTLY replaces
            // it.
            specs.heightSpec = View.MeasureSpec.makeMeasureSpec(View.resolveSize(height, specs.heightSpec), View.MeasureSpec.EXACTLY);
        } else if (isWrapOrZero(params.width)) { // 如果宽度为wrap_content或0，重新计算适合宽高比的宽度
            int width = (int) ((View.MeasureSpec.getSize(specs.heightSpec) - paddingHeight) * aspectRatio + paddingWidth);

            specs.widthSpec = View.MeasureSpec.makeMeasureSpec(View.resolveSize(width, specs.widthSpec), View.MeasureSpec.EXACTLY);
        }
    }

    /**
     * 判断一个View的宽或高是否为wrap_content或0
     *
     * @param dimension 宽或者高的数值
     */
    private static boolean isWrapOrZero(int dimension) {
        return dimension == 0 || dimension == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static class MeasureSpecPair {
        public int widthSpec;
        public int heightSpec;
    }
}
