/*
 * ViewPager.PageTransformer that stacks pages as cards. Every page gets a position-based scale, a
 * translation that keeps it over the current page, a vertical drop and an alpha. Pages at or right
 * of the current one may also get rotation and alpha effects, selected by effect codes in the
 * Builder, plus an optional extra transformer. The Builder holds every parameter and is read again
 * on each transformPage call.
 */
package hik.bussiness.isms.dmphone.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;

import hik.common.isms.basic.widget.cardpager.ExtraPageTransformer;

import java.util.Set;
import java.util.TreeSet;

public class CardPageTransformer implements ViewPager.PageTransformer {
    private Builder builder;

    private CardPageTransformer(Builder builder) {
        this.builder = builder;
    }

    /**
     * 创建该类的建造类
     */
    public static CardPageTransformer.Builder createBuilder() {
        return new Builder();
    }

    @Override
    public void transformPage(View page, float position) {
        if (page == null) {
            return;
        }
        // Position 0 is the current page and positive values lie to its right. Only these pages
        // stay clickable, so a tap lands on the visible card and not on the cards stacked behind
        // it.
        if (position >= 0) {
            //当前视图或者右边视图
            applyCardTransform(page, position);
            //自定义效果 background alpha rotation
            // 99: 无背景, 98: 旋转, 97: 透明
            if (!builder.effects.contains(99)) {
                // Both the rotation and the alpha effect are skipped whenever 99 is in the set,
                // even if 98 or 97 were added with it.
                if (builder.effects.contains(98)) {
                    // With the default rotation of -45, a page at position 1 turns -45 degrees and
                    // one at position 0.5 turns -22.5.
                    page.setRotation(builder.rotation * Math.abs(position));
                    int width = page.getWidth();
                    width = width > 0 ? width : ScreenUtils.getScreenWidth();
                    // This replaces the translation set in applyCardTransform. The division is
                    // integer, so width 1000 at position 0.5 gives 333 * 0.5 = 166.5 px.
                    page.setTranslationX((width / 3) * position);
                }
                if (builder.effects.contains(97)) {
                    // Alpha falls linearly from builder.alpha at position 0 to 0 at position 1,
                    // overriding the alpha set in applyCardTransform.
                    page.setAlpha(builder.alpha - (builder.alpha * Math.abs(position)));
                }
            }

            //自定义动画
            if (builder.extraTransformer != null) {
                // This runs after the built-in effects, so the extra transformer can override any
                // property set above.
                builder.extraTransformer.transformPage(page, position);
            }
            page.setClickable(true);
        } else {
            //左边视图
            applyCardTransform(page, position);
            // Left pages still get the card transform but never the extra effects or the extra
            // transformer.
            page.setClickable(false);
        }
    }

    /**
     * 卡片模式  滚动视差
     */
    private void applyCardTransform(View view, float position) {
        //item 宽度
        int width = view.getWidth();
        // getWidth() is 0 before layout, so ScreenUtils.getScreenWidth() is used instead.
        width = width <= 0 ? ScreenUtils.getScreenWidth() : width;
        // Example: width 1000, scaleOffset 40 and position 1 give (1000 + 40) / 1000 = 1.04;
        // position -1 gives 0.96.
        float scaleFactor = (width + builder.scaleOffset * position) / width;
        // This cancels ViewPager's own offset of one page width per position step, so pages sit on
        // top of each other instead of side by side.
        float walkTrans = -width * position;
        // 1.0 when ScreenUtils.isLandscape() is true, otherwise 1.5; with translationY 40 at position 1 that is 40 or
        // 60 px.
        float elevation = ScreenUtils.isLandscape() ? 1.0f : 1.5f;
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setTranslationX(walkTrans);
        view.setTranslationY(builder.translationY * elevation * position);
        // This equals 0.8 * 2^(position + 1), so it halves with each page further left: 0.8 at
        // position -1 and 0.4 at -2.
        view.setAlpha((float) (0.8f / Math.pow(2, -position - 1.0f)));

    }


    public static class Builder {
        private int scaleOffset = 40;
        private int translationY = 40;
        private int rotation = -45;
        private float alpha = 1.0f;
        /**
         * Sorted set of effect codes. Repeated codes collapse into one, and transformPage only
         * tests 97, 98 and 99.
         */
        private Set<Integer> effects;
        private ExtraPageTransformer extraTransformer;

        public Builder() {
            effects = new TreeSet<>();
        }

        /**
         * 在原比例上 动态放大最大像素
         */
        public CardPageTransformer.Builder setScaleOffset(int scaleOffset) {
            this.scaleOffset = scaleOffset;
            return this;
        }

        /**
         * translationY 放大的最大像素
         */
        public CardPageTransformer.Builder setTranslationY(int translationY) {
            this.translationY = translationY;
            return this;
        }

        /**
         * 卡片翻转 最大翻转角度
         */
        public CardPageTransformer.Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }


        /**
         * 附加属性 效果： 无背景 旋转 透明
         */
        public CardPageTransformer.Builder addEffects(int... effect) {
            for (int i = 0; i < effect.length; i++) {
                effects.add(effect[i]);
            }
            return this;
        }

        public CardPageTransformer build() {
            // The transformer keeps this Builder itself, not a copy, so setters called after
            // build() still change how pages are drawn.
            return new CardPageTransformer(this);
        }
    }
}
